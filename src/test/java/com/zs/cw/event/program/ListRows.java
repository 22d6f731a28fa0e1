package com.zs.cw.event.program;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/** Rows of a RecyclerView as a user sees them: laid out, read, tapped. */
public final class ListRows {

    private ListRows() {
    }

    /** Lays the list out on a phone-sized area, so its rows exist. */
    public static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    public static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(RecyclerView list, int position, int textViewId) {
        return ((TextView) row(list, position).findViewById(textViewId)).getText().toString();
    }
}
