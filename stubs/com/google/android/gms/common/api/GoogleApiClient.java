/*
 * Stand-in for Google Play services' GoogleApiClient (a Google service, not rebuilt): keeps its
 * APIs and whether it is connected (connect completes at once), and logs connect/disconnect
 * under TAG.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    public static final String TAG = "GoogleApiClient";
    private final List<Api> apis;
    private boolean connected = false;

    private GoogleApiClient(List<Api> apis) {
        this.apis = apis;
    }

    public void connect() {
        // Connects at once here, while the real client connects asynchronously.
        connected = true;
        Log.i(TAG, "connect apis=" + apis);
    }

    public void disconnect() {
        connected = false;
        Log.i(TAG, "disconnect apis=" + apis);
    }

    public boolean isConnected() {
        return connected;
    }

    public static class Builder {
        private final List<Api> apis = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(new ArrayList<>(apis));
        }
    }
}
