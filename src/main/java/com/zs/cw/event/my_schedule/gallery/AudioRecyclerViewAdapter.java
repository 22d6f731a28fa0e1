/*
 * Lists recorded audio files by file name and tracks which ones the user has selected. Selection
 * is kept in two places: selectedItems maps adapter positions to true and drives each row's
 * activated state and getSelectedItems, while the selected flag on each ItemPOJO shows or hides
 * the indicator image. toggleSelection and clearSelections update both. The list passed in is
 * stored by reference, so removeItem and removeData also change the caller's list.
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
import android.widget.TextView;

import com.zs.cw.event.R;

import java.util.ArrayList;
import java.util.List;

public class AudioRecyclerViewAdapter extends RecyclerView.Adapter<AudioRecyclerViewAdapter.MyViewHolder> {
    private final static String TAG = "com.zs.cw.event.my_schedule.gallery.AudioRecyclerViewAdapter";
    /**
     * Static, so every instance of this adapter shares one value; toggling sets it and removal
     * resets it to -1.
     */
    private static int currentSelectedIndex = -1;
    private List<ItemPOJO> audioPathList;
    private Context mContext;
    private SparseBooleanArray selectedItems;

    public AudioRecyclerViewAdapter(Context mContext, List<ItemPOJO> pathList) {
        this.mContext = mContext;
        // pathList must not be null, because toString is called on it before it is stored.
        Log.d("URL", pathList.toString());
        this.audioPathList = pathList;
        selectedItems = new SparseBooleanArray();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_gallery, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.itemView.setActivated(selectedItems.get(position, false));
        if (audioPathList.get(position).isSelected()) {
            holder.selectedImg.setVisibility(View.VISIBLE);

        } else {
            holder.selectedImg.setVisibility(View.GONE);
        }
        String path=audioPathList.get(position).getItem();
        // Keeps only the text after the last "/", so "/x/Rec/talk1.mp3" shows as "talk1.mp3". A
        // path with no "/" is shown whole, because lastIndexOf gives -1 and substring then starts
        // at 0.
        String fullName= path.substring(path.lastIndexOf("/")+1);
        holder.record_filename.setText(fullName);

    }

    @Override
    public int getItemCount() {
        return (audioPathList != null) ? audioPathList.size() : 0;
    }

    String getItemAtPosition(int currentPosition) {
        return audioPathList.get(currentPosition).getItem();
    }

    public void removeItem(int currentPosition) {
        audioPathList.remove(currentPosition);
        Log.d(TAG, "removed position " + String.valueOf(currentPosition));
        resetCurrentIndex();
    }

    void showItemSelectIndication(int position, boolean isSelect) {
        if (isSelect) {
            audioPathList.get(position).setSelected(true);
        } else {
            audioPathList.get(position).setSelected(false);
        }
        notifyItemChanged(position);
    }

    /**
     * Flips the position in selectedItems and the item's own flag together, so both records agree
     * for that row; notifyItemChanged then rebinds it.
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

    /**
     * Puts every position into selectedItems, which marks every row activated on rebind; the
     * ItemPOJO flags are not touched here.
     */
    void selectAll() {
        for (int i = 0; i < getItemCount(); i++) {
            selectedItems.put(i, true);
        }
        notifyDataSetChanged();
    }

    void clearSelections() {
        selectedItems.clear();
        clearAllItemSelected();
        notifyDataSetChanged();
    }

    private void clearAllItemSelected() {
        for (ItemPOJO pojo : audioPathList) {
            pojo.setSelected(false);
        }
    }

    /**
     * Returns the selected positions as Integer keys in ascending order, since SparseBooleanArray
     * keeps its keys sorted.
     */
    public List getSelectedItems() {
        List items = new ArrayList(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * Same list removal as removeItem, without the log line.
     */
    void removeData(int position) {
        audioPathList.remove(position);
        resetCurrentIndex();
    }

    /**
     * Ignores position and only resets the stored index.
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

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;
        TextView record_filename;
        ImageView selectedImg;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;

            record_filename=(TextView) view.findViewById(R.id.tex_record_filename);
            selectedImg = (ImageView) view.findViewById(R.id.image_delete);
        }
    }

}
