/*
 * Checks that the Application Robolectric creates from the manifest is ClubWizardEvent and sets up
 * the Twitter SDK with the consumer key and secret from string resources, in debug mode.
 */
package com.zs.cw.event.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterConfig;
import com.zs.cw.event.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClubWizardEventTest {

    @Test
    public void applicationFromTheManifestSetsUpTwitter() {
        // Robolectric creates the manifest's Application: attachBaseContext (MultiDex) and onCreate.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ClubWizardEvent);

        // Twitter.getInstance() only returns a config if the Application's onCreate has already
        // initialised the SDK.
        TwitterConfig config = Twitter.getInstance().getConfig();
        assertEquals(app.getString(R.string.twit_cons_key), config.twitterAuthConfig.consumerKey);
        assertEquals(app.getString(R.string.twit_secret_key), config.twitterAuthConfig.consumerSecret);
        assertTrue(config.debug);
    }
}
