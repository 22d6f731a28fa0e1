/*
 * Supplies the photo, video and audio tabs of the gallery, each built from its own list of paths
 * passed in at construction.
 */
package com.zs.cw.event.my_schedule.gallery;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class GalleryPagerAdapter extends FragmentStatePagerAdapter {

    private int tabCount;
    private ArrayList<String> pathListImage;
    private ArrayList<String> pathListVedio;
    private ArrayList<String> pathListAudio;

    public GalleryPagerAdapter(FragmentManager fm, int tabCount, ArrayList<String> pathListImage, ArrayList<String> pathListVedio, ArrayList<String> pathListAudio) {
        super(fm);
        this.tabCount = tabCount;
        this.pathListImage = pathListImage;
        this.pathListVedio = pathListVedio;
        this.pathListAudio = pathListAudio;
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {

        // Positions 0, 1 and 2 map to the photo, video and audio fragments, and any other position
        // gives null. getCount returns tabCount unchanged, so tabCount must not exceed 3 for every
        // page to have a fragment.
        switch (position) {
            case 0:
                return PhotoFragment.newInstance(pathListImage);
            case 1:
                return VideoFragment.newInstance(pathListVedio);
            case 2:
                return AudioFragment.newInstance(pathListAudio);
            default:
                return null;
        }
    }

    // Returns the number of pages
    @Override
    public int getCount() {
        return tabCount;
    }
}
