/*
 * Wraps the maio video SDK per zone. init registers the zone ids from the resource array as
 * loading and passes that same list to MaioAds.init. The listener it installs moves a zone between
 * ready and loading when its can-show flag changes, and turns each closed ad into finishShow with
 * its finished flag. show plays a zone only when startShow finds it ready; otherwise the listener
 * hears false at once.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;

import java.util.List;

import jp.co.welrovan.secret2people.R;
import jp.maio.sdk.android.MaioAds;
import jp.maio.sdk.android.MaioAdsListener;

/**
 * maio 動画広告ヘルパー (ゾーンごと)
 */
public class MaioHelper extends BaseHelper {
    private static final String TAG = "MaioHelper";
    private Activity activity;

    /** SDK を開始し、リソース順のゾーンIDリストを返す */
    public List<String> init(Activity activity, MovieAdFinishListener listener) {
        this.activity = activity;
        this.listener = listener;
        List<String> zoneIds = track(activity.getResources().getStringArray(R.array.maio_zone_ids));
        Log.d(TAG, "init zones=" + zoneIds);
        MaioAds.init(activity, activity.getString(R.string.maio_media_id), zoneIds, new MaioAdsListener() {
            @Override
            public void onChangedCanShow(String zoneId, boolean canShow) {
                Log.d(TAG, "zone " + zoneId + (canShow ? " ready" : " not ready"));
                states.put(zoneId, canShow ? STATE_READY : STATE_LOADING);
            }

            @Override
            public void onClosedAd(String zoneId, boolean finished) {
                Log.d(TAG, "finished zone=" + zoneId + " shown=" + finished + " reqCode=" + showingReqCode);
                // finished is reported as isShown, so closing the ad early counts as not shown.
                finishShow(zoneId, finished);
            }
        });
        // The list is in resource order, the pairing that getZoneIdByReqCode indexes into.
        return zoneIds;
    }

    public void show(String zoneId, int reqCode) {
        Log.d(TAG, "show zone=" + zoneId + " reqCode=" + reqCode + " state=" + getState(zoneId));
        if (startShow(zoneId, reqCode)) {
            MaioAds.show(zoneId);
        }
    }

    public void resume() {
        Log.d(TAG, "resume");
        MaioAds.onResume(activity);
    }

    public void pause() {
        Log.d(TAG, "pause");
        MaioAds.onPause();
    }
}
