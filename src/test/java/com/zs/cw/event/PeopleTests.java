package com.zs.cw.event;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Helpers of the attendees, directory, badge and notification tests. */
public final class PeopleTests {

    private PeopleTests() {
    }

    /** The message of the alert GlobalClass.showAlertFragment showed last, or null. */
    public static String alert(Activity activity) {
        activity.getFragmentManager().executePendingTransactions();
        Fragment fragment = activity.getFragmentManager().findFragmentByTag("AlertDialogFragment");
        return fragment == null ? null : fragment.getArguments().getString("message");
    }

    /** Lays the list out as on a phone screen and gives the row view at that adapter position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The activity this one started last, if it is of that class; else null. */
    public static Intent started(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        return intent != null && intent.getComponent() != null
                && intent.getComponent().getClassName().equals(type.getName()) ? intent : null;
    }
}
