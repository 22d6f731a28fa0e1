/*
 * Feeds a ViewPager with one page per image file path. Each page inflates the sliding-image item
 * layout and, when the file exists, Glide loads it into that page's ImageView. The inflated page
 * view is itself the key: instantiateItem returns it, isViewFromObject compares against it and
 * destroyItem removes it.
 */
package com.zs.cw.event.sponsors;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zs.cw.event.R;

import java.io.File;
import java.util.ArrayList;

public class SlidingImageAdapter extends PagerAdapter {


    private ArrayList<Integer> IMAGES;
    private LayoutInflater inflater;
    private ArrayList<String> pathList;
    private Context context;


    public SlidingImageAdapter(Context context, ArrayList<Integer> Images, ArrayList<String> pathList) {
        this.context = context;
        this.IMAGES = Images;
        inflater = LayoutInflater.from(context);
        this.pathList = pathList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The page count follows the path list, so each path gets exactly one page.
        return pathList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.item_slidingimages, view, false);

        final ImageView imageView = (ImageView) imageLayout
                .findViewById(R.id.image);

        // A path whose file is missing still gets a page, but the page is left without an image.
        File imgFile = new File(pathList.get(position));
        if (imgFile.exists()) {
            Glide.with(context).load(new File(imgFile.getAbsolutePath())).into(imageView);
        }


        // The page is inserted at child index 0; the pager finds it through the returned view, not
        // by its child order.
        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the adapter keeps no state of its own across the pager's save and
        // restore.
        return null;
    }

}
