/*
 * Builds the details page of one session from a ProgramPOJO passed through newInstance. onCreate
 * restores the object from the arguments bundle. onCreateView fills each TextView through
 * setupValue. The reminder button passes the same object and the host activity to
 * ReminderReceiver.pickReminder.
 */
package com.zs.cw.event.program;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zs.cw.event.R;
import com.zs.cw.event.my_schedule.ReminderReceiver;
import com.zs.cw.event.splash.feature_models.ProgramPOJO;

/**
 * Details tab of a program: topic, description, date, times, hall, chair person and panel
 * members, and the action that sets a reminder for the session. A line whose value is empty is
 * hidden.
 */
public class ProgramDetailsFragment extends Fragment {

    /**
     * This is the bundle key shared by newInstance and onCreate; the two must use the same key or
     * the program is not found.
     */
    private static final String ARG_PARAM1 = "param1";
    private ProgramPOJO programPOJO;

    /**
     * The program travels as a Parcelable argument, so it comes back when the system recreates the
     * fragment.
     */
    public static ProgramDetailsFragment newInstance(ProgramPOJO programPOJO) {
        ProgramDetailsFragment fragment = new ProgramDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, programPOJO);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this empty public constructor, so data must come
     * through the arguments from newInstance and not through constructor parameters.
     */
    public ProgramDetailsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments programPOJO stays null and onCreateView throws on its first getter, so
        // creation must go through newInstance.
        if (getArguments() != null) {
            programPOJO = getArguments().getParcelable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.program_fragment_details, container, false);
        setupValue(view, R.id.program_txt_topic, "", programPOJO.getTopic_name());
        setupValue(view, R.id.program_txt_description, "", programPOJO.getTopic_description());
        setupValue(view, R.id.program_txt_date, "Date: ", programPOJO.getSession_date());
        // This line is never hidden, because null times concatenate as text: missing ends give
        // "null - null", and "9:00" with "10:00" gives "Time: 9:00 - 10:00".
        setupValue(view, R.id.program_txt_time, "Time: ",
                programPOJO.getSession_time_from() + " - " + programPOJO.getSession_time_to());
        setupValue(view, R.id.program_txt_hall, "Hall: ", programPOJO.getHall_name());
        setupValue(view, R.id.program_txt_chair_person, "Chair Person: ", programPOJO.getChair_person());
        setupValue(view, R.id.program_txt_panel_members, "Panel Members: ", programPOJO.getPanel_members());
        view.findViewById(R.id.schedule_btn_set_reminder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is read when the click happens, so the fragment is expected to
                // still be attached when the button is pressed.
                ReminderReceiver.pickReminder(getActivity(), programPOJO);
            }
        });
        return view;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, and GONE also removes the view's space
     * from the layout. A present value is shown with its label in front, so "Hall: " and "A" give
     * "Hall: A".
     */
    private void setupValue(View view, int textViewId, String label, String value) {
        TextView textView = (TextView) view.findViewById(textViewId);
        if (TextUtils.isEmpty(value)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(label + value);
        }
    }
}
