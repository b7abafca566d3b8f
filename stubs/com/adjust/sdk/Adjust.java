/*
 * Stand-in for the Adjust SDK's Adjust (an attribution-tracking service, not rebuilt): logs each
 * session change and each event it would send, one line under TAG.
 */
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    public static final String TAG = "Adjust";

    public static void onResume() {
        Log.i(TAG, "onResume session=resumed");
    }

    public static void onPause() {
        Log.i(TAG, "onPause session=paused");
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "trackEvent token=" + event.eventToken + " revenue=" + event.revenue
                + " currency=" + event.currency);
    }
}
