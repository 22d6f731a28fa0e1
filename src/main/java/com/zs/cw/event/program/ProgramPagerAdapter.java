/*
 * Supplies the tabs of a program detail pager: tab 0 shows the program's details and tab 1 its
 * speakers, both built from the same ProgramPOJO passed in at construction.
 */
package com.zs.cw.event.program;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.zs.cw.event.splash.feature_models.ProgramPOJO;

public class ProgramPagerAdapter extends FragmentStatePagerAdapter {

    private int tabCount;
    private ProgramPOJO programPOJO;

    public ProgramPagerAdapter(FragmentManager fragmentManager,int tabCount,ProgramPOJO programPOJO) {
        super(fragmentManager);
        this.tabCount = tabCount;
        this.programPOJO = programPOJO;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 return null, so only these two pages get a fragment.
        switch (position){
            case 0:
                return ProgramDetailsFragment.newInstance(programPOJO);
            case 1:
                return ProgramSpeakerFragment.newInstance(programPOJO);
            default: return null;
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }

}
