/*
 * Stand-in for Google Play services' GoogleApiClient (com.google.android.gms.common.api). The one
 * served (play-services-base 17) is built on androidx and takes no support-library activity, and
 * Play services can't run here: the client is built and managed as the app asks, and every
 * connect reports SERVICE_MISSING to the connection-failed listener, as on a device without Play
 * services.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult connectionResult);
    }

    private final OnConnectionFailedListener failedListener;

    private GoogleApiClient(OnConnectionFailedListener failedListener) {
        this.failedListener = failedListener;
    }

    public void connect() {
        if (failedListener != null) {
            failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
        }
    }

    public void disconnect() {
    }

    public static class Builder {
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            this.failedListener = listener;
            return this;
        }

        /** No API can be reached here, so the client keeps no record of them. */
        public Builder addApi(String api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(failedListener);
        }
    }
}
