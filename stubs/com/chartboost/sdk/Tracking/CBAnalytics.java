/*
 * Stand-in for the Chartboost SDK's CBAnalytics (a purchase-tracking service, not rebuilt):
 * logs each in-app purchase it would report, one line under TAG.
 */
package com.chartboost.sdk.Tracking;

import android.util.Log;

public class CBAnalytics {
    public static final String TAG = "CBAnalytics";

    public static void trackInAppGooglePlayPurchaseEvent(String title, String description, String price,
            String currency, String productID, String purchaseData, String purchaseSignature) {
        Log.i(TAG, "trackInAppGooglePlayPurchaseEvent title=" + title + " description=" + description
                + " price=" + price + " currency=" + currency + " productID=" + productID
                + " purchaseData=" + purchaseData + " purchaseSignature=" + purchaseSignature);
    }
}
