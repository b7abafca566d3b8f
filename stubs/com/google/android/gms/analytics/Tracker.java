/*
 * Stand-in for Google Analytics' Tracker (an analytics service, not rebuilt): keeps the tracking
 * id, screen name and advertising-id setting, and logs each hit it would send as one line
 * under TAG.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    public static final String TAG = "GoogleAnalytics";
    private final String trackingId;
    private String screenName;
    private boolean adIdCollection = false;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        adIdCollection = enabled;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        StringBuilder sb = new StringBuilder("send tid=").append(trackingId)
                .append(" cd=").append(screenName).append(" adid=").append(adIdCollection);
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(' ').append(e.getKey()).append('=').append(e.getValue());
        }
        Log.i(TAG, sb.toString());
    }
}
