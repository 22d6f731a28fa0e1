/*
 * Shows the image paths passed to newInstance in a three-column grid and lets the user open one
 * image or select several for deletion. A tap opens ImagePlayActivity at that position, unless an
 * action mode is active, in which case it toggles selection like a long press. The first toggle
 * starts the contextual action mode, whose title shows the selected count; a count of zero ends
 * the mode. Delete removes the selected files from storage and from both imgPathList and the
 * adapter's list, and ending the mode clears the remaining selection.
 */
package com.zs.cw.event.my_schedule.gallery;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ActionMode;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.zs.cw.event.R;
import com.zs.cw.event.common.RecyclerTouchListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**

 * show list image in grid view
 * Handles the image click and long press functionalities .
 */

public class PhotoFragment extends Fragment {
    private static final String TAG = PhotoFragment.class.getCanonicalName();
    private final int PICKER = 1;
    /**
     * This is the list the adapter displays and mutates, so startImageDetailedActivity sees
     * deletions made through the adapter.
     */
    List<ItemPOJO> pojoList;
    private ArrayList<String> imgPathList;
    private RecyclerView recyclerView;
    private ImageRecyclerViewAdapter mAdapter;
    private ActionMode actionMode;
    private ActionModeCallback actionModeCallback;

    private static final String ARG_PARAM1 = "param1";

    /**
     * The paths travel in the arguments bundle, so the framework can recreate the fragment with
     * the same list through the empty public constructor.
     */
    public static PhotoFragment newInstance(ArrayList<String> param1) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        Log.v("data", String.valueOf(param1));
        args.putStringArrayList(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public PhotoFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // imgPathList is set only when arguments exist, so the fragment must be created through
        // newInstance for onCreateView to have a list to iterate.
        if (getArguments() != null) {
            imgPathList = getArguments().getStringArrayList(ARG_PARAM1);
            Log.v("datasss", String.valueOf(imgPathList));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view_image_gallery);
        // Each path is wrapped as an unselected ItemPOJO, and the list is rebuilt each time the
        // view is created, so selection does not survive view recreation.
        pojoList = new ArrayList<>();
        for (String s : imgPathList) {
            pojoList.add(new ItemPOJO(false, s));
        }
        mAdapter = new ImageRecyclerViewAdapter(getActivity(), pojoList);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // While the action mode is active, taps change the selection instead of opening
                // the viewer.
                if (actionMode != null) {
                    enableActionMode(position);
                } else {
                    startImageDetailedActivity(position);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
                // A long press starts the action mode if needed and toggles this cell.
                enableActionMode(position);
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            }
        }));
        actionModeCallback = new ActionModeCallback();
        return view;
    }

    /**
     * Enables Action Mode
     *
     * @param position the position of the item to toggle
     */
    private void enableActionMode(int position) {
        // Only the first selection starts the mode; later toggles reuse it.
        if (actionMode == null) {
            actionMode = getActivity().startActionMode(actionModeCallback);
        }
        toggleSelection(position);
    }


    /**
     * Toggle the selection state of an item.
     * <p>
     * If the item was the last one in the selection and is unselected, the selection is stopped.
     * Note that the selection must already be started (actionMode must not be null).
     *
     * @param position The position of the item to toggle the selection state
     */
    private void toggleSelection(int position) {
        mAdapter.toggleSelection(position);
        int count = mAdapter.getSelectedItemCount();

        // Deselecting the last item ends the mode; finish() leads to onDestroyActionMode, and the
        // field is also nulled here.
        if (count == 0) {
            actionMode.finish();
            actionMode = null;
        } else {
            // The title shows the count, so three selected cells give "3"; invalidate re-runs
            // onPrepareActionMode.
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    private void startImageDetailedActivity(int atPosition) {
        ArrayList<String> imageLocalUriList = new ArrayList<>();
        // The viewer gets the whole current path list plus the tapped index, so it can page on
        // from that image.
        for (int a = 0; a < pojoList.size(); a++) {
            imageLocalUriList.add(pojoList.get(a).getItem());
        }
        Intent intent = new Intent(getActivity(), ImagePlayActivity.class);
        intent.putExtra("urlList", imageLocalUriList);
        intent.putExtra("position", atPosition);
        startActivity(intent);
    }


    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            // The delete action handled in onActionItemClicked comes from this menu.
            inflater.inflate(R.menu.menu_memo_action, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Handle item selection
            switch (item.getItemId()) {
                case R.id.action_delete:
                    // Deletion must run before finish(), because onDestroyActionMode clears the
                    // selection that deleteRows reads.
                    deleteRows();
                    mode.finish(); // Action picked, so close the CAB
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs however the mode ends, whether through delete, the back action or a count of
            // zero, and resets both selection stores.
            mAdapter.clearSelections();
            actionMode = null;
        }
    }

    /**
     * Deletes the selected files from storage and removes them from the list.
     */

    private void deleteRows() {
        List selectedItems = mAdapter.getSelectedItems();
        int i;
        // getSelectedItems returns ascending positions, so walking backwards removes the highest
        // first and leaves lower positions pointing at the same items: with [1, 4] selected, 4
        // goes before 1.
        for (i = selectedItems.size() - 1; i >= 0; i--) {
            Log.d(TAG, selectedItems.get(i).toString());
            // The raw list holds Integer keys, which are turned back into ints through their
            // string form.
            File file = new File(mAdapter.getItemAtPosition(Integer.parseInt(selectedItems.get(i).toString())));
            Log.d(TAG, String.valueOf(file));
            file.delete();
            // The path is removed from imgPathList by value before the adapter removal, because
            // getItemAtPosition reads the adapter's list at that position.
            imgPathList.remove(mAdapter.getItemAtPosition(Integer.parseInt(selectedItems.get(i).toString())));
            mAdapter.removeItem(Integer.parseInt(selectedItems.get(i).toString()));
        }
        // One full refresh redraws the grid after all removals.
        mAdapter.notifyDataSetChanged();
        actionMode = null;
    }

}
