/*
 * Records once, from the application's flags, whether the build is debuggable, and logs the
 * result.
 */
package jp.co.welrovan.game;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class DebugUtil {
    private static final String TAG = "DebugUtil";
    private static boolean debuggable = false;

    // デバッグビルドかどうかを調べて保持する
    public static void init(Context context) {
        // A bit test against FLAG_DEBUGGABLE; the field stays false until init is called.
        debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        Log.i(TAG, "debuggable=" + debuggable);
    }
}
