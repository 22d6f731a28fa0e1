/*
 * Checks the web page screens against the medical event's data. The social media, event website
 * and generic website screens each load the page for their feature code under the event server's
 * pages path, titled by the feature's name and with JavaScript on. Spot registration loads a fixed
 * page in its own WebView. Other tests drive the WebViewClient by hand to check the progress view,
 * link handling and back navigation, and cut the network to check that nothing loads and an alert
 * explains why.
 */
package com.zs.cw.event.website_polling_quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import com.zs.cw.event.R;
import com.zs.cw.event.TestEvents;
import com.zs.cw.event.common.Constants;
import com.zs.cw.event.social_media.SocialMediaActivity;
import com.zs.cw.event.spot_registration.SpotRegistrationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebsiteActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestEvents.server();
        TestEvents.loadEvent(TestEvents.MED);
    }

    @Test
    public void socialMediaLoadsFeature121sPage() {
        // Social media takes no intent extra and shows feature 121.
        Activity screen = Robolectric.buildActivity(SocialMediaActivity.class).setup().get();
        assertShows(screen, "121", "Social Media");
    }

    @Test
    public void eventWebsiteLoadsThePageOfTheFeatureHomePasses() {
        // Home passes the feature code in the "featureCode" extra, and the screen loads that
        // feature's page.
        Intent intent = new Intent(context, EventWebsiteActivity.class).putExtra("featureCode", "122");
        Activity screen = Robolectric.buildActivity(EventWebsiteActivity.class, intent).setup().get();
        assertShows(screen, "122", "Event Website");
    }

    @Test
    public void websiteLoadsThePageOfTheFeatureHomePasses() {
        Intent intent = new Intent(context, WebsiteActivity.class).putExtra("featureCode", "128");
        Activity screen = Robolectric.buildActivity(WebsiteActivity.class, intent).setup().get();
        assertShows(screen, "128", "Polling");
    }

    @Test
    public void spotRegistrationLoadsItsPage() {
        Activity screen = Robolectric.buildActivity(SpotRegistrationActivity.class).setup().get();
        WebView webView = screen.findViewById(R.id.webview_spotregistration);
        // Unlike the other screens, this URL depends on neither the event nor a feature.
        assertEquals("https://code.tutsplus.com/tutorials/reading-nfc-tags-with-android--mobile-17278",
                shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void progressShowsUntilThePageIsLoadedAndBackStepsThroughThePagesFirst() {
        Intent intent = new Intent(context, WebsiteActivity.class).putExtra("featureCode", "129");
        Activity screen = Robolectric.buildActivity(WebsiteActivity.class, intent).setup().get();
        WebView webView = screen.findViewById(R.id.schedule_webview);
        ShadowWebView shadow = shadowOf(webView);
        // The progress view shows from the start until the client reports the page finished.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.schedule_progress_web).getVisibility());
        // Robolectric does not load pages, so onPageFinished is called by hand with the last URL.
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        assertEquals(View.GONE, screen.findViewById(R.id.schedule_progress_web).getVisibility());
        // a followed link opens in the WebView, not in a browser app
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://example.invalid/next"));

        // With history to go back to, back steps the WebView once and leaves the screen open.
        shadow.setCanGoBack(true);
        screen.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(screen.isFinishing());
        // With no history left, back finishes the activity.
        shadow.setCanGoBack(false);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void offlineNothingIsLoadedAndTheUserIsTold() {
        // A null active network makes the screen see no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity screen = Robolectric.buildActivity(SocialMediaActivity.class).setup().get();
        // Runs the posted main-thread work so the alert has been shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf((WebView) screen.findViewById(R.id.schedule_webview)).getLastLoadedUrl());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Constants.ERR_INTERNET_FAILURE_MSG, shadowOf(alert).getMessage().toString());
        // The progress view is hidden even though no page started loading.
        assertEquals(View.GONE, screen.findViewById(R.id.schedule_progress_web).getVisibility());
    }

    /**
     * Shared check: the toolbar shows the feature's name, and the WebView loaded the event server
     * base followed by events/pages/, the event code, a slash and the feature code, so feature 121
     * ends the path in "/121".
     */
    private void assertShows(Activity screen, String code, String name) {
        assertEquals(name, ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        WebView webView = screen.findViewById(R.id.schedule_webview);
        assertEquals(context.getString(R.string.event_server_url) + "events/pages/" + TestEvents.MED + "/" + code,
                shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }
}
