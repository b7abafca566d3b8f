/*
 * Stand-in for Google Mobile Ads' AdListener (an ad service, not rebuilt): the callbacks of an
 * ad's life; an app overrides the ones it needs.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
