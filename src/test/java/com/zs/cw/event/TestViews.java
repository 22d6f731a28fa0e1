package com.zs.cw.event;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * What the screens' tests do with views: lay out, read what shows, tap a row, see the alert
 * shown and the screen started.
 */
public final class TestViews {

    private TestViews() {
    }

    /** Lays the view out at a phone's size, so a list makes its rows. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The texts of every shown TextView under the view, after laying it out, one a line. */
    public static String shownText(View view) {
        layout(view);
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The row's view at that adapter position, after laying the list out. */
    public static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger's tap on the row (down and up at its centre), as a RecyclerTouchListener sees it. */
    public static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, down + 50, action, x, y, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The text of that TextView in the row at that adapter position. */
    public static String text(RecyclerView list, int position, int textViewId) {
        return ((TextView) row(list, position).findViewById(textViewId)).getText().toString();
    }

    /** The message of the alert GlobalClass.showAlertFragment showed last, or null. */
    public static String alert(Activity activity) {
        activity.getFragmentManager().executePendingTransactions();
        Fragment fragment = activity.getFragmentManager().findFragmentByTag("AlertDialogFragment");
        return fragment == null ? null : fragment.getArguments().getString("message");
    }

    /** The activity this one started last, if it is of that class; else null. */
    public static Intent started(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        return intent != null && intent.getComponent() != null
                && intent.getComponent().getClassName().equals(type.getName()) ? intent : null;
    }
}
