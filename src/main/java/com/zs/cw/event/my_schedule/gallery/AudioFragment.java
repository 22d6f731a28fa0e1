/*
 * Shows the audio paths given to newInstance as a one-column list. MediaFragment asks this class
 * for its adapter, layout manager and MIME type, and passes selection toggles on to the adapter
 * made here.
 */
package com.zs.cw.event.my_schedule.gallery;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The session's .mp3 files as a list of file names.
 */
public class AudioFragment extends MediaFragment {

    /**
     * Set by createAdapter. The selection methods use it, so they work only after the view has
     * been created.
     */
    private AudioRecyclerViewAdapter mAdapter;

    public static AudioFragment newInstance(ArrayList<String> audioPaths) {
        return withPaths(new AudioFragment(), audioPaths);
    }

    @Override
    RecyclerView.Adapter createAdapter(List<ItemPOJO> items) {
        mAdapter = new AudioRecyclerViewAdapter(getActivity(), items);
        return mAdapter;
    }

    @Override
    RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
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
        return "audio/*";
    }
}
