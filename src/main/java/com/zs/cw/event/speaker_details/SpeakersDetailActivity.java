/*
 * Shows one speaker's details. The speaker arrives parcelled in the launching intent, the topics
 * are fetched from SpeakerDAO by faculty name, and optional rows are hidden when their value is
 * empty. onCreate reads the extras, sets the title, binds views through initView, loads and
 * attaches topics, and finally calls setupValues; initView has to precede both because they use
 * the fields it assigns. With no topics, the list is replaced by a no-topic layout. The profile
 * photo is loaded by Glide and drawn as a circle.
 */
package com.zs.cw.event.speaker_details;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zs.cw.event.R;

import java.util.List;

public class SpeakersDetailActivity extends AppCompatActivity {
    private final static String TAG = SpeakersDetailActivity.class.getSimpleName();
    private ImageView imgSpeakerProfile;
    private TextView txtName, txtDesignation, txtCountry, txtQualification, txtProfile, txtProfileTitle;
    private CardView cardView;
    private RecyclerView topicRecyclerView;
    private SpeakerTopicAdapter adapter;
    private SpeakerPOJO speakerPOJO;
    private SpeakerDAO speakerDAO;
    private List<String> topicList;
    private RelativeLayout layoutNoTopic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speakers_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);


        // The code below dereferences speakerPOJO, so the launching intent must carry the
        // "SpeakerItem" parcel, as SpeakerSearchAdapter sets it.
        Bundle b = getIntent().getExtras();
        String strFeatureName = null;
        if (b != null) {
            speakerPOJO = b.getParcelable("SpeakerItem");
            strFeatureName = b.getString("strFeatureName");
        }
        // For example, "Indian speaker" gives "Indian speaker Details". A missing extra gives
        // "null Details" through string concatenation.
        toolbar.setTitle(strFeatureName + " Details");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Log.d(TAG, "Parcel::" + speakerPOJO.toString());
        initView();
        speakerDAO = new SpeakerDAO(this);

        // Topics are looked up by the speaker's faculty name, not by any id.
        topicList = speakerDAO.getAllTopics(speakerPOJO.getFaculty_name());

        Log.d(TAG, "Topics::" + topicList.toString());
        // With no topics, the list is hidden and the placeholder layout is shown. The adapter is
        // still attached below, and with zero items it draws nothing.
        if (topicList == null || topicList.isEmpty()) {
            topicRecyclerView.setVisibility(View.GONE);
            layoutNoTopic.setVisibility(View.VISIBLE);
        }
        topicRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        topicRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        topicRecyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new SpeakerTopicAdapter(this, topicList);
        topicRecyclerView.setAdapter(adapter);


        // Runs last, after initView has bound every view that it fills.
        setupValues(speakerPOJO);


    }

    private void setupValues(SpeakerPOJO speakerPOJO) {
        txtName.setText(speakerPOJO.getFaculty_name());

        // Each optional field follows the same rule: a non-empty value is shown with a label, such
        // as "Qualification: PhD", and a null or empty one sets the view to GONE so it takes no
        // space.
        if (speakerPOJO.getQualification() != null && !speakerPOJO.getQualification().isEmpty())
            txtQualification.setText("Qualification: " + speakerPOJO.getQualification());
        else
            txtQualification.setVisibility(View.GONE);

        if (speakerPOJO.getCountry() != null && !speakerPOJO.getCountry().isEmpty())
            txtCountry.setText("Country: " + speakerPOJO.getCountry());
        else
            txtCountry.setVisibility(View.GONE);

        if (speakerPOJO.getDesignation() != null && !speakerPOJO.getDesignation().isEmpty())
            txtDesignation.setText("Designation: " + speakerPOJO.getDesignation());
        else
            txtDesignation.setVisibility(View.GONE);

        // An empty profile hides both the text and its card. A non-empty one makes the title
        // visible.
        if (speakerPOJO.getProfile() != null && !speakerPOJO.getProfile().isEmpty()) {
            txtProfileTitle.setVisibility(View.VISIBLE);
            String strProfile = speakerPOJO.getProfile();
            // Replaces the two-character sequence backslash-n stored in the text with the platform
            // line separator before the text is parsed as HTML.
            String modiProfile = strProfile.replace("\\n", System.getProperty("line.separator"));
            txtProfile.setText(Html.fromHtml(modiProfile));
        } else {
            txtProfile.setVisibility(View.GONE);
            cardView.setVisibility(View.GONE);
        }

        // Same circular-crop loading as the list rows, but tied to this activity and using the
        // user_icon placeholder.
        Glide.with(this)
                .load(speakerPOJO.getImage())
                .asBitmap()
                .thumbnail(0.5f)
                .placeholder(R.drawable.user_icon)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(imgSpeakerProfile) {
                    @Override
                    protected void setResource(Bitmap resource) {

                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imgSpeakerProfile.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }


    /**
     * Binds every view field. It must run after setContentView, because findViewById searches the
     * layout set there.
     */
    private void initView() {
        cardView = (CardView) findViewById(R.id.card_speaker_profile);
        imgSpeakerProfile = (ImageView) findViewById(R.id.img_speaker_profile);
        txtName = (TextView) findViewById(R.id.txt_speaker_name);
        txtDesignation = (TextView) findViewById(R.id.txt_speaker_designation);
        txtCountry = (TextView) findViewById(R.id.txt_speaker_country);
        txtQualification = (TextView) findViewById(R.id.txt_speaker_qualification);
        txtProfile = (TextView) findViewById(R.id.txt_speaker_profile);
        txtProfileTitle = (TextView) findViewById(R.id.txt_profile_title);

        topicRecyclerView = (RecyclerView) findViewById(R.id.speaker_topic_recyclerview);
        layoutNoTopic = (RelativeLayout) findViewById(R.id.layout_no_topic);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
