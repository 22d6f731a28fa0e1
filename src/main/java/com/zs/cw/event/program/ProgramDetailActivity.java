/*
 * Shows one program session in two tabs backed by a ViewPager. onCreate reads the ProgramPOJO from
 * the intent, titles the toolbar with its topic and passes it to ProgramPagerAdapter with the tab
 * count. Two listeners keep page swipes and tab taps in step in both directions.
 */
package com.zs.cw.event.program;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.zs.cw.event.R;
import com.zs.cw.event.splash.feature_models.ProgramPOJO;

/**
 * One session, from the "itemProgramDetailsParcel" extra: a details tab and a speaker tab.
 */
public class ProgramDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.program_activity_tabs);
        // The launching screen must put this extra, because the next lines dereference the result
        // without a null check.
        ProgramPOJO programPOJO = getIntent().getParcelableExtra(ProgramSectionAdapter.PARCEL_EXTRA_ITEM_PROGRAM);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(programPOJO.getTopic_name());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.program_tabs);
        tabLayout.addTab(tabLayout.newTab().setText("Details"));
        tabLayout.addTab(tabLayout.newTab().setText("Speaker"));
        // Tabs are added before the adapter is built because it takes tabLayout.getTabCount(), 2
        // here, as its page count.
        ViewPager viewPager = (ViewPager) findViewById(R.id.program_pager);
        // ProgramPagerAdapter pages are android.app fragments, so it takes the framework manager.
        viewPager.setAdapter(new ProgramPagerAdapter(getFragmentManager(), tabLayout.getTabCount(), programPOJO));
        // Swipes move the selected tab, and the next line makes tab taps move the pager; with only
        // one of the two they would drift apart.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
