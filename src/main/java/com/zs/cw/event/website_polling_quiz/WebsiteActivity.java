package com.zs.cw.event.website_polling_quiz;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zs.cw.event.R;
import com.zs.cw.event.common.Constants;
import com.zs.cw.event.common.GlobalClass;
import com.zs.cw.event.todays_program.TodayDAO;

/**
 * Shows a feature's web page (its tb_feature URL) in a WebView, titled with the feature's name:
 * spot registration, polling or quiz, by the "featureCode" extra. Links stay in the WebView, and
 * Back steps through its history before leaving.
 */
public class WebsiteActivity extends AppCompatActivity {

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_activity_website);
        TodayDAO todayDAO = new TodayDAO(this);
        String featureCode = getFeatureCode();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(todayDAO.getThisFeatureName(featureCode));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressBar = (ProgressBar) findViewById(R.id.schedule_progress_web);
        webView = (WebView) findViewById(R.id.schedule_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        // With a client set, followed links load here instead of in a browser app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        if (GlobalClass.isNetworkAvailable(this)) {
            webView.loadUrl(todayDAO.getFeatureUrl(featureCode));
        } else {
            progressBar.setVisibility(View.GONE);
            GlobalClass.showAlertFragment("", Constants.ERR_INTERNET_FAILURE_MSG, getFragmentManager());
        }
    }

    /**
     * The code of the feature whose page this screen shows.
     */
    protected String getFeatureCode() {
        return getIntent().getStringExtra("featureCode");
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
