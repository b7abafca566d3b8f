/*
 * Stand-in for Google Mobile Ads' NativeExpressAdView (an ad service, not rebuilt): a native ad
 * of a given size in dp. loadAd() completes at once (onAdLoaded posted to the main looper) and
 * shows a solid-colour "AD" placeholder; resume()/pause() remember the paused state.
 * Logs under tag "AdMobNative".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressAdView extends FrameLayout {
    public static final String TAG = "AdMobNative";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private int adWidth;
    private int adHeight;
    private AdListener listener;
    private boolean paused = false;
    private TextView placeholder;

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** Ad size in dp. */
    public void setAdSize(int width, int height) {
        // Calling this again just resizes the view in this stub, while the real view throws once
        // its size is set.
        adWidth = width;
        adHeight = height;
        requestLayout();
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "loadAd adUnitId=" + adUnitId + " size=" + adWidth + "x" + adHeight);
        // Every load succeeds here, while the real view may report onAdFailedToLoad instead.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (placeholder == null) {
                    placeholder = new TextView(getContext());
                    placeholder.setText("AD");
                    placeholder.setTextColor(Color.WHITE);
                    placeholder.setGravity(Gravity.CENTER);
                    placeholder.setBackgroundColor(Color.rgb(0x2e, 0x7d, 0x32));
                    addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                }
                Log.i(TAG, "onAdLoaded adUnitId=" + adUnitId);
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public void resume() {
        paused = false;
        Log.i(TAG, "resume adUnitId=" + adUnitId);
    }

    public void pause() {
        paused = true;
        Log.i(TAG, "pause adUnitId=" + adUnitId);
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the ad takes its ad size
        float density = getResources().getDisplayMetrics().density;
        super.onMeasure(MeasureSpec.makeMeasureSpec(Math.round(adWidth * density), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.round(adHeight * density), MeasureSpec.EXACTLY));
    }
}
