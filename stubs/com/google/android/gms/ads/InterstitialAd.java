/*
 * Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not rebuilt): a full-screen ad.
 * Loading completes at once; show() plays the ad to its end and closes it. Callbacks are posted
 * to the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    public static final String TAG = "AdMob";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId = null;
    private AdListener adListener = null;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The unit id is not checked in this stub, unlike Google Mobile Ads, which throws
     * IllegalStateException if loadAd comes before setAdUnitId.
     */
    public void loadAd(AdRequest adRequest) {
        Log.i(TAG, "InterstitialAd loadAd: unitId=" + adUnitId);
        loaded = true;
        final AdListener listener = adListener;
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdLoaded();
                }
            });
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            Log.w(TAG, "InterstitialAd show: not loaded: unitId=" + adUnitId);
            return;
        }
        // The ad plays to its end and closes
        loaded = false;
        Log.i(TAG, "InterstitialAd show: unitId=" + adUnitId);
        final AdListener listener = adListener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "InterstitialAd closed: unitId=" + adUnitId);
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }
}
