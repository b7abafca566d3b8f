/*
 * Drives the Chartboost SDK for three locations read from resources: one rewarded video and the
 * rest interstitials. init registers them as loading, starts the SDK with the app id and
 * signature, and installs a delegate. In that delegate, caching callbacks mark a location ready
 * and a completed rewarded video sets a flag. Closing reports either onAdFinished through
 * finishShow or onCloseEndCard. A location becomes ready only after cacheAd and its cache
 * callback, and showing it leaves it loading until it is cached again.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

import jp.co.welrovan.secret2people.R;

/**
 * Chartboost 広告ヘルパー (ロケーションごと)。
 * リワード動画ロケーションは onAdFinished、ほかはインタースティシャルで閉じると onCloseEndCard。
 * cacheAd したロケーションだけが準備済みになり、表示すると再び cacheAd が要る
 */
public class ChartboostHelper extends BaseHelper {
    private static final String TAG = "ChartboostHelper";
    private Activity activity;
    /**
     * This string decides which branch show and cacheAd take: an equal location is treated as a
     * rewarded video, anything else as an interstitial.
     */
    private String rewardLocation;
    // リワード動画を最後まで見たか
    private boolean rewardCompleted;

    public void init(Activity activity, MovieAdFinishListener listener) {
        this.activity = activity;
        this.listener = listener;
        rewardLocation = activity.getString(R.string.chartboost_location_reward_movie);
        // 既知のロケーション (まだキャッシュなし)
        Log.d(TAG, "init locations=" + track(rewardLocation,
                activity.getString(R.string.chartboost_location_startup_interstitial),
                activity.getString(R.string.chartboost_location_admob_location)));
        Chartboost.startWithAppId(activity, activity.getString(R.string.chartboost_app_id),
                activity.getString(R.string.chartboost_app_signature));
        Chartboost.setDelegate(new ChartboostDelegate() {
            @Override
            public void didCacheRewardedVideo(String location) {
                cached(location);
            }

            @Override
            public void didCacheInterstitial(String location) {
                cached(location);
            }

            @Override
            public void didCompleteRewardedVideo(String location) {
                // Only sets the flag; the result is reported when the video is closed.
                rewardCompleted = true;
            }

            @Override
            public void didCloseRewardedVideo(String location) {
                Log.d(TAG, "closed " + location + " shown=" + rewardCompleted + " reqCode=" + showingReqCode);
                // A rewarded video closed before completion reports false, because show cleared
                // the flag before playing.
                finishShow(location, rewardCompleted);
            }

            @Override
            public void didCloseInterstitial(String location) {
                Log.d(TAG, "closed " + location);
                // Interstitials skip finishShow, so onAdFinished is never called for them and
                // showingReqCode is left as it was.
                states.put(location, STATE_LOADING);
                listener.onCloseEndCard();
            }
        });
        Chartboost.onCreate(activity);
    }

    private void cached(String location) {
        Log.d(TAG, "cached " + location);
        states.put(location, STATE_READY);
    }

    public void start() {
        Log.d(TAG, "start");
        Chartboost.onStart(activity);
    }

    public void resume() {
        Log.d(TAG, "resume");
        Chartboost.onResume(activity);
    }

    public void pause() {
        Log.d(TAG, "pause");
        Chartboost.onPause(activity);
    }

    public void stop() {
        Log.d(TAG, "stop");
        Chartboost.onStop(activity);
    }

    public void destroy() {
        Log.d(TAG, "destroy");
        Chartboost.onDestroy(activity);
    }

    public void show(String location, int reqCode) {
        Log.d(TAG, "show " + location + " reqCode=" + reqCode + " state=" + getState(location));
        // The completion flag is reset before startShow, so a result left over from an earlier
        // video cannot carry over.
        if (rewardLocation.equals(location)) {
            rewardCompleted = false;
            if (startShow(location, reqCode)) {
                Chartboost.showRewardedVideo(location);
            }
        } else if (isReady(location)) {
            states.put(location, STATE_SHOWING);
            Chartboost.showInterstitial(location);
        }
    }

    /** location の広告をキャッシュする (済むまでは読み込み中) */
    public void cacheAd(String location) {
        Log.d(TAG, "cacheAd " + location);
        // Marks the location loading before the request, so it stays not ready, even if it was
        // cached before, until the matching didCache callback arrives.
        states.put(location, STATE_LOADING);
        if (rewardLocation.equals(location)) {
            Chartboost.cacheRewardedVideo(location);
        } else {
            Chartboost.cacheInterstitial(location);
        }
    }
}
