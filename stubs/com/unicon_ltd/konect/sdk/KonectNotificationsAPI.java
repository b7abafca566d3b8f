/*
 * Stand-in for the Konect SDK's KonectNotificationsAPI (a push-notification service, not
 * rebuilt): logs each intent it is given and each overlay-permission request under TAG.
 */
package com.unicon_ltd.konect.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

@SuppressWarnings("deprecation")
public class KonectNotificationsAPI {
    public static final String TAG = "Konect";

    public static void processIntent(Intent intent) {
        if (intent == null) {
            Log.i(TAG, "processIntent intent=null");
            return;
        }
        StringBuilder sb = new StringBuilder("processIntent action=").append(intent.getAction()).append(" extras={");
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String sep = "";
            for (String key : extras.keySet()) {
                sb.append(sep).append(key).append('=').append(extras.get(key));
                sep = ", ";
            }
        }
        Log.i(TAG, sb.append('}').toString());
    }

    // Only reports; it does not open the settings screen.
    public static void requestOverlayPermission(Activity activity, boolean prompt) {
        boolean granted = Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(activity);
        Log.i(TAG, "requestOverlayPermission prompt=" + prompt + " canDrawOverlays=" + granted);
    }
}
