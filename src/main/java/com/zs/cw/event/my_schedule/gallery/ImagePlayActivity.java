/*
 * Pages through the image URLs passed in the "urlList" extra, starting at the index in "position"
 * or at the first image when that extra is absent.
 */
package com.zs.cw.event.my_schedule.gallery;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.zs.cw.event.R;

/**
 * Full-screen, zoomable pager over the session's images ("urlList"), opened at the tapped one
 * ("position").
 */
public class ImagePlayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_activity_image_play);
        ViewPager viewPager = (ViewPager) findViewById(R.id.schedule_pager_images);
        viewPager.setAdapter(new ImageAdapter(this, getIntent().getStringArrayListExtra("urlList")));
        // The current item is set after the adapter, because the pager needs its items before it
        // can jump to one.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
