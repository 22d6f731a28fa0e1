/*
 * Fills each stored message row with its date as the subtitle and the message as the body; the
 * base class is given feature 111 and table tb_message.
 */
package com.zs.cw.event.message;

import android.content.ContentValues;

import com.zs.cw.event.common.StoredFeatureActivity;

/**
 * The organisers' messages (feature 111), each under its date.
 */
public class MessageActivity extends StoredFeatureActivity {

    public MessageActivity() {
        super("111", "tb_message");
    }

    @Override
    protected void bindRow(RowViews views, ContentValues row) {
        views.subtitle.setText(row.getAsString("date"));
        views.text.setText(row.getAsString("message"));
    }
}
