/*
 * Stand-in for Google App Indexing's AppIndex (a Google service, not rebuilt): logs each action
 * start and end it would report, one line under TAG.
 */
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public class AppIndex {
    public static final String TAG = "AppIndex";
    public static final Api API = new Api("AppIndex.API");

    public static class AppIndexApi {
        public static void start(GoogleApiClient client, Action action) {
            log("start", client, action);
        }

        public static void end(GoogleApiClient client, Action action) {
            log("end", client, action);
        }

        private static void log(String what, GoogleApiClient client, Action action) {
            Thing t = action.object;
            Log.i(TAG, what + " type=" + action.type + " status=" + action.status
                    + " name=" + (t == null ? null : t.name)
                    + " description=" + (t == null ? null : t.description)
                    + " url=" + (t == null ? null : t.url)
                    + " connected=" + client.isConnected());
        }
    }
}
