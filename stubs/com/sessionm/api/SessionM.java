/*
 * Stand-in for SessionM's SessionM (a reward service, not rebuilt): keeps the current activity,
 * earns one unclaimed achievement per logged action, and shows the portal as a Dialog that
 * claims them. Logs under TAG.
 */
package com.sessionm.api;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.widget.TextView;

public class SessionM {
    public static final String TAG = "SessionM";
    public static final String SERVER_TYPE_JAPAN = "japan";

    public enum ActivityType {
        PORTAL
    }

    private static SessionM instance;
    private final User user = new User();
    private String serverType;
    private Activity current;

    public static synchronized SessionM getInstance() {
        if (instance == null) {
            instance = new SessionM();
        }
        return instance;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
        Log.i(TAG, "setServerType " + serverType);
    }

    public void onActivityStart(Activity activity) {
        current = activity;
        Log.i(TAG, "onActivityStart " + activity.getClass().getSimpleName());
    }

    public void onActivityResume(Activity activity) {
        current = activity;
        Log.i(TAG, "onActivityResume " + activity.getClass().getSimpleName());
    }

    public void onActivityPause(Activity activity) {
        Log.i(TAG, "onActivityPause " + activity.getClass().getSimpleName());
    }

    public void onActivityStop(Activity activity) {
        if (current == activity) {
            current = null;
        }
        Log.i(TAG, "onActivityStop " + activity.getClass().getSimpleName());
    }

    public User getUser() {
        return user;
    }

    public void logAction(String action) {
        // Each logged action adds one unclaimed achievement in this stub, whereas the real
        // SessionM SDK reports the action to its server, which decides from its campaign settings
        // whether an achievement is earned.
        user.unclaimed.add(action);
        Log.i(TAG, "logAction " + action + " server=" + serverType + " unclaimed=" + user.unclaimed.size());
    }

    // Shows the portal over the current activity; the listed achievements become claimed.
    public boolean presentActivity(ActivityType type) {
        if (current == null || current.isFinishing()) {
            Log.i(TAG, "presentActivity " + type + " shown=false (no current activity)");
            return false;
        }
        StringBuilder text = new StringBuilder("Rewards: claimed " + user.unclaimed.size());
        for (String a : user.unclaimed) {
            text.append("\n- ").append(a);
        }
        Log.i(TAG, "presentActivity " + type + " shown=true claimed=" + user.unclaimed);
        user.unclaimed.clear();
        Dialog dialog = new Dialog(current);
        dialog.setTitle("Rewards");
        TextView view = new TextView(current);
        view.setPadding(32, 32, 32, 32);
        view.setText(text);
        dialog.setContentView(view);
        dialog.show();
        return true;
    }
}
