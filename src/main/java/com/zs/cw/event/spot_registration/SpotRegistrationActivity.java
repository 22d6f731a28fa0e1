/*
 * Shows one fixed web page inside an in-app WebView under a toolbar that has an up arrow. onCreate
 * turns on JavaScript and wide viewport mode, then startWebView checks connectivity through
 * GlobalClass before it attaches a client and loads the page; without a network it shows an alert
 * and the view stays empty. Link taps stay in the same view, and the back key steps through the
 * view's history before it leaves the activity.
 */
package com.zs.cw.event.spot_registration;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zs.cw.event.R;
import com.zs.cw.event.common.GlobalClass;

public class SpotRegistrationActivity extends AppCompatActivity {
    WebView spot_registration;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spot_registration);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spot_registration=(WebView)findViewById(R.id.webview_spotregistration);
        spot_registration.getSettings().setJavaScriptEnabled(true);
        spot_registration.getSettings().setUseWideViewPort(true);
        startWebView("https://code.tutsplus.com/tutorials/reading-nfc-tags-with-android--mobile-17278");
    }

    private void startWebView(String url) {
        if (GlobalClass.isNetworkAvailable(this)) {
            //Create new webview Client to show progress dialog
            //When opening a url or click on link
            spot_registration.setWebViewClient(new WebViewClient() {
                // Created lazily on the first resource load and kept for the life of this client,
                // so later resource loads never stack more dialogs.
                ProgressDialog progressDialog;

                //If you will not use this method url links are opeen in new brower not in webview
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true after loading the url here tells the WebView that the
                    // navigation is handled, which keeps it inside this view.
                    view.loadUrl(url);
                    return true;
                }

                //Show loader on url load
                @Override
                public void onLoadResource(WebView view, String url) {
                    // onLoadResource fires once per resource, so the null check shows the dialog
                    // only once per client; after it is dismissed it does not come back for later
                    // pages.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(SpotRegistrationActivity.this);
                        progressDialog.setMessage("Loading...");
                        progressDialog.show();
                        progressDialog.setCancelable(false);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {

                    // The try covers a page that finishes before any resource load has created the
                    // dialog, when progressDialog is still null.
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                }
            });
            spot_registration.getSettings().setJavaScriptEnabled(true);
            spot_registration.loadUrl(url);
        } else {
            GlobalClass.showAlertFragment("", "No Internet Connection !", getFragmentManager());
        }
    }
    @Override
    public void onBackPressed() {
        // Go back in the web history if there is any
        if (spot_registration.canGoBack()) {
            spot_registration.goBack();
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                // The up arrow closes the activity at once instead of stepping back through web
                // history as the back key does.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
