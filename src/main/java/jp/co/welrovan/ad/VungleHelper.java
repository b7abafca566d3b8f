/*
 * Wraps the Vungle SDK, which here has one ad per app, so the state map holds a single key: the
 * app id from resources. init registers that key as loading, installs an event listener that marks
 * it ready or loading as playability changes and routes each ad end through finishShow, then
 * initialises the SDK. show plays only when startShow finds the ad ready; resume and pause forward
 * to the SDK and destroy detaches the listener.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;

import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import jp.co.welrovan.secret2people.R;

/**
 * Vungle 動画広告ヘルパー (広告はひとつ: 状態はアプリIDで持つ)
 */
public class VungleHelper extends BaseHelper {
    private static final String TAG = "VungleHelper";
    /**
     * Taken from the SDK singleton when the helper is constructed, before init runs.
     */
    private final VunglePub vunglePub = VunglePub.getInstance();
    private String appId;

    public void init(Activity activity, MovieAdFinishListener listener) {
        this.listener = listener;
        appId = activity.getString(R.string.vungle_app_id);
        track(appId);
        Log.d(TAG, "init appId=" + appId);
        vunglePub.setEventListener(new EventListener() {
            @Override
            public void onAdPlayableChanged(boolean playable) {
                Log.d(TAG, playable ? "ready" : "not ready");
                states.put(appId, playable ? STATE_READY : STATE_LOADING);
            }

            @Override
            public void onAdEnd(boolean completed) {
                Log.d(TAG, "finished shown=" + completed + " reqCode=" + showingReqCode);
                finishShow(appId, completed);
            }
        });
        vunglePub.init(activity, appId);
    }

    public int getState() {
        return getState(appId);
    }

    public boolean isReady() {
        return isReady(appId);
    }

    public void show(int reqCode) {
        Log.d(TAG, "show reqCode=" + reqCode + " state=" + getState(appId));
        if (startShow(appId, reqCode)) {
            vunglePub.playAd();
        }
    }

    public void resume() {
        Log.d(TAG, "resume");
        vunglePub.onResume();
    }

    public void pause() {
        Log.d(TAG, "pause");
        vunglePub.onPause();
    }

    public void destroy() {
        Log.d(TAG, "destroy");
        // After this the SDK callbacks no longer update states or reach the listener.
        vunglePub.setEventListener(null);
    }
}
