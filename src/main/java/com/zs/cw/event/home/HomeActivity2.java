/*
 * Builds the event home screen from stored event data: it reads event details from the
 * "event_wizard_pref" preferences, subscribes to the event's push topic, loads the logo, and adds
 * one horizontal feature row per group returned by HomeDAO. A second, flat feature list from the
 * DAO gets icon ids, loses codes 123 and 126 and has code 102 renamed, then feeds a search grid
 * that replaces the rows while the SearchView holds text. Taps on features arrive in
 * groupMenuItemClicked, which maps each feature code to a screen. The settings screen is opened
 * for a result that can send the user back to event selection, and Back must be pressed twice
 * within two seconds to leave.
 */
package com.zs.cw.event.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zs.cw.event.R;
import com.zs.cw.event.about.AboutActivity;
import com.zs.cw.event.accomodation.AccomodationActivity;
import com.zs.cw.event.app_help.AppHelpActivity;
import com.zs.cw.event.attendees.AttendeesActivity;
import com.zs.cw.event.attraction.AttractionActivity;
import com.zs.cw.event.common.AutofitRecyclerView;
import com.zs.cw.event.common.Constants;
import com.zs.cw.event.directory.DirectoryCategoryActivity;
import com.zs.cw.event.event_validation.EventChooseActivity;
import com.zs.cw.event.event_validation.FeaturePOJO;
import com.zs.cw.event.exhibitors.ExhibitorsActivity;
import com.zs.cw.event.feedback.FeedbackActivity;
import com.zs.cw.event.flight_schedule.FlightScheduleActivity;
import com.zs.cw.event.info_center.InfoCenterActivity;
import com.zs.cw.event.message.MessageActivity;
import com.zs.cw.event.my_schedule.MyScheduleActivity;
import com.zs.cw.event.notification.NotificationActivity;
import com.zs.cw.event.notification.send_notification.SendNotificationActivity;
import com.zs.cw.event.parking.ParkingActivity;
import com.zs.cw.event.pickup.PickupActivity;
import com.zs.cw.event.posters.PosterActivity;
import com.zs.cw.event.program.ProgramActivity;
import com.zs.cw.event.social_media.SocialMediaActivity;
import com.zs.cw.event.speaker_details.SpeakersContainerActivity;
import com.zs.cw.event.splash.feature_models.AttendeesPOJO;
import com.zs.cw.event.sponsors.SponsorsActivity;
import com.zs.cw.event.stall_layout.StallLayoutActivity;
import com.zs.cw.event.todays_program.TodaysProgramActivity;
import com.zs.cw.event.venue.VenueLayoutActivity;
import com.zs.cw.event.virtual_badge.BadgeLoginActivity;
import com.zs.cw.event.virtual_badge.VirtualBadgeActivity;
import com.zs.cw.event.website_polling_quiz.EventWebsiteActivity;
import com.zs.cw.event.website_polling_quiz.WebsiteActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeActivity2 extends AppCompatActivity {
    private static final String TAG = HomeActivity2.class.getSimpleName();
    private TextView txtEventName, txtNoFeatureErr, txtSponsorsLabel;
    /**
     * Supplies both the grouped features for the home rows and the flat list used by search; it is
     * created in onCreate before either read.
     */
    private HomeDAO homeDAO;
    private SharedPreferences preferences;
    private ImageView event_logo;
    private LinearLayout linearScrollLayout;
    /**
     * Flat list that filter searches. setupSearchList receives this same list object and removes
     * codes 123 and 126 from it in place, so search can never match those codes.
     */
    private List<FeaturePOJO> featuresList;
    private AutofitRecyclerView recyclerViewSearch;
    private SearchView searchView;
    private RelativeLayout searchResultLayout;
    /**
     * Created once in setupSearchList; onQueryTextChange swaps its contents through setFilter
     * instead of building a new adapter on each keystroke.
     */
    private HomeSearchAdapter searchAdapter;
    /**
     * True only during the two seconds after a first Back press: onBackPressed sets it and a
     * delayed Runnable clears it.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private ImageButton imgBtnAppSettings;
    private View viewSponsors;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must run before anything below, because every later step writes to views that initViews
        // looks up; until then those fields are null.
        initViews();
        // Event name, id, icon url and badge fields are all read from this file.
        preferences = getSharedPreferences("event_wizard_pref", MODE_PRIVATE);
        homeDAO = new HomeDAO(this);
        // A missing event_name key falls back to an empty title rather than failing.
        txtEventName.setText(preferences.getString("event_name", ""));
        // Code 115 is the code that groupMenuItemClicked opens as SponsorsActivity, so the
        // separate sponsors button shows the name the DAO holds for that feature.
        final String sponsorsName = homeDAO.getThisFeatureName("115");
        txtSponsorsLabel.setText(sponsorsName);
        // The topic name is the stored event id with the suffix _Android, so an event id of 42
        // subscribes to topic 42_Android.
        FirebaseMessaging.getInstance().subscribeToTopic(preferences.getString("event_id", "") + "_Android");
        Log.d(TAG, "subscribeToTopic:::" + preferences.getString("event_id", "") + "_Android");


        setEventLogo();

        // A LinkedHashMap keeps the DAO's group order, and inflateHomeLayout iterates it to add
        // rows to the screen in that same order.
        final LinkedHashMap<String, List<FeaturePOJO>> featuresFromDB = homeDAO.getFeaturesFromDB();

        for (Map.Entry<String, List<FeaturePOJO>> entry : featuresFromDB.entrySet()) {
            Log.d(TAG, entry.getKey() + ", " + entry.getValue());
        }

        inflateHomeLayout(featuresFromDB);

        viewSponsors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity2.this, SponsorsActivity.class);
                startActivity(intent);
            }
        });

        //region Set Search Query in recycle View
        featuresList = homeDAO.getAllFeatures();
        Log.d(TAG, "FeatureListDB::" + featuresList.toString());
        // The rename runs before setupSearchList, so the search grid shows and matches the name
        // Speakers for code 102; typing "spea" finds it whatever name the DAO stored.
        setupHomeFeature(featuresList);
        Log.d(TAG, "FinalFeatureList::" + featuresList.toString());
        // Assigns icons, removes hidden codes in place and creates the search adapter;
        // featuresList is modified by this call as well.
        setupSearchList(featuresList);

        //setup search
        searchView.setQueryHint("Search your feature here");
        ((EditText) searchView.findViewById(R.id.search_src_text)).setHintTextColor(getResources().getColor(R.color.white));
        ((EditText) searchView.findViewById(R.id.search_src_text)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) searchView.findViewById(R.id.search_button)).setImageResource(R.drawable.ic_search);
        ((ImageView) searchView.findViewById(R.id.search_close_btn)).setImageResource(R.drawable.ic_close);
        // Switches between the grouped rows and the search grid on every keystroke rather than
        // waiting for a submit.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {

                // An empty query restores the grouped rows and hides the search grid.
                if (newText.isEmpty()) {
                    linearScrollLayout.setVisibility(View.VISIBLE);
                    searchResultLayout.setVisibility(View.GONE);
                } else {
                    linearScrollLayout.setVisibility(View.GONE);
                    searchResultLayout.setVisibility(View.VISIBLE);
                    // Filtering always starts from the full featuresList, not the previous result,
                    // so deleting characters widens the matches again.
                    List<FeaturePOJO> mFilteredList = filter(featuresList, newText);
                    searchAdapter.setFilter(mFilteredList);
                    if (mFilteredList.isEmpty()) {
                        txtNoFeatureErr.setVisibility(View.VISIBLE);
                        txtNoFeatureErr.setText("No matching feature found !");
                    } else {
                        txtNoFeatureErr.setVisibility(View.GONE);
                    }
                }
                // Returning true marks the text change as handled by this listener.
                return true;

            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; the results
                // are already on screen from typing.
                return false;
            }
        });


        searchView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                // Returning false keeps the SearchView's default close behavior of clearing the
                // query.
                return false;
            }
        });

        imgBtnAppSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppSettings();
            }
        });

        //endregion

    }


    /**
     * Only looks up views from activity_home and sets no listeners; onCreate attaches those
     * afterwards.
     */
    private void initViews() {
        linearScrollLayout = findViewById(R.id.scroll_linear);
        viewSponsors = findViewById(R.id.layout_sponsor_option);
        txtEventName = findViewById(R.id.txt_home_event_name);
        event_logo = findViewById(R.id.imageView_eventlogo);
        txtNoFeatureErr = findViewById(R.id.txt_home_no_feature_err);
        txtSponsorsLabel = findViewById(R.id.txt_sponsors_label);
        recyclerViewSearch = findViewById(R.id.search_recyclerview);
        searchResultLayout = findViewById(R.id.search_layout_linear);
        searchView = findViewById(R.id.edt_home_search);
        imgBtnAppSettings = findViewById(R.id.img_btn_app_settings);
    }


    private void setEventLogo() {
        String event_icon_url = preferences.getString("icon_url", "");
        // Spaces are encoded as %20 so a URL whose file name contains spaces can still be
        // requested; no other character is escaped.
        event_icon_url = event_icon_url.replace(" ", "%20");
        Log.d(TAG, "event image:::" + event_icon_url);


        // An empty URL skips Glide entirely, leaving whatever image the layout already sets.
        if (!event_icon_url.isEmpty()) {
            // thumbnail(0.5f) shows a half-size version first, and DiskCacheStrategy.ALL caches
            // both the downloaded source and the resized result on disk.
            Glide.with(this).load(event_icon_url).asBitmap().atMost().thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new BitmapImageViewTarget(event_logo) {

                        // Overriding setResource replaces the target's default plain bitmap
                        // display, so the logo appears cropped to a circle.
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            event_logo.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }


    }

    //region Recycle View Filter
    private List<FeaturePOJO> filter(List<FeaturePOJO> models, String query) {
        // Both sides are lowercased, so matching is case-insensitive and by substring; for example
        // "SPON" matches "Sponsors". Result order follows the input list.
        query = query.toLowerCase();

        final List<FeaturePOJO> filteredModelList = new ArrayList<>();
        for (FeaturePOJO model : models) {
            final String text = model.getFeatureName().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }
    //endregion


    private void setupSearchList(List<FeaturePOJO> list) {
        // Both helpers change the passed list in place and return that same object, so list still
        // refers to the caller's list.
        list = setUpFeatureIcons(list);
        list = removeFeaturesNotToShowInMenu(list);

        // Tells the RecyclerView that adapter changes do not change its own size, so each filter
        // update avoids a full re-layout of the view.
        recyclerViewSearch.setHasFixedSize(true);
        searchAdapter = new HomeSearchAdapter(this, list, list.size());
        recyclerViewSearch.setAdapter(searchAdapter);
    }

    /**
     * Overrides the stored name of code 102 with "Speakers", changing the objects in place; it is
     * applied to the flat search list and to each group list.
     */
    private void setupHomeFeature(List<FeaturePOJO> list) {
        for (FeaturePOJO f : list) {
            if (f.getFeatureCode().equals("102")) {
                f.setFeatureName("Speakers");
            }
        }
    }


    /**
     * Each group becomes one item_home row holding a header and a horizontal RecyclerView. The row
     * is inflated without attaching and then added explicitly, so rows appear in map order.
     */
    private void inflateHomeLayout(LinkedHashMap<String, List<FeaturePOJO>> featuresFromDB) {
        for (String key : featuresFromDB.keySet()) {
            Log.d(TAG, "map item " + featuresFromDB.get(key).toString());
            View itemView = getLayoutInflater().inflate(R.layout.item_home, linearScrollLayout, false);
            TextView txtSectionName = itemView.findViewById(R.id.txt_feature_section_name);

            final FrameLayout frameRightArrow = itemView.findViewById(R.id.lay_right_arrow);
            final FrameLayout frameLeftArrow = itemView.findViewById(R.id.lay_left_arrow);

            // The header uses the first feature's group name, so each group list must hold at
            // least one feature or get(0) throws.
            txtSectionName.setText(featuresFromDB.get(key).get(0).getFeatureGroupName());
            RecyclerView recyclerView = itemView.findViewById(R.id.feature_recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // Icons are assigned before hidden codes are removed; the removal does not depend on
            // the icons.
            List<FeaturePOJO> list = setUpFeatureIcons(featuresFromDB.get(key));
            list = removeFeaturesNotToShowInMenu(list);

            // The rows come from a separate DAO call than the search list, so the rename must be
            // applied here too.
            setupHomeFeature(list);
            final HomeAdapter adapter = new HomeAdapter(this, list);
            recyclerView.setAdapter(adapter);
            linearScrollLayout.addView(itemView);

            // Keeps the left and right arrow hints in step with the scroll position of this row.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // With 8 items, last visible position 7 hides the right arrow and shows the
                    // left. Otherwise, first visible position 0 hides the left and shows the
                    // right. Between the ends neither branch runs and the arrows keep their last
                    // state. When every item fits on screen, the first branch wins.
                    if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() ==
                            adapter.getItemCount() - 1) {
                        //will execute when last item is visible
                        frameRightArrow.setVisibility(View.GONE);
                        frameLeftArrow.setVisibility(View.VISIBLE);
                    } else if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
                        //will execute when first item is visible
                        frameLeftArrow.setVisibility(View.GONE);
                        frameRightArrow.setVisibility(View.VISIBLE);
                    }
                }
            });

        }
    }

    /**
     * Sets the drawable for each known feature code. Codes with no case, such as 123 and 126, keep
     * whatever icon id they already had, and list order and size never change.
     */
    private List<FeaturePOJO> setUpFeatureIcons(List<FeaturePOJO> list) {
        for (int i = 0; i < list.size(); i++) {
            switch (list.get(i).getFeatureCode()) {
                case "100":
                    list.get(i).setFeatureIconId(R.drawable.programs);
                    break;
                case "101":
                    list.get(i).setFeatureIconId(R.drawable.posters);
                    break;
                case "102":
                    list.get(i).setFeatureIconId(R.drawable.speaker);
                    break;
                case "103":
                    list.get(i).setFeatureIconId(R.drawable.attendes);
                    break;
                case "104":
                    list.get(i).setFeatureIconId(R.drawable.directory);
                    break;
                case "105":
                    list.get(i).setFeatureIconId(R.drawable.parkinginstruction);
                    break;
                case "106":
                    list.get(i).setFeatureIconId(R.drawable.pickupschedule);
                    break;
                case "107":
                    list.get(i).setFeatureIconId(R.drawable.flightschedule);
                    break;
                case "108":
                    list.get(i).setFeatureIconId(R.drawable.accomodation);
                    break;
                case "109":
                    list.get(i).setFeatureIconId(R.drawable.venuelayout);
                    break;
                case "110":
                    list.get(i).setFeatureIconId(R.drawable.stalllayout);
                    break;
                case "111":
                    list.get(i).setFeatureIconId(R.drawable.message);
                    break;
                case "112":
                    list.get(i).setFeatureIconId(R.drawable.attraction);
                    break;
                case "113":
                    list.get(i).setFeatureIconId(R.drawable.about);
                    break;
                case "114":
                    list.get(i).setFeatureIconId(R.drawable.exhibitors);
                    break;
                case "115":
                    list.get(i).setFeatureIconId(R.drawable.sponsors);
                    break;
                case "116":
                    list.get(i).setFeatureIconId(R.drawable.info);
                    break;
                case "117":
                    list.get(i).setFeatureIconId(R.drawable.help);
                    break;
                case "118":
                    list.get(i).setFeatureIconId(R.drawable.feedback);
                    break;
                case "119":
                    list.get(i).setFeatureIconId(R.drawable.notification);
                    break;
                case "120":
                    list.get(i).setFeatureIconId(R.drawable.virtualbadge);
                    break;
                case "121":
                    list.get(i).setFeatureIconId(R.drawable.socialmedia);
                    break;
                case "122":
                    list.get(i).setFeatureIconId(R.drawable.website);
                    break;
                case "124":
                    list.get(i).setFeatureIconId(R.drawable.todays);
                    break;
                case "125":
                    list.get(i).setFeatureIconId(R.drawable.schedule);
                    break;
                case "127":
                    list.get(i).setFeatureIconId(R.drawable.spot_registration);
                    break;
                case "128":
                    list.get(i).setFeatureIconId(R.drawable.polling);
                    break;
                case "129":
                    list.get(i).setFeatureIconId(R.drawable.quiz);
                    break;
                case "130":
                    list.get(i).setFeatureIconId(R.drawable.send_notification);
                    break;
                case "131":
                    list.get(i).setFeatureIconId(R.drawable.login);
                    break;

                default:
                    break;


            }
        }

        return list;
    }

    /**
     * Removes codes 123 and 126 from the given list in place; every other code stays in its
     * original order.
     */
    private List<FeaturePOJO> removeFeaturesNotToShowInMenu(List<FeaturePOJO> list) {


        for (int i = 0; i < list.size(); i++) {
            switch (list.get(i).getFeatureCode()) {
                case "123":
                    list.remove(list.get(i));
                    // Stepping back makes the loop re-check the index that the next element has
                    // slid into. For [100, 123, 126, 101], 123 is removed at index 1, then 126,
                    // now at index 1, is removed too, and 101 is kept.
                    i--;
                    break;
                case "126":
                    list.remove(list.get(i));
                    i--;
                    break;


                default:
                    break;


            }
        }

        return list;
    }

    //homescreen menu item on click
    public void groupMenuItemClicked(FeaturePOJO featurePOJO) {

        // Each code opens one screen. Codes with no case, including 123 and 126, do nothing.
        switch (featurePOJO.getFeatureCode()) {
            case "100":
                doStartActivity(ProgramActivity.class);
                break;
            case "101":
                doStartActivity(PosterActivity.class);
                break;
            case "102":
                doStartActivity(SpeakersContainerActivity.class);
                break;
            case "103":
                doStartActivity(AttendeesActivity.class);
                break;
            case "104":
                doStartActivity(DirectoryCategoryActivity.class);
                break;
            case "105":
                doStartActivity(ParkingActivity.class);
                break;
            case "106":
                doStartActivity(PickupActivity.class);
                break;
            case "107":
                doStartActivity(FlightScheduleActivity.class);
                break;
            case "108":
                doStartActivity(AccomodationActivity.class);
                break;
            case "109":
                doStartActivity(VenueLayoutActivity.class);
                break;
            case "110":
                doStartActivity(StallLayoutActivity.class);
                break;
            case "111":
                doStartActivity(MessageActivity.class);
                break;
            case "112":
                doStartActivity(AttractionActivity.class);
                break;
            case "113":
                doStartActivity(AboutActivity.class);
                break;
            case "114":
                doStartActivity(ExhibitorsActivity.class);
                break;
            case "115":
                doStartActivity(SponsorsActivity.class);
                break;
            case "116":
                doStartActivity(InfoCenterActivity.class);
                break;
            case "117":
                doStartActivity(AppHelpActivity.class);
                break;
            case "118":
                doStartActivity(FeedbackActivity.class);
                break;
            case "119":
                doStartActivity(NotificationActivity.class);
                break;
            case "120":
                // A stored uniqueID opens the badge directly, with fields read from preferences;
                // without one the user goes to BadgeLoginActivity first.
                if (preferences.getString("uniqueID", null) != null) {
                    Intent intent1 = new Intent(HomeActivity2.this, VirtualBadgeActivity.class);
                    intent1.putExtra("BadgeDetailsParcel", getUserDataFromPref());
                    startActivity(intent1);
                } else {
                    doStartActivity(BadgeLoginActivity.class);
                }
                break;
            case "121":
                doStartActivity(SocialMediaActivity.class);
                break;
            case "122":
                // The featureCode extra tells EventWebsiteActivity which feature launched it.
                Intent intent = new Intent(HomeActivity2.this, EventWebsiteActivity.class);
                intent.putExtra("featureCode", "122");
                startActivity(intent);
                break;
            case "124":
                doStartActivity(TodaysProgramActivity.class);
                break;
            case "125":
                doStartActivity(MyScheduleActivity.class);
                break;
            case "127":
                // Codes 127, 128 and 129 all open WebsiteActivity, told apart only by the
                // featureCode extra.
                Intent intent1 = new Intent(HomeActivity2.this, WebsiteActivity.class);
                intent1.putExtra("featureCode", "127");
                startActivity(intent1);
                break;
            case "128":
                Intent intent2 = new Intent(HomeActivity2.this, WebsiteActivity.class);
                intent2.putExtra("featureCode", "128");
                startActivity(intent2);
                break;
            case "129":
                Intent intent3 = new Intent(HomeActivity2.this, WebsiteActivity.class);
                intent3.putExtra("featureCode", "129");
                startActivity(intent3);
                break;
            case "130":
                doStartActivity(SendNotificationActivity.class);
                break;
            case "131":
                // Same branch as code 120: an existing uniqueID shows the badge, otherwise the
                // user is sent to log in.
                if (preferences.getString("uniqueID", null) != null) {
                    Intent intent5 = new Intent(HomeActivity2.this, VirtualBadgeActivity.class);
                    intent5.putExtra("BadgeDetailsParcel", getUserDataFromPref());
                    startActivity(intent5);
                } else {
                    doStartActivity(BadgeLoginActivity.class);
                }
                break;
            default:

                break;

        }
    }

    /**
     * Builds a fresh object on each call; any missing key becomes an empty string, so the badge
     * screen never receives null fields from here.
     */
    private AttendeesPOJO getUserDataFromPref() {
        AttendeesPOJO badgeDetailsParcel = new AttendeesPOJO();
        badgeDetailsParcel.setName(preferences.getString("name", ""));
        badgeDetailsParcel.setPhoto(preferences.getString("image", ""));
        badgeDetailsParcel.setRegister_number(preferences.getString("reg_no", ""));
        badgeDetailsParcel.setCategory_name(preferences.getString("category_name", ""));
        return badgeDetailsParcel;
    }


    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    private void doStartActivity(Class<?> activityClass) {
        Intent intent = new Intent(HomeActivity2.this, activityClass);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from settings sends the user back to event selection and closes this screen
        // so Back does not return to the old event.
        if (requestCode == Constants.REQ_APP_SETTINGS_CODE && resultCode == RESULT_OK) {
            Intent intent = new Intent(HomeActivity2.this, EventChooseActivity.class);
            startActivity(intent);
            finish();
        }
    }


    private void openAppSettings() {
        // The result comes back in onActivityResult.
        Intent intent = new Intent(HomeActivity2.this, AppSettingsActivity.class);
        startActivityForResult(intent, Constants.REQ_APP_SETTINGS_CODE);
    }

    @Override
    public void onBackPressed() {
        // A second press while the flag is still set falls through to the normal Back handling and
        // leaves the screen.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Press once again to exit", Toast.LENGTH_SHORT).show();

        // Clears the flag after 2000 ms. A first press at 0 s and a second at 1.5 s exits; a
        // second press at 2.5 s only shows the toast again and restarts the window.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

}
