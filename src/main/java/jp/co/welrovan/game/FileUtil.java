/*
 * Keeps the application context in a static field and measures the full display size of an
 * activity's screen.
 */
package jp.co.welrovan.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;

public class FileUtil {
    private static Context context = null;

    // アプリケーションのコンテキストを保持する
    public static void setContext(Context ctx) {
        // Stores the application context rather than ctx itself, so a passed activity is not kept
        // alive by this field.
        context = ctx.getApplicationContext();
    }

    // 画面の実サイズ(ナビゲーションバー等を含む)
    public static Point getRealSize(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        return point;
    }
}
