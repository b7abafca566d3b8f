/*
 * Stand-in for IGAWorks' IgawAdbrix (a purchase-tracking service, not rebuilt): logs each
 * purchase under TAG.
 */
package com.igaworks.adbrix;

import android.util.Log;

public class IgawAdbrix {
    public static final String TAG = "IGAW";

    public static void buy(String productId) {
        Log.i(TAG, "buy " + productId);
    }
}
