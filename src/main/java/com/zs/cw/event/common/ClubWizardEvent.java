/*
 * The application class initializes the Twitter SDK once per process start, with debug logging on,
 * using consumer credentials read from string resources. attachBaseContext installs MultiDex so
 * that classes in secondary dex files can load before onCreate runs.
 */
package com.zs.cw.event.common;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.zs.cw.event.R;

public class ClubWizardEvent extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        TwitterConfig config = new TwitterConfig.Builder(this)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig(getResources().getString(R.string.twit_cons_key),
                        getResources().getString(R.string.twit_secret_key)))
                .debug(true)
                .build();
        // This must run before any Twitter API use elsewhere in the app.
        Twitter.initialize(config);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
