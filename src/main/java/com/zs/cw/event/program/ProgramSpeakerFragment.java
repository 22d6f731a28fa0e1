/*
 * Shows the speakers tab of a program. The program arrives as a parcelable argument; when it names
 * faculties, their topic list is fetched through ProgramDAO and listed under the faculty names,
 * and otherwise a placeholder text is shown and the name is hidden.
 */
package com.zs.cw.event.program;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zs.cw.event.R;
import com.zs.cw.event.speaker_details.SpeakerPOJO;
import com.zs.cw.event.splash.feature_models.ProgramPOJO;

import java.util.List;

public class ProgramSpeakerFragment extends Fragment {

    private static final String TAG = ProgramSpeakerFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private ProgramPOJO programPOJO;
    private SpeakerPOJO speakerPOJO;
    private TextView txtName, txtProfile;
    private ProgramDAO programDAO;
    private List<String> speakerTopicList;

    /**
     * Create the fragment through this method, because onCreateView reads programPOJO and only the
     * arguments set here supply it.
     */
    public static ProgramSpeakerFragment newInstance(ProgramPOJO programPOJO) {
        ProgramSpeakerFragment fragment = new ProgramSpeakerFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, programPOJO);
        fragment.setArguments(args);
        return fragment;
    }

    public ProgramSpeakerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read from the arguments, which the framework keeps, so the program is restored when
            // the fragment is recreated.
            programPOJO = getArguments().getParcelable(ARG_PARAM1);
            Log.d(TAG,"ParcelProgramPOJO:::"+programPOJO.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_program_speaker, container, false);
        initViews(view);
        programDAO = new ProgramDAO(getActivity());
        Log.d("data",String.valueOf(programPOJO));
        if (programPOJO.getFaculties()!=null && !programPOJO.getFaculties().isEmpty()){
            // The whole faculties string is passed as the lookup key.
            speakerTopicList = programDAO.getSpeakerTopicList(programPOJO.getFaculties());
            Log.d(TAG,"SpeakerList:::"+speakerTopicList.size() + speakerTopicList.toString());
            setupValues(speakerTopicList);
        } else {
            txtProfile.setText("Will be displayed when Programs are finalized");
            txtName.setVisibility(View.GONE);
        }


        return view;
    }

    private void initViews(View view) {
        txtName = (TextView) view.findViewById(R.id.txt_pgm_speaker_name);
        txtProfile = (TextView) view.findViewById(R.id.txt_pgm_speaker_profile);
    }

    /**
     * Shows the faculty string as the name and each topic on its own line, each followed by a
     * newline; for example, ["Intro", "Panel"] becomes "Intro\nPanel\n". An empty list leaves the
     * profile blank.
     */
    private void setupValues(List<String> speakerTopicList) {
        txtName.setText(programPOJO.getFaculties());
        final StringBuilder builder = new StringBuilder();
        for (String value : speakerTopicList){
            builder.append(value);
            builder.append("\n");
        }
        txtProfile.setText(builder.toString());
    }

}
