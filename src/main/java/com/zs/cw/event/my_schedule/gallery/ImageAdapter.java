/*
 * Pages full-size images from a list of file paths, one zoomable PhotoView per page, with Glide
 * loading each file. instantiateItem inflates a page, adds it to the container and returns that
 * view as the page's key. destroyItem removes the view again, and isViewFromObject relies on key
 * and view being the same object. No state is saved, so pages are always rebuilt from urlList.
 */
package com.zs.cw.event.my_schedule.gallery;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.zs.cw.event.R;

import java.io.File;
import java.util.ArrayList;

public class ImageAdapter extends PagerAdapter {
    PhotoView imageView;
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> urlList;

    public ImageAdapter(Context con, ArrayList<String> mFileList) {
        this.context = con;
        inflater = LayoutInflater.from(con);
        this.urlList = mFileList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return urlList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int i) {
        // attachToRoot is false because the page is added to the container by hand below.
        View imgLayout = inflater.inflate(R.layout.item_images, view, false);
        imageView = (PhotoView) imgLayout.findViewById(R.id.photo_view);
        File url = new File(urlList.get(i));
        Log.d("uri", String.valueOf(url));
        Glide.with(context).load(url).into(imageView);
        view.addView(imgLayout, 0);
        return imgLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity holds because instantiateItem returns the inflated page view itself as the key.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null saves no pager state, and restoreState above ignores what it is given.
        return null;
    }
}
