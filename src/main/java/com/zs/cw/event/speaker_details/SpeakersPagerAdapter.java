/*
 * Supplies fragments for a tabbed pager: position 0 creates a NationalFragment and position 1 an
 * InternationalFragment, built anew each time the pager asks. getCount reports the tab count
 * passed to the constructor. Positions past 1 get null from getItem, so only the first two
 * positions map to fragments.
 */
package com.zs.cw.event.speaker_details;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

/**
 * Pager adapter class for National and International speaker tab fragments
 */

public class SpeakersPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Number of pages reported to the pager through getCount.
     */
    int tabCount;

    public SpeakersPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                NationalFragment nationalFragment = new NationalFragment();
                return nationalFragment;
            case 1:
                InternationalFragment internationalFragment = new InternationalFragment();
                return internationalFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
