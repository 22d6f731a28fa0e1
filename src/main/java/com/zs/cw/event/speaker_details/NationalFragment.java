/*
 * Shows the national speakers stored in the local database in a list and lets the user download
 * them. onCreateView reads the rows through SpeakerDAO and shows either the list or a download
 * prompt; a tap on a row opens SpeakersDetailActivity with the chosen speaker. The download button
 * chains two Volley GET requests: first the speakers for feature code "102", then the updates for
 * "126". Only when the speakers parse and the update list is non-empty does DBProcessingTask write
 * the speakers on a background thread. Its onPostExecute either reloads the list from the database
 * or shows the prompt again, and each failure along the chain restores the prompt, hides the
 * progress bar and shows a toast.
 */
package com.zs.cw.event.speaker_details;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.PorterDuff;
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

public class NationalFragment extends Fragment {
    public static final String TAG=NationalFragment.class.getSimpleName();
    /**
     * Tags handed to VolleySingleton with each request; the speaker request and the update request
     * each use their own tag.
     */
    private static final String FEATURE_UPDATE_REQ="feature_update_req";
    private static final String FEATURE_SPEAKER_NATIONAL_REQ="speaker_national_req";
    /**
     * Intent extra key under which a tapped SpeakerPOJO is sent to SpeakersDetailActivity; the
     * receiver must read it with this same key.
     */
    public static final String PARCEL_SPEAKER_ITEM="SpeakerItem";
    private RecyclerView recyclerView;
    /**
     * Backs the adapter and is read by the row click listener at tap time, so after
     * updateRecyclerView replaces it, taps index into the new list; onCreateView overwrites this
     * initial empty list with the DAO result.
     */
    private List<SpeakerPOJO> nationalList=new ArrayList<>();
    private SpeakersRecyclerViewAdapter adapter;
    LinearLayout layNoDataDownloaded;
    private SpeakerDAO speakerDAO;
    private SplashDAO splashDAO;
    private ProgressBar progressBar;
    private ImageView imgDownload;
    /**
     * Name of feature "102" from tb_feature, or null if it has no row; shown in the failure toast
     * and sent to the detail activity.
     */
    private String strFeatureName;

