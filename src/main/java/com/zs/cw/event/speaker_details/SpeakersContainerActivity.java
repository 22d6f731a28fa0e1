/*
 * Hosts the speaker lists in two tabs, National then International, paged by SpeakersPagerAdapter
 * with the tab count. The toolbar title is the stored name of feature 102. Paired listeners keep
 * swipes and tab taps in step. The menu's search item opens SpeakerSearchActivity, and up finishes
 * the screen.
 */
package com.zs.cw.event.speaker_details;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.zs.cw.event.R;

/**
 * Speakers (feature 102): a National and an International tab, each downloading its list when
 * none is stored. The search action opens SpeakerSearchActivity.
 */
public class SpeakersContainerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the program tab layout, so the ids program_tabs and program_pager below come from
        // it.
        setContentView(R.layout.program_activity_tabs);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(new SpeakerDAO(this).getThisFeatureName("102"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.program_tabs);
        tabLayout.addTab(tabLayout.newTab().setText("National"));
        tabLayout.addTab(tabLayout.newTab().setText("International"));
        // Both tabs exist before the adapter is built, because it receives getTabCount(), 2 here,
        // as its page count.
        ViewPager viewPager = (ViewPager) findViewById(R.id.program_pager);
        // The tab fragments are android.app fragments, so the pager takes the framework manager.
        viewPager.setAdapter(new SpeakersPagerAdapter(getFragmentManager(), tabLayout.getTabCount()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the program_search menu, whose item id program_action_search is what
        // onOptionsItemSelected checks here.
        getMenuInflater().inflate(R.menu.program_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.program_action_search) {
            startActivity(new Intent(this, SpeakerSearchActivity.class));
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
