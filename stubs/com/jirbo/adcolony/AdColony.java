/*
 * Stand-in for the AdColony SDK's AdColony entry point (an ad service, not rebuilt): configure()
 * loads every zone's video at once; play() runs a loaded video to its end and closes it, then the
 * zone loads its next video at once. Listener calls are posted to the main looper; steps are
 * logged under TAG.
 */
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class AdColony {
    public static final String TAG = "AdColony";

    /** A zone's availability changes and the end of each play attempt. */
    public interface Listener {
        void onAdAvailabilityChange(boolean available, String zoneId);

        void onAdAttemptFinished(String zoneId, boolean shown);
    }

    private static final Set<String> loadedZones = new HashSet<String>();
    private static Listener listener;

    private AdColony() {
    }

    public static void setListener(Listener l) {
        listener = l;
    }

    public static void configure(Activity activity, String appId, String... zoneIds) {
        Log.d(TAG, "configure appId=" + appId + " zones=" + Arrays.toString(zoneIds));
        loadedZones.clear();
        for (String zoneId : zoneIds) {
            load(zoneId);
        }
    }

    public static void play(final String zoneId) {
        final boolean shown = loadedZones.remove(zoneId);
        Log.d(TAG, (shown ? "play zone=" : "nothing loaded in zone=") + zoneId);
        post(new Runnable() {
            public void run() {
                Log.d(TAG, "finished zone=" + zoneId + " shown=" + shown);
                if (listener != null) {
                    listener.onAdAttemptFinished(zoneId, shown);
                }
            }
        });
        if (shown) {
            load(zoneId);
        }
    }

    public static void resume(Activity activity) {
        Log.d(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void pause() {
        Log.d(TAG, "pause");
    }

    private static void load(final String zoneId) {
        post(new Runnable() {
            public void run() {
                loadedZones.add(zoneId);
                Log.d(TAG, "loaded zone=" + zoneId);
                if (listener != null) {
                    listener.onAdAvailabilityChange(true, zoneId);
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
