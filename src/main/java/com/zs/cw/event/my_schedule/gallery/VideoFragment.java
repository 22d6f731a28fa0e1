/*
 * Shows the video paths given to newInstance as a three-column grid. MediaFragment asks this class
 * for its adapter, layout manager and MIME type, and passes selection toggles on to the adapter
 * made here.
 */
package com.zs.cw.event.my_schedule.gallery;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The session's .mp4 files as a grid of thumbnails.
 */
public class VideoFragment extends MediaFragment {

    /**
     * Set by createAdapter. The selection methods use it, so they work only after the view has
     * been created.
     */
    private VideoRecyclerViewAdapter mAdapter;

    public static VideoFragment newInstance(ArrayList<String> videoPaths) {
        return withPaths(new VideoFragment(), videoPaths);
    }

    @Override
    RecyclerView.Adapter createAdapter(List<ItemPOJO> items) {
        mAdapter = new VideoRecyclerViewAdapter(getActivity(), items);
        return mAdapter;
    }

    @Override
    RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getActivity(), 3);
    }

    @Override
    void toggleSelection(int position) {
        mAdapter.toggleSelection(position);
    }

    @Override
    void clearSelections() {
        mAdapter.clearSelections();
    }

    @Override
    String getMimeType() {
        return "video/*";
    }
}
