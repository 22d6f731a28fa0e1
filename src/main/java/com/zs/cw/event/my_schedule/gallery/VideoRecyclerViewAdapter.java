/*
 * Binds ItemPOJO video paths to grid cells, with Glide drawing a 200×200 center-cropped image from
 * each path. Selection is kept in two stores: selectedItems, keyed by position, drives the
 * activated state, counts and indices, and each ItemPOJO flag drives the delete icon and overlay.
 * toggleSelection, selectAll and clearSelections update both stores and notify so cells rebind.
 * The list is the caller's object, so removals change it directly, and the static
 * currentSelectedIndex is shared by all instances.
 */
package com.zs.cw.event.my_schedule.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zs.cw.event.R;

import java.util.ArrayList;
import java.util.List;

public class VideoRecyclerViewAdapter extends RecyclerView.Adapter<VideoRecyclerViewAdapter.MyViewHolder> {
    /**
     * Static, so shared across instances; toggleSelection sets it, and removeData and updateData
     * reset it to -1.
     */
    private static int currentSelectedIndex = -1;
    private final Context mContext;
    private List<ItemPOJO> videoPathList;
    /**
     * Holds true only for selected positions; deselected ones are deleted, so size() is the
     * selection count.
     */
    private SparseBooleanArray selectedItems;

    public VideoRecyclerViewAdapter(Context mContext, List<ItemPOJO> list) {
        this.mContext = mContext;
        this.videoPathList = list;
        selectedItems = new SparseBooleanArray();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video_gallery, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Activated state follows selectedItems, while the overlay below follows the ItemPOJO
        // flag.
        holder.itemView.setActivated(selectedItems.get(position, false));

        /** Handles the image show at gridview with using Glide
         *  setPreload Size with (200, 200)
         * **/
        Glide.with(mContext).load(videoPathList.get(position).getItem())
                .placeholder(R.drawable.item_placeholder)
                .override(200, 200)
                .centerCrop()
                .into(holder.gallery_vedio);

        // Both branches set visibility because recycled holders would otherwise keep the previous
        // item's overlay.
        if (videoPathList.get(position).isSelected()) {
            holder.selectedVideo.setVisibility(View.VISIBLE);
            holder.deleteBg.setVisibility(View.VISIBLE);
        } else {
            holder.selectedVideo.setVisibility(View.GONE);
            holder.deleteBg.setVisibility(View.GONE);
        }
    }


    /**
     * Returns the stored path string for the item at this position.
     */
    String getItemAtPosition(int position) {
        return videoPathList.get(position).getItem();
    }


    @Override
    public int getItemCount() {
        // A null list reports zero items.
        return videoPathList != null ? videoPathList.size() : 0;
    }

    /**
     * Removes only from the list, leaving the shared index and selectedItems as they were; later
     * items shift down one position.
     */
    public void removeItem(int position) {
        videoPathList.remove(position);
    }

    /**
     * Updates the flag that onBindViewHolder reads, then rebinds just that cell.
     */
    void showItemSelectIndication(int position, boolean isSelected) {
        if (isSelected) {
            videoPathList.get(position).setSelected(true);
        } else {
            videoPathList.get(position).setSelected(false);
        }
        notifyItemChanged(position);
    }

    /**
     * Toggle the selection state of an item.
     *
     * @param currentSelectedIndex The position of the item to toggle the selection state
     */
    void toggleSelection(int currentSelectedIndex) {
        VideoRecyclerViewAdapter.currentSelectedIndex = currentSelectedIndex;
        // Toggling position 2 twice gives put(2, true) with a count of 1, then delete(2) with a
        // count of 0.
        if (selectedItems.get(currentSelectedIndex, false)) {
            selectedItems.delete(currentSelectedIndex);
            showItemSelectIndication(currentSelectedIndex, false);
        } else {
            selectedItems.put(currentSelectedIndex, true);
            showItemSelectIndication(currentSelectedIndex, true);
        }
        notifyItemChanged(currentSelectedIndex);
    }


    /**
     * Select all the items
     */
    void selectAll() {
        // Both selection stores are set, so activated state and overlays agree afterwards.
        for (int i = 0; i < getItemCount(); i++) {
            selectedItems.put(i, true);
            videoPathList.get(i).setSelected(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears the selection
     */
    void clearSelections() {
        // Clearing both stores keeps activated state and overlays in agreement before every
        // visible cell rebinds.
        selectedItems.clear();
        clearAllItemSelected();
        notifyDataSetChanged();
    }

    private void clearAllItemSelected() {
        for (ItemPOJO pojo : videoPathList) {
            pojo.setSelected(false);
        }
    }

    /**
     * Returns selected items indices
     *
     * @return List - selected items indices
     */
    public List getSelectedItems() {
        // Keys come back in ascending order, so selecting 6 and then 1 returns [1, 6].
        List itemIndices = new ArrayList(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            itemIndices.add(selectedItems.keyAt(i));
        }
        return itemIndices;
    }

    void removeData(int position) {
        videoPathList.remove(position);
        resetCurrentIndex();
    }

    /**
     * The position argument is not used; only the shared index is reset.
     */
    public void updateData(int position) {
        resetCurrentIndex();
    }

    private void resetCurrentIndex() {
        currentSelectedIndex = -1;
    }

    int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * Caches the thumbnail, delete icon and overlay views for binding.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView selectedVideo, gallery_vedio;
        public View view;
        private View deleteBg;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            gallery_vedio = (ImageView) view.findViewById(R.id.img_gallery_vedio);
            selectedVideo = (ImageView) view.findViewById(R.id.image_del);
            deleteBg = view.findViewById(R.id.selected_item_bg_view);
        }
    }
}
