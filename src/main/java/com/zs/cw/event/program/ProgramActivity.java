/*
 * Lists the stored program sessions grouped by session date. onCreate reads every row through
 * ProgramDAO and buckets the rows into an insertion-ordered map keyed on session_date. It then
 * adds one ProgramSectionAdapter per date to a single SectionedRecyclerViewAdapter, which also
 * goes to each section. When no row is stored, a no-data message is set and the list stays empty.
 * The up arrow finishes the activity.
 */
package com.zs.cw.event.program;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.zs.cw.event.R;
import com.zs.cw.event.common.Constants;
import com.zs.cw.event.home.HomeDAO;
import com.zs.cw.event.splash.feature_models.ProgramPOJO;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stored program (feature 100), one collapsible section per session date. The search action
 * opens ProgramSearchActivity.
 */
public class ProgramActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.program_activity_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is the stored name of feature code 100, looked up through HomeDAO.
        toolbar.setTitle(new HomeDAO(this).getThisFeatureName("100"));
        setSupportActionBar(toolbar);
        // This comes after setSupportActionBar so the up arrow lands on this toolbar.
        // onOptionsItemSelected handles its click as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getAllPrograms gives the rows by date, so the sections come in date order and each keeps
        // its main headers before their rows.
        Map<String, List<ProgramPOJO>> programsByDate = new LinkedHashMap<>();
        for (ProgramPOJO programPOJO : new ProgramDAO(this).getAllPrograms()) {
            // The first row of a date creates that date's list. For example, rows dated A, A, B
            // give {A:[r1, r2], B:[r3]}.
            List<ProgramPOJO> programList = programsByDate.get(programPOJO.getSession_date());
            if (programList == null) {
                programList = new ArrayList<>();
                programsByDate.put(programPOJO.getSession_date(), programList);
            }
            programList.add(programPOJO);
        }
        ((TextView) findViewById(R.id.program_txt_no_data))
                .setText(programsByDate.isEmpty() ? Constants.ERR_NO_DATA_MSG : "");

        SectionedRecyclerViewAdapter sectionAdapter = new SectionedRecyclerViewAdapter();
        for (Map.Entry<String, List<ProgramPOJO>> entry : programsByDate.entrySet()) {
            // Sections are added in map order, so the first date the query returned is the first
            // on screen. Each section also gets the shared adapter.
            sectionAdapter.addSection(new ProgramSectionAdapter(this, entry.getKey(), entry.getValue(), sectionAdapter));
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.program_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(sectionAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.program_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.program_action_search) {
            startActivity(new Intent(this, ProgramSearchActivity.class));
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // The superclass result is returned after both branches, so handled items still reach the
        // default processing.
        return super.onOptionsItemSelected(item);
    }
}
