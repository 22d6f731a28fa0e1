/*
 * Shows the stored notifications newest first, or an empty-state layout when there are none.
 * onCreate sets up the views and titles the toolbar from the feature table. It reads all rows once
 * through the DAO and hands them to the adapter, so the list is not reloaded while the screen
 * stays open.
 */
package com.zs.cw.event.notification;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.zs.cw.event.R;

import java.util.List;

public class NotificationActivity extends AppCompatActivity {

    private static final String TAG = NotificationActivity.class.getSimpleName();
    private LinearLayout layNoData;
    private RecyclerView recyclerView;
    private NotificationDAO notificationDAO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // Must run before the check below, which toggles the visibility of the views found here.
        initViews();

        notificationDAO = new NotificationDAO(this);
        List<NotificationPOJO> notificationPOJOList;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar title is the name stored for this feature code, or null when no row matches.
        toolbar.setTitle(notificationDAO.getThisFeatureName("119"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        notificationPOJOList = notificationDAO.getAllNotifications();
        // Exactly one of the two views is visible: the list when rows exist, the empty layout
        // otherwise.
        if (notificationPOJOList != null && !notificationPOJOList.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            layNoData.setVisibility(View.GONE);
            NotificationAdapter notificationAdapter = new NotificationAdapter(this, notificationPOJOList);
            recyclerView.setAdapter(notificationAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            layNoData.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        layNoData = (LinearLayout) findViewById(R.id.lay_no_data_downloaded);
        recyclerView = (RecyclerView) findViewById(R.id.notification_recycler_view);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes this screen, and the item is still passed to the superclass
        // afterwards.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
