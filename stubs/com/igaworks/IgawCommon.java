/*
 * Stand-in for IGAWorks' IgawCommon (an analytics service, not rebuilt): logs the app start and
 * each session start and end under TAG.
 */
package com.igaworks;

import android.content.Context;
import android.util.Log;

public class IgawCommon {
    public static final String TAG = "IGAW";

    public static void startApplication(Context context) {
        Log.i(TAG, "startApplication " + context.getPackageName());
    }

    public static void startSession(Context context) {
        Log.i(TAG, "startSession " + context.getPackageName());
    }

    public static void endSession() {
        Log.i(TAG, "endSession");
    }
}
