/*
 * Lists the session reminders stored by RemainderDAO, lets the user delete them, and opens
 * GalleryActivity from a button. The activity and ReminderAdapter share one list. deleteReminder,
 * called from a row's delete action, cancels the alarm and deletes the database row, then removes
 * the list entry and tells the adapter. The no-data text replaces the list whenever the list is
 * empty.
 */
package com.zs.cw.event.my_schedule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.zs.cw.event.R;
import com.zs.cw.event.my_schedule.gallery.GalleryActivity;
import com.zs.cw.event.splash.feature_models.ProgramPOJO;

import java.util.List;

/**
 * The session reminders the user has set, newest first, each with a delete action that also
 * cancels its alarm; and the way into the media gallery.
 */
public class MyScheduleActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private TextView txtNoData;
    private RemainderDAO remainderDAO;
    private List<ProgramPOJO> reminderList;
    private ReminderAdapter reminderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_activity_my_schedule);
        remainderDAO = new RemainderDAO(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is the stored name of feature 125.
        toolbar.setTitle(remainderDAO.getThisFeatureName("125"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtNoData = (TextView) findViewById(R.id.schedule_txt_no_data);
        recyclerView = (RecyclerView) findViewById(R.id.schedule_recycler_reminders);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter receives this same list object, so removals made here are what it shows.
        reminderList = remainderDAO.getAllAlarmDetails();
        reminderAdapter = new ReminderAdapter(this, reminderList);
        recyclerView.setAdapter(reminderAdapter);
        showNoDataWhenEmpty();

        findViewById(R.id.schedule_btn_gallery).setOnClickListener(v ->
                startActivity(new Intent(MyScheduleActivity.this, GalleryActivity.class)));
    }

    /**
     * Deletes the reminder at this position and cancels its alarm.
     */
    void deleteReminder(int position) {
        // The cancel id has to be read from the database before the row is deleted, because
        // afterwards it can no longer be looked up.
        String reminderId = reminderList.get(position).get_id();
        ReminderReceiver.cancelReminder(this, remainderDAO.getCancelIdFromDB(reminderId));
        remainderDAO.deleteReminderById(reminderId);
        // List removal and notifyItemRemoved use the same position, so the rows below shift up by
        // one with an animation.
        reminderList.remove(position);
        reminderAdapter.notifyItemRemoved(position);
        showNoDataWhenEmpty();
    }

    /**
     * Called after loading and after each delete, so removing the last reminder swaps the list for
     * the no-data text.
     */
    private void showNoDataWhenEmpty() {
        if (reminderList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
