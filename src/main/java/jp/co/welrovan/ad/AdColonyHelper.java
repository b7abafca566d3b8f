/*
 * Wraps the AdColony video SDK per zone on top of the shared state map in BaseHelper. init has to
 * run first: it registers every zone from the resource array as loading, installs a listener that
 * moves a zone between ready and loading as its availability changes and passes finished plays to
 * finishShow, then configures the SDK with the same zones. show goes through startShow, so a zone
 * that is not ready is reported as not shown at once; resume and pause forward the activity
 * lifecycle to the SDK.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;

import com.jirbo.adcolony.AdColony;

import java.util.List;

import jp.co.welrovan.secret2people.R;

/**
 * AdColony 動画広告ヘルパー (ゾーンごと)
 */
public class AdColonyHelper extends BaseHelper {
    private static final String TAG = "AdColonyHelper";
    private Activity activity;

    /** SDK を開始し、リソース順のゾーンIDリストを返す */
    public List<String> init(Activity activity, MovieAdFinishListener listener) {
        this.activity = activity;
        this.listener = listener;
        // track both seeds the states map and builds the list, so the returned order, the logged
        // order and the array given to configure all match the resource array.
        List<String> zoneIds = track(activity.getResources().getStringArray(R.array.adcolony_zone_ids));
        Log.d(TAG, "init zones=" + zoneIds);
        AdColony.setListener(new AdColony.Listener() {
            @Override
            public void onAdAvailabilityChange(boolean available, String zoneId) {
                Log.d(TAG, "zone " + zoneId + (available ? " ready" : " not ready"));
                states.put(zoneId, available ? STATE_READY : STATE_LOADING);
            }

            @Override
            public void onAdAttemptFinished(String zoneId, boolean shown) {
                Log.d(TAG, "finished zone=" + zoneId + " shown=" + shown + " reqCode=" + showingReqCode);
                // The request code reported is the one startShow saved, not anything the SDK
                // supplies.
                finishShow(zoneId, shown);
            }
        });
        AdColony.configure(activity, activity.getString(R.string.adcolony_app_id),
                zoneIds.toArray(new String[zoneIds.size()]));
        return zoneIds;
    }

    public void show(String zoneId, int reqCode) {
        Log.d(TAG, "show zone=" + zoneId + " reqCode=" + reqCode + " state=" + getState(zoneId));
        if (startShow(zoneId, reqCode)) {
            AdColony.play(zoneId);
        }
    }

    public void resume() {
        Log.d(TAG, "resume");
        AdColony.resume(activity);
    }

    public void pause() {
        Log.d(TAG, "pause");
        AdColony.pause();
    }
}
