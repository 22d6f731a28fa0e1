/*
 * Shows each stored exhibitor row as one list item. The base class is given feature 114 and table
 * tb_exhibitors, and hands bindRow a row's values with its views; this class fills in the logo,
 * name, category and stall text.
 */
package com.zs.cw.event.exhibitors;

import android.content.ContentValues;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zs.cw.event.R;
import com.zs.cw.event.common.StoredFeatureActivity;

/**
 * The exhibitors of the event (feature 114): logo, name, category and stall number.
 */
public class ExhibitorsActivity extends StoredFeatureActivity {

    public ExhibitorsActivity() {
        super("114", "tb_exhibitors");
    }

    @Override
    protected void bindRow(RowViews views, ContentValues row) {
        views.image.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(row.getAsString("cat_logo"))
                .centerCrop()
                .placeholder(R.drawable.item_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(views.image);
        views.title.setText(row.getAsString("name"));
        views.subtitle.setText(row.getAsString("category"));
        String stallNo = row.getAsString("stall_no");
        // A row with no stall number gets empty text instead of a formatted string with a null in
        // it.
        views.text.setText(stallNo != null ? getString(R.string.places_stall_no, stallNo) : null);
    }
}
