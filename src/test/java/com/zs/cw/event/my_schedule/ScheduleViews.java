package com.zs.cw.event.my_schedule;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zs.cw.event.TestViews;

import java.time.Duration;
import java.util.Calendar;

import org.robolectric.shadows.ShadowDialog;

/** What the user sees and taps in My schedule, its gallery and the reminder pickers. */
public final class ScheduleViews {

    private ScheduleViews() {
    }

    /**
     * The user's way through the date picker and then the time picker of a "set reminder"
     * action (ReminderReceiver.pickReminder).
     */
    public static void pickDateAndTime(Calendar at) {
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A finger down and up on the row, as RecyclerTouchListener sees it. */
    public static void tap(RecyclerView list, int position) {
        View row = TestViews.row(list, position);
        long down = SystemClock.uptimeMillis();
        touch(list, row, down, down, MotionEvent.ACTION_DOWN);
        touch(list, row, down, down + 50, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * While the finger is held, the window may lay the list out again at its own size (when an
     * image load asks for it, say), so the row is taken from the window's layout, not row()'s.
     */
    public static void longPress(RecyclerView list, int position) {
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        long down = SystemClock.uptimeMillis();
        touch(list, row, down, down, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        touch(list, row, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(RecyclerView list, View row, long down, long at, int action) {
        MotionEvent event = MotionEvent.obtain(down, at, action, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps Delete in the action mode's bar. */
    public static void clickDelete(Activity activity) {
        View delete = find(activity.getWindow().getDecorView(), "Delete");
        assertTrue(delete.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
