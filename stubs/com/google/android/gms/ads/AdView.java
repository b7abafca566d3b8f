/*
 * Stand-in for Google Mobile Ads' AdView (an ad service, not rebuilt): a banner. loadAd() loads at
 * once and shows a placeholder: a solid colour block of the ad size reading "Ad: <unit id>".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public static final String TAG = "AdMob";

    private AdSize adSize = null;
    private String adUnitId = null;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("setAdSize() and setAdUnitId() must come before loadAd()");
        }
        Log.i(TAG, "AdView loadAd: unitId=" + adUnitId + " size=" + adSize);

        // Placeholder creative of the ad size
        float density = getResources().getDisplayMetrics().density;
        setWidth((int) (adSize.getWidth() * density));
        setHeight((int) (adSize.getHeight() * density));
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0x33, 0x66, 0x99));
        setTextColor(Color.WHITE);
        setText("Ad: " + adUnitId);
    }
}
