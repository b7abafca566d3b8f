/*
 * Wraps a single SMAAD video whose state is stored under the zone id from resources. init
 * registers that zone as loading, builds the video with a listener and starts loading it, and the
 * listener marks it ready once it has loaded. A completed video reports success at once but stays
 * showing until its end card closes, which sets loading and calls onCloseEndCard; an incomplete
 * one goes straight through finishShow. getState, isReady and show are shortcuts over that one
 * zone.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;

import jp.co.welrovan.secret2people.R;
import jp.gmotech.smaad.SmaadVideo;

/**
 * SMAAD 動画広告ヘルパー (広告はひとつ: 状態はゾーンIDで持つ)。
 * 動画のあとエンドカードが出て、それが閉じると onCloseEndCard
 */
public class SmaADHelper extends BaseHelper {
    private static final String TAG = "SmaADHelper";
    private String zoneId;
    private SmaadVideo video;

    public void init(Activity activity, MovieAdFinishListener listener) {
        this.listener = listener;
        zoneId = activity.getString(R.string.smaad_zone_id);
        track(zoneId);
        Log.d(TAG, "init zone=" + zoneId);
        video = new SmaadVideo(activity, zoneId);
        video.setListener(new SmaadVideo.Listener() {
            @Override
            public void onLoaded() {
                Log.d(TAG, "ready");
                states.put(zoneId, STATE_READY);
            }

            @Override
            public void onVideoFinished(boolean completed) {
                // 見せたならエンドカードが閉じるまで表示中のまま
                Log.d(TAG, "finished shown=" + completed + " reqCode=" + showingReqCode);
                if (completed) {
                    // On success only onEndCardClosed returns the zone to loading, so a second
                    // show is refused until the end card is gone.
                    listener.onAdFinished(true, showingReqCode);
                } else {
                    finishShow(zoneId, false);
                }
            }

            @Override
            public void onEndCardClosed() {
                Log.d(TAG, "end card closed");
                states.put(zoneId, STATE_LOADING);
                listener.onCloseEndCard();
            }
        });
        // Loading is started only here in this class.
        video.load();
    }

    public int getState() {
        return getState(zoneId);
    }

    public boolean isReady() {
        return isReady(zoneId);
    }

    public void show(int reqCode) {
        Log.d(TAG, "show reqCode=" + reqCode + " state=" + getState(zoneId));
        if (startShow(zoneId, reqCode)) {
            video.show();
        }
    }
}
