/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android.core), which is not served: a sign-in service
 * that can't run here. It only keeps the configuration the app hands it.
 */
package com.twitter.sdk.android.core;

public class Twitter {

    private static Twitter instance;

    private final TwitterConfig config;

    private Twitter(TwitterConfig config) {
        this.config = config;
    }

    public static synchronized void initialize(TwitterConfig config) {
        instance = new Twitter(config);
    }

    /** The kit set up by initialize; it is an error to ask before that. */
    public static synchronized Twitter getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Twitter.initialize has not been called");
        }
        return instance;
    }

    public TwitterConfig getConfig() {
        return config;
    }
}
