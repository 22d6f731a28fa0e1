/*
 * Binds session folder names into grid cells and keeps the selection state used by
 * GalleryActivity's action mode. selectedItems maps positions to true for the activated state and
 * for getSelectedItems, while each ItemPOJO's selected flag shows or hides the indicator image.
 * toggleSelection and clearSelections update both records. The list is the activity's own, so
 * removeItem changes it directly.
 */
package com.zs.cw.event.my_schedule.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zs.cw.event.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyViewHolder> {

    private static int currentSelectedIndex = -1;
    private List<ItemPOJO> galleryPOJOList;
    private Context mContext;
    private SparseBooleanArray selectedItems;

    public GalleryAdapter(Context mContext, List<ItemPOJO> galleryPOJOList) {
        this.mContext = mContext;
        this.galleryPOJOList = galleryPOJOList;
        selectedItems = new SparseBooleanArray();
    }


    /**
     * Returns the folder name at that position; GalleryActivity uses it both to open a folder and
     * to build the path it deletes.
     */
    String getItemAtPosition(int currentPosition) {
        return galleryPOJOList.get(currentPosition).getItem();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.itemView.setActivated(selectedItems.get(position, false));
        holder.session_name.setText(galleryPOJOList.get(position).getItem());
        if (galleryPOJOList.get(position).isSelected()) {
            holder.selectedImg.setVisibility(View.VISIBLE);

        } else {
            holder.selectedImg.setVisibility(View.GONE);
        }

    }

    /**
     * Keys come out in ascending position order because SparseBooleanArray keeps them sorted, and
     * the reverse loop in deleteRows depends on that order.
     */
    public List getSelectedItems() {
        List items = new ArrayList(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * Empties both selection records and rebinds every row, so no indicator stays visible.
     */
    void clearSelections() {
        selectedItems.clear();
        clearAllItemSelected();
        notifyDataSetChanged();
    }

    private void clearAllItemSelected() {
        for (ItemPOJO pojo : galleryPOJOList) {
            pojo.setSelected(false);
        }
    }

    /**
     * Removes only the list entry; the caller must refresh the view, as deleteRows does with
     * notifyDataSetChanged.
     */
    public void removeItem(int currentPosition) {
        galleryPOJOList.remove(currentPosition);
        resetCurrentIndex();
    }


    private void resetCurrentIndex() {
        currentSelectedIndex = -1;
    }

    /**
     * A deselected position is deleted rather than stored as false, so getSelectedItemCount counts
     * only selected rows and reaches 0 after the last deselect.
     */
    void toggleSelection(int pos) {
        currentSelectedIndex = pos;
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
            showItemSelectIndication(pos, false);

        } else {
            selectedItems.put(pos, true);
            showItemSelectIndication(pos, true);
        }
        notifyItemChanged(pos);
    }

    void showItemSelectIndication(int position, boolean isSelect) {
        if (isSelect) {
            galleryPOJOList.get(position).setSelected(true);
        } else {
            galleryPOJOList.get(position).setSelected(false);
        }
        notifyItemChanged(position);
    }

    int getSelectedItemCount() {
        return selectedItems.size();
    }



    @Override
    public int getItemCount() {
        return (galleryPOJOList != null) ? galleryPOJOList.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView selectedImg;
        private TextView session_name;

        public MyViewHolder(View view) {
            super(view);
            session_name = (TextView) view.findViewById(R.id.txt_gallerytitle);
            selectedImg = (ImageView) view.findViewById(R.id.image_delete);

        }
    }



}
