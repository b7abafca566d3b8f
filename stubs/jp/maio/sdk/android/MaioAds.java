/*
 * Stand-in for the maio SDK's MaioAds entry point (an ad service, not rebuilt): init() loads every
 * zone's ad at once; show() plays a loaded ad to its end and closes it, then the zone loads its
 * next ad at once. Listener calls are posted to the main looper; steps are logged under TAG.
 */
package jp.maio.sdk.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class MaioAds {
    public static final String TAG = "maio";

    private static final Set<String> loadedZones = new HashSet<String>();
    private static MaioAdsListener listener;

    private MaioAds() {
    }

    public static void init(Activity activity, String mediaId, List<String> zoneIds, MaioAdsListener l) {
        Log.d(TAG, "init mediaId=" + mediaId + " zones=" + zoneIds);
        listener = l;
        loadedZones.clear();
        for (String zoneId : zoneIds) {
            load(zoneId);
        }
    }

    public static void show(final String zoneId) {
        final boolean finished = loadedZones.remove(zoneId);
        Log.d(TAG, (finished ? "show zone=" : "nothing loaded in zone=") + zoneId);
        post(new Runnable() {
            public void run() {
                Log.d(TAG, "closed zone=" + zoneId + " finished=" + finished);
                listener.onClosedAd(zoneId, finished);
            }
        });
        if (finished) {
            load(zoneId);
        }
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }

    private static void load(final String zoneId) {
        post(new Runnable() {
            public void run() {
                loadedZones.add(zoneId);
                Log.d(TAG, "loaded zone=" + zoneId);
                listener.onChangedCanShow(zoneId, true);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