    public NationalFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_national, container, false);
        // initViews must run before setupProgressCircleTint, because the tint reads progressBar,
        // which initViews assigns.
        initViews(view);
        setupProgressCircleTint();
        speakerDAO=new SpeakerDAO(getActivity());
        splashDAO=new SplashDAO(getActivity());
        strFeatureName=speakerDAO.getThisFeatureName("102");
        //get all national speakers
        nationalList=speakerDAO.getAllNationalSpeaker();

        // Shows the list when at least one speaker is stored and the download prompt otherwise, so
        // exactly one of the two views is visible.
        if(nationalList!=null && !nationalList.isEmpty()){
            layNoDataDownloaded.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }else{
            layNoDataDownloaded.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        Log.d(TAG,"Speaker:::"+nationalList.toString());
        adapter=new SpeakersRecyclerViewAdapter(getActivity(),nationalList);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                //pass the selected speaker to the detail activity
                SpeakerPOJO speakerPOJO=nationalList.get(position);
                // The position comes from the current nationalList field, which is the same list
                // the adapter was last given.
                Intent intentSpeaker=new Intent(getActivity(),SpeakersDetailActivity.class);
                intentSpeaker.putExtra(PARCEL_SPEAKER_ITEM,speakerPOJO);
                intentSpeaker.putExtra("strFeatureName",strFeatureName);
                startActivity(intentSpeaker);

            }
            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        //download speaker list
        final NationalFragment fragment=this;
        // Runs on the main thread; without a connection it only shows a toast and sends no
        // request.
        imgDownload.setOnClickListener(v -> {
            if(GlobalClass.isNetworkAvailable(fragment.getActivity())){
                //make request if there is Internet connection
                fragment.layNoDataDownloaded.setVisibility(View.GONE);
                fragment.setProgressStatus(View.VISIBLE);
                String url=speakerDAO.getFeatureUrl("102");
                // The body is read as a JSON array; Volley calls both listeners on the main thread
                // by default, so they can change views directly.
                JsonArrayRequest jsonArrayRequest=new JsonArrayRequest(Request.Method.GET,url,
                        null, response -> {
                    Log.d(TAG,response.toString());
                    // A null result means the body was not a JSON array of SpeakersPOJO. The chain
                    // then stops without issuing the update request and resets the views as the
                    // error path does.
                    List<SpeakersPOJO> speakersPOJOList=fragment.parseSpeakersList(response.toString());
                    if(speakersPOJOList!=null) {
                        fragment.makeApiUpdateRequest(speakersPOJOList);
                    }else{
                        fragment.layNoDataDownloaded.setVisibility(View.VISIBLE);
                        fragment.setProgressStatus(View.GONE);
                        fragment.showInsertErrorAlert();
                    }

                }, error -> {
                    if(error.getMessage()!=null){
                        Log.d(TAG,error.getMessage());
                    }
                    fragment.layNoDataDownloaded.setVisibility(View.VISIBLE);
                    fragment.setProgressStatus(View.GONE);
                    fragment.showInsertErrorAlert();
                });
                // The progress bar shown above stays visible until a listener or DBProcessingTask
                // hides it.
                VolleySingleton.getInstance(fragment.getActivity()).addToRequestQueue(jsonArrayRequest,FEATURE_SPEAKER_NATIONAL_REQ);
            }else{
                Toast.makeText(fragment.getActivity(),"No Internet Connection !",Toast.LENGTH_SHORT).show();

            }
        });
        return view;
    }


    private void initViews(View view){

        recyclerView=(RecyclerView)view.findViewById(R.id.my_recycler_view_national);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));
        layNoDataDownloaded=(LinearLayout) view.findViewById(R.id.lay_no_data_downloaded);
        progressBar=(ProgressBar)view.findViewById(R.id.progress_data_download);
        imgDownload=(ImageView)view.findViewById(R.id.image_btn_download);
    }

    /**
     * Fetches the update list for feature code "126" and passes both lists to DBProcessingTask. A
     * null or empty update list means nothing is stored; the prompt is shown again as on an error.
     */
    final void makeApiUpdateRequest(List<SpeakersPOJO> speakersPOJOList) {
        final NationalFragment fragment=this;
        String url=speakerDAO.getFeatureUrl("126");
        JsonArrayRequest jsonArrayRequest=new JsonArrayRequest(Request.Method.GET,url,
                null, response -> {
            //parse response
            List<UpdatePOJO> updatePOJOList=fragment.parseUpdateList(response.toString());
            if (updatePOJOList!=null && !updatePOJOList.isEmpty()){
                //execute database work task
                EventPOJO eventPOJO=new EventPOJO();
                eventPOJO.setFeatureCode("102");
                // The speaker list goes in as the single varargs argument and is read back as
                // params[0].
                new DBProcessingTask(fragment,eventPOJO,updatePOJOList).execute(speakersPOJOList);
            }else{
                fragment.layNoDataDownloaded.setVisibility(View.VISIBLE);
                fragment.setProgressStatus(View.GONE);
                fragment.showInsertErrorAlert();
            }
        }, error -> {
            if(error.getMessage()!=null){
                Log.d(TAG,error.getMessage());
            }
            fragment.layNoDataDownloaded.setVisibility(View.VISIBLE);
            fragment.setProgressStatus(View.GONE);
            fragment.showInsertErrorAlert();
        });
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(jsonArrayRequest,FEATURE_UPDATE_REQ);
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE and applies it to the progress bar only.
     */
    final void setProgressStatus(int status){
        progressBar.setVisibility(status);
    }

    final void showInsertErrorAlert(){
        Toast.makeText(getActivity(),"Something Went Wrong !",Toast.LENGTH_SHORT).show();
    }

    private void setupProgressCircleTint() {
        // Before Lollipop the indeterminate drawable is wrapped so DrawableCompat can tint it,
        // then unwrapped back onto the bar; from Lollipop on a SRC_IN colour filter paints it with
        // the accent colour.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)) {
            Drawable wrappedDrawable = DrawableCompat.wrap(progressBar.getIndeterminateDrawable());
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(getActivity(), R.color.colorAccent));
            progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(wrappedDrawable));
        } else {
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Returns a fixed-size list backed by the parsed array, or null when Gson throws
     * JsonSyntaxException; an empty JSON array gives an empty list, which still goes on to
     * makeApiUpdateRequest.
     */
    public List<SpeakersPOJO> parseSpeakersList(String strSpeakers){
        Gson gson=new Gson();
        try {
            SpeakersPOJO[] speakers = gson.fromJson(strSpeakers, SpeakersPOJO[].class);
            List<SpeakersPOJO> speakersPOJOList=Arrays.asList(speakers);
            Log.d(TAG,"parseSpeakersList"+speakersPOJOList.toString());
            return speakersPOJOList;
        }catch (JsonSyntaxException e){
            return null;
        }
    }

    /**
     * Parses the same way as parseSpeakersList, but into UpdatePOJO; makeApiUpdateRequest treats a
     * null result and an empty one alike.
     */
    public List<UpdatePOJO> parseUpdateList(String strUpdate){
        Gson gson=new Gson();
        try {
            UpdatePOJO[] featureUpdates = gson.fromJson(strUpdate, UpdatePOJO[].class);
            List<UpdatePOJO> listFeatureUpdates=Arrays.asList(featureUpdates);
            Log.d(TAG,"parseUpdateList"+listFeatureUpdates.toString());
            return listFeatureUpdates;
        }catch (JsonSyntaxException e){
            return null;
        }
    }

    /**
     * Stores the downloaded speakers off the main thread. It holds the fragment only through a
     * WeakReference, so it does not keep a collected fragment alive, and each step then skips its
     * work.
     */
    private static class DBProcessingTask extends AsyncTask<List<SpeakersPOJO>,Void,String>{
        private WeakReference<NationalFragment> mParentFragment=null;
        private SplashDAO spDAO;
        private EventPOJO eventPOJO;
        private List<UpdatePOJO> updatePOJOList;

        public DBProcessingTask(NationalFragment fragment,EventPOJO eventPOJO,List<UpdatePOJO>updatePOJOList){
            this.eventPOJO=eventPOJO;
            mParentFragment=new WeakReference<NationalFragment>(fragment);
            this.updatePOJOList=updatePOJOList;

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // spDAO is created only while the fragment is alive. A cleared WeakReference stays
            // cleared, so doInBackground sees a live fragment only if this step also saw one, and
            // spDAO is always set when it is used.
            NationalFragment fragment=mParentFragment.get();
            if(fragment!=null) {
                fragment.setProgressStatus(View.VISIBLE);
                spDAO = new SplashDAO(fragment.getActivity());
            }
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(List<SpeakersPOJO>... params) {
            NationalFragment fragment=mParentFragment.get();
            if(fragment!=null){
                // A result above zero counts as success, and only then are the feature's insert
                // and deselect statuses updated; in both branches the update rows for this feature
                // are still written.
                long result=spDAO.insertFeatureSpeakersNDetails(params[0]);
                if (result>0){
                    spDAO.updateFeatureInsertStatus(eventPOJO);
                    spDAO.updateFeatureDeselectStatus(eventPOJO);
                    // This uses the fragment's splashDAO on the background thread.
                    fragment.doModifyUpdateTable(eventPOJO,updatePOJOList);
                    return "success";
                }else{
                    fragment.doModifyUpdateTable(eventPOJO,updatePOJOList);
                    return "failure";
                }
            }
            return "failure";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            NationalFragment fragment=mParentFragment.get();
            if(fragment!=null) {
                fragment.setProgressStatus(View.GONE);
                // result is always one of the two strings doInBackground returns.
                if (result.equals("success")) {
                    fragment.updateRecyclerView();

                } else if (result.equals("failure")) {
                    fragment.showFailedToast();
                }
            }
        }
    }

    /**
     * Restores the download prompt; strFeatureName fills the message text.
     */
    private void showFailedToast(){
        layNoDataDownloaded.setVisibility(View.VISIBLE);
        setProgressStatus(View.GONE);
        Toast.makeText(getActivity(),"Will download when "+strFeatureName+" are finalized !" , Toast.LENGTH_SHORT).show();
    }
    /**
     * Applies every update entry whose feature_code equals the event's code, one modifyUpdateTable
     * call each. For example, with entry codes "102", "126", "102" and event code "102", the first
     * and third entries are applied. A null or empty list does nothing.
     */
    private void doModifyUpdateTable(EventPOJO eventPOJO, List<UpdatePOJO> listUpdateFeatures) {
        if(listUpdateFeatures!=null && !listUpdateFeatures.isEmpty()) {
            for (int i = 0; i < listUpdateFeatures.size(); i++) {
                if (eventPOJO.getFeatureCode().equals(listUpdateFeatures.get(i).getFeature_code())) {
                    splashDAO.modifyUpdateTable(eventPOJO, listUpdateFeatures.get(i));
                }
            }
        }
    }
    /**
     * Reloads from the database instead of reusing the downloaded list, so the rows shown are the
     * ones stored, sorted by faculty_name; a new adapter replaces the old one, and the click
     * listener reads the new list.
     */
    private void updateRecyclerView() {
        recyclerView.setVisibility(View.VISIBLE);
        nationalList=speakerDAO.getAllNationalSpeaker();
        if(nationalList!=null && !nationalList.isEmpty()){
            recyclerView.setVisibility(View.VISIBLE);
            layNoDataDownloaded.setVisibility(View.GONE);
        }else{
            layNoDataDownloaded.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        adapter=new SpeakersRecyclerViewAdapter(getActivity(),nationalList);
        recyclerView.setAdapter(adapter);
    }

}
