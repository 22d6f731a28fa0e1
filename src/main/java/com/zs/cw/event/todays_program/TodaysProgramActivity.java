/*
 * Lists the program entries that TodayDAO.getTodaysPrograms returns in a vertical list with
 * dividers, under a toolbar titled with the stored name of feature "124". The list is read once in
 * onCreate, so the screen shows no new entries until it is created again.
 */
package com.zs.cw.event.todays_program;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.zs.cw.event.R;
import com.zs.cw.event.common.Constants;
import com.zs.cw.event.program.ProgramSearchAdapter;
import com.zs.cw.event.splash.feature_models.ProgramPOJO;

import java.util.List;

/**
 * Today's sessions from the stored program (feature 124). Tapping one opens the program detail.
 */
public class TodaysProgramActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.program_activity_list);

        TodayDAO todayDAO = new TodayDAO(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(todayDAO.getThisFeatureName("124"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // An empty list gives the RecyclerView no rows and shows the no-data message in their
        // place, while any rows clear that text.
        List<ProgramPOJO> programList = todayDAO.getTodaysPrograms();
        ((TextView) findViewById(R.id.program_txt_no_data))
                .setText(programList.isEmpty() ? Constants.ERR_NO_DATA_MSG : "");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.program_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(new ProgramSearchAdapter(this, programList));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and closes the screen, and every
        // item still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
