/*
 * Shows the session folders under the current event's media directory in a two-column grid, and
 * lets the user open one folder or delete several. getSessionName supplies the folder names, and
 * each becomes an ItemPOJO in pojoList. pojoList is the same list the GalleryAdapter holds, so the
 * empty-state check sees the adapter's removals. A tap opens GalleryTabActivity with the folder
 * name. A long press starts an action mode in which taps toggle selection, the title shows the
 * selected count, and the delete action removes the chosen folders from storage and from the grid.
 */
package com.zs.cw.event.my_schedule.gallery;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ActionMode;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.zs.cw.event.R;
import com.zs.cw.event.common.RecyclerTouchListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends AppCompatActivity {

    private static final String TAG = "com.zs.cw.event.my_schedule.gallery.GalleryActivity";
    private GalleryAdapter mAdapter;
    private RecyclerView recyclerView;
    private List<ItemPOJO> pojoList;

    private ActionModeCallback actionModeCallback;
    private ActionMode actionMode;
    private File[] listFile;
    private LinearLayout layNoDataDownloaded;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getSessionName and deleteRows both read event_name from this preference file, so it must
        // be opened before getSessionName is called on the next line.
        preferences = getSharedPreferences("event_wizard_pref", MODE_PRIVATE);
        ArrayList<String> sessionlist = getSessionName();
        Log.v("PGM", String.valueOf(sessionlist));


        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view_gallery);
        layNoDataDownloaded = (LinearLayout) findViewById(R.id.lay_no_data_downloaded);

        // Switches between the grid and the empty placeholder; getSessionName returns an empty
        // list, not null, when there are no folders.
        if (sessionlist == null || sessionlist.isEmpty()) {
            layNoDataDownloaded.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            layNoDataDownloaded.setVisibility(View.GONE);
        }


        // Every folder name starts out unselected.
        pojoList = new ArrayList<>();
        for (String item : sessionlist) {
            pojoList.add(new ItemPOJO(false, item));
        }

        mAdapter = new GalleryAdapter(this, pojoList);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView,
                new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // While an action mode is running, a tap toggles selection instead of
                        // opening the folder.
                        if (actionMode != null) {
                            enableActionMode(position);
                        } else {
                            String folderPath = mAdapter.getItemAtPosition(position);
                            Intent intent = new Intent(GalleryActivity.this, GalleryTabActivity.class);
                            // Passes the folder name, not a full path, under the "session_name"
                            // key.
                            intent.putExtra("session_name", folderPath);

                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onLongClick(View view, int position) {
                        enableActionMode(position);
                        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    }
                }));
        actionModeCallback = new ActionModeCallback();
    }

    /**
     * Starts the action mode only on the first call, then toggles the tapped position either way.
     */
    private void enableActionMode(int position) {
        if (actionMode == null) {
            actionMode = startActionMode(actionModeCallback);
        }
        toggleSelection(position);
    }

    private void toggleSelection(int position) {
        mAdapter.toggleSelection(position);
        int count = mAdapter.getSelectedItemCount();

        // Deselecting the last item ends the action mode, and nulling the field makes the next tap
        // open a folder again.
        if (count == 0) {
            actionMode.finish();
            actionMode = null;

        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    /**
     * getSelectedItems returns positions in ascending order, so walking from the end removes the
     * highest position first and leaves the lower positions pointing at the same items. For
     * example, with positions 1 and 3 selected in a list of five, item 3 is removed first, then
     * item 1, leaving three items.
     */
    private void deleteRows() {
        List selectedItemPositions = mAdapter.getSelectedItems();
        for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
            Log.d(TAG, selectedItemPositions.get(i).toString());
            File deleteSession=new File(mAdapter.getItemAtPosition(Integer.parseInt(selectedItemPositions.get(i).toString())));
            Log.d(TAG, String.valueOf(deleteSession));
            String eventName = preferences.getString("event_name", "");
            File sd = Environment.getExternalStorageDirectory();
            // Builds the folder path from the external storage root, EventWizard/Media, the
            // current event name and the session folder name.
            File fileToDel = new File(sd.getAbsolutePath()+"/"+"EventWizard"+"/"+"Media"+"/"+"/"+eventName,String.valueOf(deleteSession));
            Log.d(TAG+">>>>>>>>>>>>>>>:::dir", String.valueOf(fileToDel));
            // Only a directory is deleted from disk, but the grid row is removed whether or not
            // the directory was found.
            if (fileToDel.isDirectory()) {
                deleteRecursive(fileToDel);
                fileToDel.delete();
            }
            mAdapter.removeItem(Integer.parseInt(selectedItemPositions.get(i).toString()));

        }

        // One full refresh after all removals. The caller then finishes the mode, which clears the
        // selections.
        mAdapter.notifyDataSetChanged();
        actionMode = null;
        // pojoList is the adapter's own list, so it already reflects the removals above.
        if (pojoList == null || pojoList.isEmpty()) {
            layNoDataDownloaded.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            layNoDataDownloaded.setVisibility(View.GONE);
        }
    }

    /**
     * Deletes depth-first, because File.delete fails on a directory that still has children.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    //read folder name of downloaded topic
    public ArrayList<String> getSessionName() {
        // Collects the names of all entries in the event's media folder, with newlines removed and
        // surrounding whitespace trimmed. Returns an empty list when the path is not a directory
        // or cannot be listed.
        ArrayList<String> fileList = new ArrayList<>();
        String eventName = preferences.getString("event_name", "");
        File mediaDir = new File(Environment.getExternalStorageDirectory(), "/EventWizard/Media/" + eventName);

        if (mediaDir.isDirectory()) {
            listFile = mediaDir.listFiles();

            if (listFile != null && listFile.length != 0) {
                for (int j = 0; j < listFile.length; j++) {
                    String sessionName = listFile[j].getName();
                    sessionName = sessionName.replace("\n", "").trim();

                    fileList.add(sessionName);
                }
            }

        }
        return fileList;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_memo_action, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu is unchanged, so each invalidate() after a
            // toggle keeps the menu built in onCreateActionMode.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    // Deletes before finishing the mode, because onDestroyActionMode clears the
                    // selections that deleteRows reads.
                    deleteRows();
                    mode.finish();
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mAdapter.clearSelections();
            actionMode = null;
        }
    }
}
