/*
 * Turns the alarm broadcast scheduled by LocalPushManager into a notification. It reads the label
 * and message extras and uses the application's label as the title. On Android O and later it
 * creates the notification channel before building. Tapping the notification opens MainActivity in
 * a new task with the launch-from-message extra. It is posted with the label as tag and a fixed
 * id, so each label has at most one notification at a time.
 */
package jp.co.welrovan.game;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

public class LocalPushReceiver extends BroadcastReceiver {
    private static final String TAG = "LocalPushReceiver";
    static final String CHANNEL_ID = "localpush";
    static final int NOTIFICATION_ID = 1;

    // 予約時刻になったら通知を出す。通知はラベルをタグにして、同じラベルは置き換える
    @Override
    public void onReceive(Context context, Intent intent) {
        String label = intent.getStringExtra(LocalPushManager.EXTRA_LABEL);
        String message = intent.getStringExtra(LocalPushManager.EXTRA_MESSAGE);
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence title = info.loadLabel(context.getPackageManager());
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From O on a notification needs a channel; creating one with an existing id keeps
            // that channel rather than adding a second.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            // Before O the builder takes no channel.
            builder = new Notification.Builder(context);
        }

        // タップでゲームを開く
        Intent open = new Intent(context, MainActivity.class)
                .putExtra(MainActivity.onLaunchFromMessage, true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The same request code and intent target every time mean all notifications share one
        // PendingIntent, with FLAG_UPDATE_CURRENT refreshing its extras.
        PendingIntent pi = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Falls back to a system icon when the application declares none, since a notification
        // needs a small icon.
        builder.setSmallIcon(info.icon != 0 ? info.icon : android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pi)
                .setAutoCancel(true);
        // With the label as tag and a fixed id, a second notice for the same label replaces the
        // first while different labels stack; a null label is posted with no tag.
        nm.notify(label, NOTIFICATION_ID, builder.build());
        Log.i(TAG, "notify: label=" + label + " message=" + message);
    }
}
