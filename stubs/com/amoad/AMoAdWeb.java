/*
 * Stand-in for the AMoAd SDK's AMoAdWeb (an ad service, not rebuilt): support for an icon ad page
 * shown in the app's own WebView. Its http(s) links are ad clicks, opened outside the app.
 */
package com.amoad;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

public class AMoAdWeb {
    private static final String TAG = "AMoAdWeb";

    private static boolean prepared = false;

    private AMoAdWeb() {
    }

    public static void prepareAd(Context context) {
        prepared = true;
        AMoAdLogger.getInstance().log(Log.INFO, TAG, "prepareAd: " + context.getPackageName(), null);
    }

    public static boolean shouldOverrideUrlLoading(WebView view, String url) {
        String scheme = (url == null) ? null : Uri.parse(url).getScheme();
        if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
            // Not an ad click: the page loads it itself
            return false;
        }
        if (!prepared) {
            AMoAdLogger.getInstance().log(Log.WARN, TAG, "click before prepareAd", null);
        }
        Context context = view.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            AMoAdLogger.getInstance().log(Log.INFO, TAG, "click: " + url, null);
        } catch (ActivityNotFoundException e) {
            AMoAdLogger.getInstance().log(Log.ERROR, TAG, "click: no app opens " + url, e);
        }
        return true;
    }
}
