/*
 * One section of the directory list: a header row with the category title, then one row per
 * contact, each with a call icon when a mobile number is present. The sectioned adapter asks the
 * section for its item count, view holders and bindings; tapping the icon calls makePhoneCall on
 * the hosting activity.
 */
package com.zs.cw.event.directory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zs.cw.event.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.List;

/**
 * Section of the directory list: a category header followed by its contacts.
 */
public class DirectoryListAdapter extends StatelessSection {
    private static final String TAG = DirectoryListAdapter.class.getSimpleName();
    private String title;
    private List<DirectoryListPOJO> directoryList;
    private Context context;


    /**
     * The header and item layouts go to the sectioned adapter, which inflates them and hands the
     * views to getHeaderViewHolder and getItemViewHolder.
     */
    public DirectoryListAdapter(Context context, String title, List<DirectoryListPOJO> directoryList) {
        // call constructor with layouts resources for this Section header and items
        super(R.layout.item_directory_list_header, R.layout.item_directory_list);
        this.context = context;
        this.title = title;
        this.directoryList = directoryList;
    }

    @Override
    public int getContentItemsTotal() {
        // A null list counts as zero items, so the section then shows only its header.
        return directoryList != null ? directoryList.size() : 0; // number of items of this section
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        // return a custom instance of ViewHolder for the items of this section
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;

        // position is relative to this section's items, so it indexes directoryList directly.
        itemHolder.txtPersonName.setText(directoryList.get(position).getContact_person());

        // The icon shows only for a non-null, non-empty mobile; for example "" hides it, the same
        // as null.
        if (directoryList.get(position).getMobile()!=null&&!directoryList.get(position).getMobile().isEmpty()) {
            // Final copy captured by the click listener, so each row dials its own number even
            // after rebinding.
            final String mobNo = directoryList.get(position).getMobile();

            // recycled holders may have the call icon hidden
            itemHolder.imgDirCall.setVisibility(View.VISIBLE);
            itemHolder.imgDirCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The context given to the constructor must be a DirectoryListActivity, or
                    // this cast fails on click.
                    DirectoryListActivity directoryListActivity = (DirectoryListActivity) context;
                    directoryListActivity.makePhoneCall(mobNo);
                }
            });
        }else {
            // Hidden explicitly because a recycled holder may still show the icon from an earlier
            // row.
            itemHolder.imgDirCall.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        // The header shows the category name this section was built for.
        headerHolder.txtDirectoryCatName.setText(title);
    }

    /**
     * The ItemViewHolder class extends RecyclerView.ViewHolder.
     */

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView txtPersonName;
        private View view;
        private ImageView imgDirCall;


        public ItemViewHolder(View view) {
            super(view);
            this.view = view;
            txtPersonName = (TextView) view.findViewById(R.id.txt_dir_list_name);
            imgDirCall = (ImageView) view.findViewById(R.id.img_dir_call);


        }
    }


    /**
     * The HeaderViewHolder class extends RecyclerView.ViewHolder.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView txtDirectoryCatName;

        public HeaderViewHolder(View view) {
            super(view);
            txtDirectoryCatName = (TextView) view.findViewById(R.id.txt_dir_list_category);
        }
    }
}
