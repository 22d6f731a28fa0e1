/*
 * Shows the international speakers stored on the device in a list, and lets the user download them
 * when none are stored. onCreateView loads the speakers from SpeakerDAO, switches between the list
 * and a no-data prompt, and opens SpeakersDetailActivity for a tapped row. The download button
 * starts a chain of steps: a Volley request for the speaker array, then a second request for an
 * update list, then DBProcessingTask, which writes to the database off the main thread before
 * refreshing the list or showing a failure toast. Every failure along the chain hides the progress
 * bar and shows the prompt again.
 */
package com.zs.cw.event.speaker_details;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zs.cw.event.R;
import com.zs.cw.event.common.GlobalClass;
import com.zs.cw.event.common.RecyclerTouchListener;
import com.zs.cw.event.common.VolleySingleton;
import com.zs.cw.event.splash.SplashDAO;
import com.zs.cw.event.splash.feature_models.EventPOJO;
import com.zs.cw.event.splash.feature_models.SpeakersPOJO;
import com.zs.cw.event.splash.feature_models.UpdatePOJO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class InternationalFragment extends Fragment {

    public static final String TAG = NationalFragment.class.getSimpleName();

    /**
     * Intent extra key for the tapped SpeakerPOJO sent to SpeakersDetailActivity; the receiving
     * side has to read the same key.
     */
    private static final String PARCEL_SPEAKER_ITEM = "SpeakerItem";
    /**
     * Tags passed with the two requests to VolleySingleton's queue, one for each network step of
     * the download chain.
     */
    private static final String FEATURE_SPEAKER_INTERNATIONAL_REQ = "speaker_international_req";
    private static final String FEATURE_UPDATE_REQ = "feature_update_req";

    private RecyclerView recyclerView;
    private SpeakersRecyclerViewAdapter adapter;
    /**
     * The row listener reads this field at click time, so when updateRecyclerView replaces it,
     * positions map onto the refreshed list.
     */
    private List<SpeakerPOJO> internationalList = new ArrayList<>();
    /**
     * Sent to the detail screen with each tapped speaker and also shown in the failure toast.
     */
    private String strFeatureName;
    private ProgressBar progressBar;
    LinearLayout layNoDataDownloaded;
    private ImageView imgDownload;
    /**
     * Both DAOs are created in onCreateView, so the download chain and doModifyUpdateTable depend
     * on that having run first.
     */
    private SpeakerDAO speakerDAO;
    private SplashDAO splashDAO;

    public InternationalFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_international, container, false);
        // initViews has to run before setupProgressCircleTint, because the tint reads progressBar,
        // which is only assigned in initViews.
        initViews(rootView);
        setupProgressCircleTint();

        speakerDAO = new SpeakerDAO(getActivity());
        splashDAO = new SplashDAO(getActivity());

        // The same code "123" also selects the speaker download URL and becomes the feature code
        // of the EventPOJO in makeApiUpdateRequest, so the name, the source and the stored status
        // all refer to one feature.
        strFeatureName = speakerDAO.getThisFeatureName("123");

        internationalList = speakerDAO.getAllInternationalSpeaker();

        // A null or empty result shows the prompt with the download button instead of an empty
        // list.
        if (internationalList != null && !internationalList.isEmpty()) {

            layNoDataDownloaded.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {

            layNoDataDownloaded.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        // The adapter gets the same list instance that the click listener indexes, so a position
        // always refers to the row on screen.
        adapter = new SpeakersRecyclerViewAdapter(getActivity(), internationalList);
        recyclerView.setAdapter(adapter);

        // row click listener
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // Tapping the third row gives position 2, which selects internationalList.get(2).
                SpeakerPOJO speakerPOJO = internationalList.get(position);

                Intent childIntent = new Intent(getActivity(), SpeakersDetailActivity.class);
                childIntent.putExtra(PARCEL_SPEAKER_ITEM, speakerPOJO);
                childIntent.putExtra("strFeatureName", strFeatureName);
                startActivity(childIntent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        imgDownload.setOnClickListener(view -> {

            // Without a network only the toast is shown and the views stay as they are.
            if (GlobalClass.isNetworkAvailable(getActivity())) {

                // Hides the prompt and shows progress before the request; every failure path below
                // reverses both of these.
                layNoDataDownloaded.setVisibility(View.GONE);
                setProgressStatus(View.VISIBLE);

                String api_url_speaker_detail = speakerDAO.getFeatureUrl("123");

                // Create a new request to a speaker details array
                JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, api_url_speaker_detail, null,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(final JSONArray response) {

                                Log.d(TAG, response.toString());
                                // The array is turned back into a string so that Gson can map it
                                // onto SpeakersPOJO. A body of "[]" parses to an empty, non-null
                                // list, so the chain still goes on to the update request.
                                List<SpeakersPOJO> tempSpeakersList = parseSpeakersList(response.toString());

                                if (tempSpeakersList != null) {

                                    // A null list means the body did not parse as a speaker array.
                                    // In that case the update request is never sent, nothing is
                                    // stored and the prompt is shown again.
                                    makeApiUpdateRequest(tempSpeakersList);
                                } else {

                                    layNoDataDownloaded.setVisibility(View.VISIBLE);
                                    setProgressStatus(View.GONE);
                                    showInsertErrorAlert();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {

                        if (error.getMessage() != null)
                            Log.d(TAG, error.getMessage());

                        // The view reset runs whether or not there was a message to log.
                        layNoDataDownloaded.setVisibility(View.VISIBLE);
                        setProgressStatus(View.GONE);
                        showInsertErrorAlert();
                    }
                });

                // Access the RequestQueue through singleton class.
                VolleySingleton.getInstance(getActivity()).addToRequestQueue(request, FEATURE_SPEAKER_INTERNATIONAL_REQ);
            } else {

                Toast.makeText(getActivity(), "No Internet Connection !", Toast.LENGTH_SHORT).show();
            }
        });
        return rootView;
    }

    /**
     * initialising view component
     */
    private void initViews(final View mView) {
        recyclerView = (RecyclerView) mView.findViewById(R.id.my_recycler_view_inter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        layNoDataDownloaded = (LinearLayout) mView.findViewById(R.id.lay_no_data_downloaded);
        imgDownload = (ImageView) mView.findViewById(R.id.image_btn_download);
        progressBar = (ProgressBar) mView.findViewById(R.id.progress_data_download);
    }

    /**
     * Second step of the download, reached only with a parsed speaker list. Its error path hides
     * the progress and shows the prompt again exactly like the first request's error path.
     */
    final void makeApiUpdateRequest(final List<SpeakersPOJO> speakersPOJOList) {

        // The update list comes from a second URL, looked up by its own code.
        String api_url_update = speakerDAO.getFeatureUrl("126");
        // Inside the anonymous listener, this would mean the listener, so the fragment is captured
        // here for the task's constructor.
        final InternationalFragment fragment = InternationalFragment.this;

        // Create a new request for the update list
        JsonArrayRequest updateRequest = new JsonArrayRequest(Request.Method.GET, api_url_update, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // Parsed the same way as the speakers; malformed JSON gives null, which is
                        // handled like an empty list.
                        List<UpdatePOJO> updatePOJOList = parseUpdateList(response.toString());

                        if (updatePOJOList != null && !updatePOJOList.isEmpty()) {

                            // The EventPOJO carries only the feature code; DBProcessingTask uses
                            // it for the status updates and to pick the matching update entries.
                            EventPOJO ePOJO = new EventPOJO();
                            ePOJO.setFeatureCode("123");

                            // The speakers from the first request are inserted only once a
                            // non-empty update list has arrived. An empty or unparseable update
                            // list ends the chain here with nothing written and the views reset as
                            // on an error.
                            new DBProcessingTask(fragment, ePOJO, updatePOJOList).execute(speakersPOJOList);

                        } else {

                            layNoDataDownloaded.setVisibility(View.VISIBLE);
                            setProgressStatus(View.GONE);
                            showInsertErrorAlert();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error.getMessage() != null)
                    Log.d(TAG, error.getMessage());

                layNoDataDownloaded.setVisibility(View.VISIBLE);
                setProgressStatus(View.GONE);
                showInsertErrorAlert();
            }
        });

        // Access the RequestQueue through singleton class.
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(updateRequest, FEATURE_UPDATE_REQ);
    }

    /**
     * Carries out the database writes off the main thread. It takes the speaker list as its input,
     * reports no progress, and returns "success" or "failure" for onPostExecute. An AsyncTask
     * instance runs only once, so each download creates a new one.
     */
    private static class DBProcessingTask extends AsyncTask<List<SpeakersPOJO>, Void, String> {

        private WeakReference<InternationalFragment> mParentFragment = null;
        private SplashDAO spDAO;
        private List<UpdatePOJO> updatePOJOList;
        private EventPOJO eventPOJO;

        public DBProcessingTask(InternationalFragment parent, final EventPOJO ePOJO, final List<UpdatePOJO> upPOJOList) {

            // Only keep a WeakReference to the fragment, so we don't leak it if the
            // fragment is destroyed before the background task ends.
            this.eventPOJO = ePOJO;
            this.mParentFragment = new WeakReference<InternationalFragment>(parent);
            this.updatePOJOList = upPOJOList;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            // Runs on the main thread, where the activity is needed to create spDAO. If the
            // fragment is already gone, spDAO stays null; a cleared WeakReference stays cleared,
            // so doInBackground then sees no parent either and never touches spDAO.
            InternationalFragment parent = mParentFragment.get();
            if (parent != null) {
                parent.setProgressStatus(View.VISIBLE);
                spDAO = new SplashDAO(parent.getActivity());
            }
        }

        /*
         * Do a time-consuming task
         */
        @Override
        protected String doInBackground(List<SpeakersPOJO>... params) {

            InternationalFragment parent = mParentFragment.get();
            if (parent != null) {

                // Only the first list passed to execute is used. A positive return counts as
                // success; 0, for example, leads to the failure branch.
                long insertStatus = spDAO.insertFeatureSpeakersIDetails(params[0]);

                if (insertStatus > 0) {
                    // The two status updates happen only after a successful insert, but the update
                    // table is modified in both branches, so this feature's update entries are
                    // recorded even when nothing was inserted.
                    spDAO.updateFeatureInsertStatus(eventPOJO);
                    spDAO.updateFeatureDeselectStatus(eventPOJO);
                    // Runs on the background thread and uses the fragment's own splashDAO rather
                    // than spDAO.
                    parent.doModifyUpdateTable(eventPOJO, updatePOJOList);
                    return "success";
                } else {
                    parent.doModifyUpdateTable(eventPOJO, updatePOJOList);
                    return "failure";
                }

            } else {
                // The fragment was collected, so nothing is written at all.
                return "failure";
            }
        }

        @Override
        protected void onPostExecute(String insert_status) {
            super.onPostExecute(insert_status);

            // Back on the main thread; if the fragment is gone by now, no view is touched.
            InternationalFragment parent = mParentFragment.get();
            if (parent != null) {

                parent.setProgressStatus(View.GONE);
                // "success" reloads the list from the database; "failure" brings back the prompt
                // and shows the toast.
                if (insert_status.equals("success")) {

                    parent.updateRecyclerView();
                } else if (insert_status.equals("failure")) {
                    parent.showFailedToast();
                }
            }
        }
    }

    /**
     * Passes on only the update entries whose feature code equals the event's. For example,
     * entries with codes "123", "126" and "123" give two modifyUpdateTable calls when the event
     * code is "123". A null or empty list does nothing.
     */
    private void doModifyUpdateTable(EventPOJO ePOJO, List<UpdatePOJO> updatePOJOList) {

        if (updatePOJOList != null && !updatePOJOList.isEmpty()) {

            for (int i = 0; i < updatePOJOList.size(); i++) {

                if (ePOJO.getFeatureCode().equals(updatePOJOList.get(i).getFeature_code())) {

                    splashDAO.modifyUpdateTable(ePOJO, updatePOJOList.get(i));
                }
            }
        }
    }
    /**
     * Method used to change the color of the ProgressBar indeterminate drawable to accentColor.
     */
    private void setupProgressCircleTint() {

        // Before Lollipop the drawable is wrapped with DrawableCompat so the tint can be applied,
        // then unwrapped and set back on the bar; on later versions a SRC_IN color filter is
        // applied to the drawable directly.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            Drawable progressDrawable = DrawableCompat.wrap(progressBar.getIndeterminateDrawable());
            DrawableCompat.setTint(progressDrawable, ContextCompat.getColor(getActivity(), R.color.colorAccent));
            progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(progressDrawable));
        } else {
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent),
                    android.graphics.PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE; it is called from the
     * network callbacks and from DBProcessingTask.
     */
    final void setProgressStatus(int progressStatus) {

        progressBar.setVisibility(progressStatus);
    }

    final void showInsertErrorAlert() {

        Toast.makeText(getActivity(), "Something Went Wrong !", Toast.LENGTH_SHORT).show();
    }

    /**
     * Gson maps the whole JSON array at once, and Arrays.asList wraps it in a fixed-size list, so
     * callers cannot add or remove items. Malformed JSON returns null, which onResponse treats as
     * a failed download.
     */
    public List<SpeakersPOJO> parseSpeakersList(final String response) {

        Gson gson = new Gson();
        List<SpeakersPOJO> speakersList;
        try {
            speakersList = Arrays.asList(gson.fromJson(response, SpeakersPOJO[].class));
            Log.d(TAG, "parseSpeakersList" + speakersList.toString());
            return speakersList;

        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Same approach for the update entries; the caller handles a null result and an empty list the
     * same way.
     */
    public List<UpdatePOJO> parseUpdateList(final String response) {

        Gson gson = new Gson();
        List<UpdatePOJO> updateList;
        try {
            updateList = Arrays.asList(gson.fromJson(response, UpdatePOJO[].class));
            Log.d(TAG, "parseUpdateList" + updateList.toString());
            return updateList;

        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Called only after a successful insert. It reloads from the database and replaces the list
     * field and the adapter together, so click positions stay aligned with the rows. If the reload
     * is still empty, the prompt is shown again.
     */
    private void updateRecyclerView() {

        recyclerView.setVisibility(View.VISIBLE);

        internationalList = speakerDAO.getAllInternationalSpeaker();

        if (internationalList != null && !internationalList.isEmpty()) {

            recyclerView.setVisibility(View.VISIBLE);
            layNoDataDownloaded.setVisibility(View.GONE);
        } else {

            layNoDataDownloaded.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        adapter = new SpeakersRecyclerViewAdapter(getActivity(), internationalList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reached when the insert reported no rows; the prompt comes back so the user can try the
     * download again.
     */
    private void showFailedToast() {

        layNoDataDownloaded.setVisibility(View.VISIBLE);
        setProgressStatus(View.GONE);
        Toast.makeText(getActivity(), "Will download when " + strFeatureName +" are finalized !", Toast.LENGTH_SHORT).show();
    }

}
