/*
 * Shows one attraction full-screen. onCreate sets up the toolbar with an up arrow, then reads the
 * AttractionsPOJO that AttractionAdapter parcelled into the launching Intent. setValues writes
 * that object's title into the collapsing toolbar and the body, renders its HTML description, and
 * loads its icon. initViews must run before setValues, because setValues writes to the view fields
 * that initViews assigns.
 */
package com.zs.cw.event.attraction;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zs.cw.event.R;
import com.zs.cw.event.splash.feature_models.AttractionsPOJO;

public class AttractionDetailActivity extends AppCompatActivity {

    private static final String TAG = AttractionDetailActivity.class.getSimpleName();

    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView imgIcon;
    private TextView txtTitle, txtDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attraction_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // After setSupportActionBar, this enables the up arrow. A tap on it arrives in
        // onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle bundle = getIntent().getExtras();

        initViews();
        // The cast is needed because getParcelable is generic over its return type.
        setValues((AttractionsPOJO) bundle.getParcelable(AttractionAdapter.ITEM_PARCEL_FROM_ATTRACTION_ADAPTER));

    }

    private void initViews() {
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        txtTitle = (TextView) findViewById(R.id.txt_attraction_title);
        txtDesc = (TextView) findViewById(R.id.txt_attraction_desc);
        imgIcon = (ImageView) findViewById(R.id.img_attraction_icon);
    }


    private void setValues(AttractionsPOJO pojo) {

        collapsingToolbar.setTitle(pojo.getTitle());
        txtTitle.setText(pojo.getTitle());

        // A null description leaves the layout's own text in place. This screen is never recycled,
        // so no stale text can remain.
        if (pojo.getDescription() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txtDesc.setText(Html.fromHtml(pojo.getDescription(), Html.FROM_HTML_MODE_COMPACT));

            } else {
                txtDesc.setText(Html.fromHtml(pojo.getDescription()));
            }
        }

        // fitCenter shows the whole image scaled to fit, with no circular crop as in the list. The
        // same disk cache strategy lets this load reuse a cached source.
        Glide.with(this)
                .load(pojo.getIcon())
                .asBitmap()
                .thumbnail(0.5f)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgIcon);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // finish closes this screen and returns to whatever started it. The superclass is still
        // called for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
