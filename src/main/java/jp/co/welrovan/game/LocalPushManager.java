/*
 * Schedules and cancels local notifications with AlarmManager, one alarm per label. Both methods
 * build the same broadcast intent for LocalPushReceiver, with the label in the data URI and in an
 * extra. The data takes part in PendingIntent matching while extras do not, so each label gets its
 * own PendingIntent: setting a label again replaces its alarm, and reset finds exactly that label.
 * The singleton is tied to the application context and is rebuilt if a different one is passed.
 */
package jp.co.welrovan.game;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class LocalPushManager {
    private static final String TAG = "LocalPushManager";
    static final String EXTRA_LABEL = "label";
    static final String EXTRA_MESSAGE = "message";

    private static LocalPushManager instance = null;
    private final Context context;

    private LocalPushManager(Context context) {
        this.context = context;
    }

    public static synchronized LocalPushManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new LocalPushManager(app);
        }
        return instance;
    }

    // 指定時刻(ミリ秒)に通知を予約する。同じラベルは上書き
    public void setLocalPush(String label, String message, long timeMillis) {
        Intent intent = pushIntent(label).putExtra(EXTRA_MESSAGE, message);
        // FLAG_UPDATE_CURRENT puts the new message into an existing PendingIntent for the label;
        // request code 0 is enough because the data URI already separates labels.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // RTC_WAKEUP takes wall-clock milliseconds and can wake the device; set lets the system
        // deliver somewhat later than timeMillis.
        alarmManager().set(AlarmManager.RTC_WAKEUP, timeMillis, pi);
        Log.i(TAG, "set: label=" + label + " time=" + timeMillis + " message=" + message);
    }

    // ラベルの予約を取り消す
    public void resetLocalPush(String label) {
        // FLAG_NO_CREATE returns null instead of creating one when no PendingIntent exists for
        // this label, which is how an unset label is detected.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, pushIntent(label),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pi == null) {
            Log.i(TAG, "reset: label=" + label + " not set");
            return;
        }
        alarmManager().cancel(pi);
        // Cancelling the PendingIntent as well means a later reset for the same label finds
        // nothing and logs it as not set.
        pi.cancel();
        Log.i(TAG, "reset: label=" + label);
    }

    // ラベルごとに別のPendingIntentになるよう、ラベルをデータURIに入れる
    private Intent pushIntent(String label) {
        // Uri.encode keeps a label with reserved characters from breaking the URI structure.
        return new Intent(context, LocalPushReceiver.class)
                .setData(Uri.parse("localpush://" + Uri.encode(label)))
                .putExtra(EXTRA_LABEL, label);
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
