package com.zs.cw.event.my_schedule.gallery;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.zs.cw.event.R;
import com.zs.cw.event.common.RecyclerTouchListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A page of one kind of media file of a session (VideoFragment, AudioFragment). A tap opens the
 * file in a player app, a long press starts selection, and the action mode deletes the selected
 * files from storage. The subclass gives the adapter, the layout of the list and the MIME type.
 */
public abstract class MediaFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private List<ItemPOJO> pojoList;
    private RecyclerView.Adapter adapter;
    private ActionMode actionMode;
    private final ActionModeCallback actionModeCallback = new ActionModeCallback();

    /**
     * Passes the paths through the arguments bundle so they are there again if the fragment is
     * recreated.
     */
    static <T extends MediaFragment> T withPaths(T fragment, ArrayList<String> paths) {
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_PARAM1, paths);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The adapter over the items. It holds the list itself, so removals here show in it.
     */
    abstract RecyclerView.Adapter createAdapter(List<ItemPOJO> items);

    abstract RecyclerView.LayoutManager createLayoutManager();

    abstract void toggleSelection(int position);

    abstract void clearSelections();

    /**
     * The type the player app is asked for, e.g. "video/*".
     */
    abstract String getMimeType();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.schedule_fragment_media, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.schedule_recycler_media);
        pojoList = new ArrayList<>();
        for (String path : getArguments().getStringArrayList(ARG_PARAM1)) {
            pojoList.add(new ItemPOJO(false, path));
        }
        adapter = createAdapter(pojoList);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // While selection is on, a tap selects or unselects instead of playing.
                if (actionMode != null) {
                    enableActionMode(position);
                } else {
                    play(new File(pojoList.get(position).getItem()));
                }
            }

            @Override
            public void onLongClick(View view, int position) {
                enableActionMode(position);
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            }
        }));
        return view;
    }

    /**
     * Offers the file to the apps that play this type. From Android 7 a file:// Uri may not leave
     * the app, so the file goes out through the FileProvider.
     */
    private void play(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(Uri.fromFile(file), getMimeType());
        } else {
            intent.setDataAndType(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file), getMimeType());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivity(Intent.createChooser(intent, "Open File"));
    }

    private void enableActionMode(int position) {
        if (actionMode == null) {
            actionMode = getActivity().startActionMode(actionModeCallback);
        }
        toggleSelection(position);
        int count = 0;
        for (ItemPOJO pojo : pojoList) {
            if (pojo.isSelected()) {
                count++;
            }
        }
        // Unselecting the last item ends the selection.
        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
        }
    }

    /**
     * Deletes the selected files from storage and removes them from the list and from the
     * arguments, so a recreated page leaves them out too.
     */
    private void deleteRows() {
        for (Iterator<ItemPOJO> iterator = pojoList.iterator(); iterator.hasNext(); ) {
            ItemPOJO pojo = iterator.next();
            if (pojo.isSelected()) {
                new File(pojo.getItem()).delete();
                getArguments().getStringArrayList(ARG_PARAM1).remove(pojo.getItem());
                iterator.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }

    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_memo_action, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.action_delete) {
                deleteRows();
                mode.finish();
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            clearSelections();
            actionMode = null;
        }
    }
}
