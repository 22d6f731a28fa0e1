package com.zs.cw.event.about;

import android.content.ContentValues;
import android.text.Html;

import com.zs.cw.event.common.StoredFeatureActivity;

/**
 * About the event (feature 113): the stored about text, which is HTML.
 */
public class AboutActivity extends StoredFeatureActivity {

    public AboutActivity() {
        super("113", "tb_about");
    }

    @Override
    protected void bindRow(RowViews views, ContentValues row) {
        String content = row.getAsString("content");
        views.text.setText(content != null ? Html.fromHtml(content) : null);
    }
}
