/*
 * Stand-in for the SMAAD SDK's video ad (an ad service, not rebuilt): load() loads an ad for a zone
 * at once; show() plays the loaded movie to its end, then shows its end card and closes it, then
 * loads the next ad at once. Listener calls are posted to the main looper; steps are logged under
 * TAG.
 */
package jp.gmotech.smaad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class SmaadVideo {
    public static final String TAG = "SMAAD";

    /** What the video ad reports. */
    public interface Listener {
        void onLoaded();

        /** The movie ended; completed tells whether it was played to its end. */
        void onVideoFinished(boolean completed);

        /** The end card after a played movie was closed. */
        void onEndCardClosed();
    }

    private final String zoneId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private Listener listener;

    public SmaadVideo(Activity activity, String zoneId) {
        this.zoneId = zoneId;
    }

    public void setListener(Listener l) {
        listener = l;
    }

    public void load() {
        Log.d(TAG, "load zone=" + zoneId);
        handler.post(new Runnable() {
            public void run() {
                loaded = true;
                Log.d(TAG, "loaded zone=" + zoneId);
                listener.onLoaded();
            }
        });
    }

    public void show() {
        final boolean completed = loaded;
        loaded = false;
        Log.d(TAG, (completed ? "show zone=" : "nothing loaded in zone=") + zoneId);
        handler.post(new Runnable() {
            public void run() {
                Log.d(TAG, "video finished zone=" + zoneId + " completed=" + completed);
                listener.onVideoFinished(completed);
                if (completed) {
                    Log.d(TAG, "end card shown zone=" + zoneId);
                }
            }
        });
        if (completed) {
            handler.post(new Runnable() {
                public void run() {
                    Log.d(TAG, "end card closed zone=" + zoneId);
                    listener.onEndCardClosed();
                }
            });
            load();
        }
    }
}
