/*
 * Stand-in for Twitter Kit's DefaultLogger (not served): the log level the kit logs at.
 */
package com.twitter.sdk.android.core;

public class DefaultLogger {

    public final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }
}
