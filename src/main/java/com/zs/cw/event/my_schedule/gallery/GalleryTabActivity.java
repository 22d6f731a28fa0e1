/*
 * Shows a three-tab screen (Image, Video, Audio) whose pages list media files found in one session
 * folder on external storage. onCreate reads the event name from shared preferences and the
 * session name from the launching intent. Both must be read before the three scans run, because
 * each scan builds the folder path from them. The scan methods share that folder and the listFile
 * field and differ only in the extension they keep. Their lists go to GalleryPagerAdapter with the
 * tab count, and two listeners keep the ViewPager and TabLayout on the same position.
 */
package com.zs.cw.event.my_schedule.gallery;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.zs.cw.event.R;

import java.io.File;
import java.util.ArrayList;

public class GalleryTabActivity extends AppCompatActivity {

    private File[] listFile;
    private GalleryPagerAdapter adapter;
    private SharedPreferences sp;
    private String strEveName, sessionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_tab);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sp = getSharedPreferences("event_wizard_pref", Context.MODE_PRIVATE);
        // A missing "event_name" entry falls back to the default given here, so that path segment
        // comes out empty.
        strEveName = sp.getString("event_name", "");
        // With no "session_name" extra this is null, and string concatenation then puts the text
        // "null" into the folder path.
        sessionName = getIntent().getStringExtra("session_name");

        //Initializing the tablayout
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Tabs take positions 0, 1 and 2 in the order added here, and onTabSelected passes that
        // position to the pager, so the adapter's page order must match this order.
        tabLayout.addTab(tabLayout.newTab().setText("Image"));
        tabLayout.addTab(tabLayout.newTab().setText("Video"));
        tabLayout.addTab(tabLayout.newTab().setText("Audio"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Each scan lists the directory again and returns its own list, so their order does not
        // change the results; listFile is left holding the last listing.
        ArrayList<String> vedioList = getFromSdcardVedio();
        ArrayList<String> imageList = getFromSdcardImage();
        ArrayList<String> audioList = getFromSdcardAudio();

        //Initializing viewPager
        final ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager_gallery);

        //Creating our pager adapter
        adapter = new GalleryPagerAdapter(getFragmentManager(), tabLayout.getTabCount(), imageList, vedioList, audioList);

        //Adding adapter to pager
        viewPager.setAdapter(adapter);

        //Keeping tabs and pages in sync
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Swipes update the selected tab through the page-change listener above, and taps on a tab
        // move the pager here, so either control keeps the other in step.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Returns the absolute paths of files in the session folder ending in exactly ".jpg". The
     * match is case-sensitive, so ".JPG" is skipped. Returns an empty list when the folder does
     * not exist or cannot be listed. Each scan overwrites listFile.
     */
    public ArrayList<String> getFromSdcardImage() {
        ArrayList<String> arrayList = new ArrayList<>();
        // The folder is <external storage>/EventWizard/Media/<event>/<session>; File resolves the
        // child string against the storage root, so its leading slash does not make it absolute.
        File file = new File(Environment.getExternalStorageDirectory(), "/EventWizard/Media/" + strEveName + "/" + sessionName);

        // A missing path or a plain file fails this check, and the empty list is returned.
        if (file.isDirectory()) {
            listFile = file.listFiles();

            // listFiles returns null on an I/O error, and the null test in the loop condition then
            // ends the loop with no entries.
            for (int i = 0; listFile != null && i < listFile.length; i++) {
                String path = listFile[i].getAbsolutePath();
                // The last dot is searched in the whole absolute path, so for "/a.b/c" the
                // extension is ".b/c", which matches none of the extensions and is skipped.
                int dot = path.lastIndexOf(".");
                // A path with no dot anywhere has no extension and is skipped.
                if (dot < 0) continue;
                String extension = path.substring(dot);
                Log.v("ext",extension);
                if (extension.equals(".jpg")) {
                    arrayList.add(listFile[i].getAbsolutePath());
                    Log.v("gallery video: " + i, "" + listFile[i].toString());
                }
            }
        }
        return arrayList;
    }

    /**
     * Same scan as getFromSdcardImage, but it keeps only names ending in exactly ".mp4", matched
     * case-sensitively.
     */
    public ArrayList<String> getFromSdcardVedio() {
        ArrayList<String> arrayList = new ArrayList<>();
        File file = new File(Environment.getExternalStorageDirectory(), "/EventWizard/Media/" + strEveName + "/" + sessionName);
        if (file.isDirectory()) {
            listFile = file.listFiles();

            for (int i = 0; listFile != null && i < listFile.length; i++) {
                String path = listFile[i].getAbsolutePath();
                int dot = path.lastIndexOf(".");
                if (dot < 0) continue;
                String extension = path.substring(dot);
                Log.v("ext",extension);
                if (extension.equals(".mp4")) {
                    arrayList.add(listFile[i].getAbsolutePath());
                    Log.v("gallery video: " + i, "" + listFile[i].toString());
                }
            }
        }
        return arrayList;
    }

    /**
     * Same scan again, keeping only names ending in exactly ".mp3", matched case-sensitively.
     */
    public ArrayList<String> getFromSdcardAudio() {
        ArrayList<String> arrayList = new ArrayList<>();
        File file = new File(Environment.getExternalStorageDirectory(), "/EventWizard/Media/" + strEveName + "/" + sessionName);
        if (file.isDirectory()) {
            listFile = file.listFiles();

            for (int i = 0; listFile != null && i < listFile.length; i++) {
                String path = listFile[i].getAbsolutePath();
                int dot = path.lastIndexOf(".");
                if (dot < 0) continue;
                String extension = path.substring(dot);
                Log.v("ext",extension);
                if (extension.equals(".mp3")) {
                    arrayList.add(listFile[i].getAbsolutePath());
                    Log.v("gallery Audio: " + i, "" + listFile[i].toString());
                }
            }
        }
        return arrayList;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate closes this activity, and the call still falls through
        // to the superclass.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
