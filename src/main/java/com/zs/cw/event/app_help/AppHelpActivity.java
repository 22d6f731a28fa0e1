/*
 * Help topics screen (feature 117) built on StoredFeatureActivity: each row of tb_help shows its
 * title and its description rendered as HTML.
 */
package com.zs.cw.event.app_help;

import android.content.ContentValues;
import android.text.Html;

import com.zs.cw.event.common.StoredFeatureActivity;

/**
 * Help on using the app (feature 117): each topic's title and description.
 */
public class AppHelpActivity extends StoredFeatureActivity {

    public AppHelpActivity() {
        super("117", "tb_help");
    }

    @Override
    protected void bindRow(RowViews views, ContentValues row) {
        // A null title leaves the view empty, and the base class then hides it.
        views.title.setText(row.getAsString("title"));
        String description = row.getAsString("description");
        // A null description is passed as null rather than to Html.fromHtml.
        views.text.setText(description != null ? Html.fromHtml(description) : null);
    }
}
