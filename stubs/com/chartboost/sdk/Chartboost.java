/*
 * Stand-in for the Chartboost SDK's Chartboost entry point (an ad service, not rebuilt): cache*()
 * caches an ad for a location at once; show*() plays the location's cached ad to its end and
 * closes it, after which the location has nothing cached until cached again. Delegate calls are
 * posted to the main looper; steps (and the activity lifecycle calls) are logged under TAG.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
    public static final String TAG = "Chartboost";

    private static final Set<String> cached = new HashSet<String>();
    private static ChartboostDelegate delegate;

    private Chartboost() {
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.d(TAG, "start appId=" + appId + " appSignature=" + appSignature);
        cached.clear();
    }

    public static void setDelegate(ChartboostDelegate d) {
        delegate = d;
    }

    public static void onCreate(Activity activity) {
        lifecycle("onCreate", activity);
    }

    public static void onStart(Activity activity) {
        lifecycle("onStart", activity);
    }

    public static void onResume(Activity activity) {
        lifecycle("onResume", activity);
    }

    public static void onPause(Activity activity) {
        lifecycle("onPause", activity);
    }

    public static void onStop(Activity activity) {
        lifecycle("onStop", activity);
    }

    public static void onDestroy(Activity activity) {
        lifecycle("onDestroy", activity);
    }

    public static void cacheRewardedVideo(String location) {
        cache(location, true);
    }

    public static void cacheInterstitial(String location) {
        cache(location, false);
    }

    public static void showRewardedVideo(String location) {
        show(location, true);
    }

    public static void showInterstitial(String location) {
        show(location, false);
    }

    private static void lifecycle(String step, Activity activity) {
        Log.d(TAG, step + " " + activity.getClass().getSimpleName());
    }

    /**
     * Caching in this stub always succeeds after one main-looper turn, with no network load and no
     * failure callback.
     */
    private static void cache(final String location, final boolean rewarded) {
        Log.d(TAG, "cache " + kind(rewarded) + " location=" + location);
        post(new Runnable() {
            public void run() {
                cached.add(location);
                Log.d(TAG, "cached " + kind(rewarded) + " location=" + location);
                if (delegate == null) {
                    return;
                }
                if (rewarded) {
                    delegate.didCacheRewardedVideo(location);
                } else {
                    delegate.didCacheInterstitial(location);
                }
            }
        });
    }

    /**
     * Showing in this stub needs no user action: one looper turn later, a rewarded video reports
     * completed and then closed, and an interstitial reports closed.
     */
    private static void show(final String location, final boolean rewarded) {
        if (!cached.remove(location)) {
            Log.d(TAG, "show " + kind(rewarded) + ": nothing cached for location=" + location);
            return;
        }
        Log.d(TAG, "show " + kind(rewarded) + " location=" + location);
        post(new Runnable() {
            public void run() {
                Log.d(TAG, "closed " + kind(rewarded) + " location=" + location);
                if (delegate == null) {
                    return;
                }
                if (rewarded) {
                    delegate.didCompleteRewardedVideo(location);
                    delegate.didCloseRewardedVideo(location);
                } else {
                    delegate.didCloseInterstitial(location);
                }
            }
        });
    }

    private static String kind(boolean rewarded) {
        return rewarded ? "rewarded video" : "interstitial";
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
