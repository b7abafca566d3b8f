/*
 * Stand-in for the Ad Generation SDK's ADG ad view (an ad service, not rebuilt): one location's
 * ad (banner or rectangle). start() loads an ad at once (onReceiveAd posted to the main looper)
 * and turns refresh on, stop() turns it off; the ad is a solid-colour "AD" placeholder.
 * Logs under tag "ADG".
 */
package com.socdm.d.adgeneration;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ADG extends FrameLayout {
    public static final String TAG = "ADG";

    /** Ad frame sizes in dp. */
    public enum AdFrameSize {
        SP(320, 50), RECT(300, 250);

        public final int width;
        public final int height;

        AdFrameSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String locationId;
    private AdFrameSize adFrameSize = AdFrameSize.SP;
    private ADGListener listener;
    private boolean refreshing = false;
    private TextView placeholder;

    private final Runnable receive = new Runnable() {
        @Override
        public void run() {
            if (placeholder == null) {
                placeholder = new TextView(getContext());
                placeholder.setText("AD");
                placeholder.setTextColor(Color.WHITE);
                placeholder.setGravity(Gravity.CENTER);
                placeholder.setBackgroundColor(Color.rgb(0x33, 0x66, 0x99));
                addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            Log.i(TAG, "onReceiveAd locationId=" + locationId + " size=" + adFrameSize);
            if (listener != null) {
                listener.onReceiveAd();
            }
        }
    };

    public ADG(Context context) {
        super(context);
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setAdFrameSize(AdFrameSize adFrameSize) {
        this.adFrameSize = adFrameSize;
        requestLayout();
    }

    public void setAdListener(ADGListener listener) {
        this.listener = listener;
    }

    /** Loads an ad and turns refresh on. */
    public void start() {
        refreshing = true;
        Log.i(TAG, "start locationId=" + locationId + " size=" + adFrameSize);
        handler.removeCallbacks(receive);
        handler.post(receive);
    }

    /** Turns refresh off (a load not yet delivered is dropped). */
    public void stop() {
        refreshing = false;
        Log.i(TAG, "stop locationId=" + locationId + " size=" + adFrameSize);
        handler.removeCallbacks(receive);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the ad takes its frame size
        float density = getResources().getDisplayMetrics().density;
        super.onMeasure(MeasureSpec.makeMeasureSpec(Math.round(adFrameSize.width * density), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.round(adFrameSize.height * density), MeasureSpec.EXACTLY));
    }
}
