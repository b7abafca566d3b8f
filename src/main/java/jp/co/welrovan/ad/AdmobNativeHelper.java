/*
 * Loads one AdMob native express ad of 300 by 250 dp into a LinearLayout and keeps its visibility
 * in step with show and hide. The view is attached to root only once it has loaded, so isShow
 * records the wanted state in the meantime and onAdLoaded applies it when attaching. Each init
 * builds a new view and makes it the one that show, hide, resume and pause act on. When it loads,
 * any native ad already in root is removed first, so root ends up with at most one.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

/**
 * AdMob ネイティブ広告 (読み込めたら root に置き、show() まで隠す)
 */
public class AdmobNativeHelper {
    private static final String TAG = "AdmobNativeHelper";
    // 広告サイズ (dp)
    private static final int AD_WIDTH = 300;
    private static final int AD_HEIGHT = 250;

    private final Activity activity;
    private NativeExpressAdView adView = null;
    private boolean isShow = false;

    public AdmobNativeHelper(Activity activity) {
        this.activity = activity;
    }

    public void init(final String unitId, final LinearLayout root) {
        Log.i(TAG, "init unitId=" + unitId);
        final NativeExpressAdView view = new NativeExpressAdView(activity);
        view.setAdUnitId(unitId);
        view.setAdSize(AD_WIDTH, AD_HEIGHT);
        view.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i(TAG, "onAdLoaded unitId=" + unitId);
                // The parent check keeps a repeated onAdLoaded for the same view from adding it
                // twice.
                if (view.getParent() == null) {
                    // 前のネイティブ広告が残っていれば外す (root はネイティブ広告専用)
                    for (int i = root.getChildCount() - 1; i >= 0; i--) {
                        if (root.getChildAt(i) instanceof NativeExpressAdView) {
                            root.removeViewAt(i);
                        }
                    }
                    // isShow is read when the ad arrives, not when init ran: a show() before
                    // loading still makes it visible, and with no call it starts invisible.
                    view.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
                    root.addView(view, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.w(TAG, "onAdFailedToLoad unitId=" + unitId + " errorCode=" + errorCode);
            }
        });
        // Stored before loadAd, so show or hide called right after init already target this view.
        adView = view;
        view.loadAd(new AdRequest.Builder().build());
    }

    public void show() {
        setShow(true);
    }

    public void hide() {
        setShow(false);
    }

    private void setShow(boolean show) {
        Log.i(TAG, "setShow " + show);
        isShow = show;
        // 読み込み前なら読み込み時に反映
        if (adView != null && adView.getParent() != null) {
            adView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void resume() {
        if (adView != null) {
            adView.resume();
        }
    }

    public void pause() {
        if (adView != null) {
            adView.pause();
        }
    }
}
