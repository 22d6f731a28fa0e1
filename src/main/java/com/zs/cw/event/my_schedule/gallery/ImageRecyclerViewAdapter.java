/*
 * Binds a list of ItemPOJO image paths to grid cells and tracks multi-selection in two stores.
 * selectedItems, keyed by adapter position, drives each cell's activated state and the counts and
 * indices callers read. Each ItemPOJO's selected flag drives the check icon and overlay.
 * toggleSelection, selectAll and clearSelections update both stores and then notify so cells
 * rebind. The list is the caller's own object, so removeItem and removeData change it directly,
 * and the static currentSelectedIndex is shared by every instance.
 */
package com.zs.cw.event.my_schedule.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zs.cw.event.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows images in a grid using Glide
 * and keeps track of the selected items.
 */

public class ImageRecyclerViewAdapter extends RecyclerView.Adapter<ImageRecyclerViewAdapter.MyViewHolder> {
    private static final String TAG = ImageRecyclerViewAdapter.class.getCanonicalName();
    /**
     * Static, so it is shared across all instances; toggleSelection sets it and the removal
     * methods reset it to -1.
     */
    private static int currentSelectedIndex = -1;
    private final Context mContext;
    private List<ItemPOJO> imagePathList;
    /**
     * Holds true only for selected positions; unselected ones are deleted rather than stored as
     * false, so size() equals the selection count.
     */
    private SparseBooleanArray selectedItems;

    public ImageRecyclerViewAdapter(Context mContext, List<ItemPOJO> list) {
        this.mContext = mContext;
        Log.d("URL", list.toString());
        this.imagePathList = list;
        selectedItems = new SparseBooleanArray();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_image_gallery, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Activated state comes from selectedItems, while the overlay below comes from the
        // ItemPOJO flag.
        holder.itemView.setActivated(selectedItems.get(position, false));

        /** Handles the image show at gridview with using Glide
         *  with a half-size thumbnail
         * **/
        Glide.with(mContext).load(imagePathList.get(position).getItem())
                .asBitmap()
                .thumbnail(0.5f)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.item_placeholder)
                .into(holder.gallery);

        // Both branches set visibility because holders are recycled; without the else branch a
        // reused cell would keep the previous item's overlay.
        if (imagePathList.get(position).isSelected()) {
            holder.selectedImg.setVisibility(View.VISIBLE);
            holder.deleteBg.setVisibility(View.VISIBLE);
        } else {
            holder.selectedImg.setVisibility(View.GONE);
            holder.deleteBg.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so the grid shows nothing.
        return imagePathList != null ? imagePathList.size() : 0;
    }

    String getItemAtPosition(int position) {
        return imagePathList.get(position).getItem();
    }


    /**
     * Later items shift down one position after a removal, so a caller removing several positions
     * must go from highest to lowest, as PhotoFragment.deleteRows does.
     */
    public void removeItem(int position) {
        imagePathList.remove(position);
        Log.d(TAG, "removed position " + String.valueOf(position));
        resetCurrentIndex();
    }

    /**
     * Sets the item's flag and rebinds only that cell, so its overlay follows the new state.
     */
    void showItemSelectIndication(int position, boolean isSelected) {
        if (isSelected) {
            imagePathList.get(position).setSelected(true);
        } else {
            imagePathList.get(position).setSelected(false);
        }
        notifyItemChanged(position);
    }

    /**
     * Toggle the selection state of an item.
     *
     * @param currentSelectedIndex The position of the item to toggle the selection state
     */
    void toggleSelection(int currentSelectedIndex) {
        // Records the toggled position in the shared static field.
        ImageRecyclerViewAdapter.currentSelectedIndex = currentSelectedIndex;
        // Toggling position 4 twice gives put(4, true) with a count of 1, then delete(4) with a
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
            imagePathList.get(i).setSelected(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears the selection
     */
    void clearSelections() {
        // Both stores are cleared so activated state and overlays agree, and notifyDataSetChanged
        // rebinds every visible cell.
        selectedItems.clear();
        clearAllItemSelected();
        notifyDataSetChanged();
    }

    private void clearAllItemSelected() {
        for (ItemPOJO pojo : imagePathList) {
            pojo.setSelected(false);
        }
    }

    /**
     * Returns selected items indices
     *
     * @return List - selected items indices
     */
    public List getSelectedItems() {
        // SparseBooleanArray keeps its keys sorted, so the indices come back ascending: selecting
        // 5 and then 2 returns [2, 5].
        List itemIndices = new ArrayList(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            itemIndices.add(selectedItems.keyAt(i));
        }
        return itemIndices;
    }

    void removeData(int position) {
        imagePathList.remove(position);
        resetCurrentIndex();
    }

    /**
     * The position is not used; only the shared index is reset.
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
     * Caches the thumbnail, check icon and overlay views so that binding does not look them up
     * each time.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView gallery, selectedImg;
        public View view;
        private View deleteBg;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            gallery = (ImageView) view.findViewById(R.id.img_gallery_image);
            selectedImg = (ImageView) view.findViewById(R.id.selcted_img);
            deleteBg = view.findViewById(R.id.selected_item_bg_view);
        }
    }
}
