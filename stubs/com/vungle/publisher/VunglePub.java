/*
 * Stand-in for the Vungle SDK's VunglePub (an ad service, not rebuilt): init() loads an ad at
 * once; playAd() plays the loaded ad to its end and closes it, then loads the next ad at once.
 * Listener calls are posted to the main looper; steps are logged under TAG.
 */
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class VunglePub {
    public static final String TAG = "Vungle";
    private static final VunglePub instance = new VunglePub();

    private boolean playable;
    private EventListener listener;

    private VunglePub() {
    }

    public static VunglePub getInstance() {
        return instance;
    }

    /** Sets the listener; null clears it. */
    public void setEventListener(EventListener l) {
        listener = l;
    }

    public void init(Context context, String appId) {
        Log.d(TAG, "init appId=" + appId);
        playable = false;
        load();
    }

    public void playAd() {
        final boolean completed = playable;
        playable = false;
        Log.d(TAG, completed ? "playAd" : "playAd: nothing loaded");
        post(new Runnable() {
            public void run() {
                Log.d(TAG, "ad end completed=" + completed);
                if (listener != null) {
                    listener.onAdEnd(completed);
                }
            }
        });
        if (completed) {
            load();
        }
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    private void load() {
        post(new Runnable() {
            public void run() {
                playable = true;
                Log.d(TAG, "ad loaded");
                if (listener != null) {
                    listener.onAdPlayableChanged(true);
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
