/*
 * Shows a recommendation page in a full-screen WebView laid over the activity's content and closes
 * it on back. loadurl switches to the UI thread, reuses or builds the view through load, and marks
 * it shown. goBack walks the page history and closes the view once none is left. load and remove
 * are shared with RewardWebView, and each class keeps its own static view.
 */
package jp.co.welrovan.game;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// おすすめページ。ゲームの上に全画面で重ねて表示する
public class RecmWebView {
    public static boolean is_show = false;
    private static WebView webView = null;

    public static void loadurl(final Activity activity, final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passing the current view lets a second call reuse it and only load the new url.
                webView = load(activity, webView, new WebViewClient(), url);
                is_show = true;
            }
        });
    }

    // バックキー: 履歴があれば戻る、なければ閉じる (UIスレッドから呼ぶ)
    public static void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            close();
        }
    }

    private static void close() {
        remove(webView);
        webView = null;
        is_show = false;
    }

    // 全画面の WebView で url を開いて返す。current がなければ、または別の画面のものなら外して client 付きで作り直す
    // (RewardWebView と共用)
    static WebView load(Activity activity, WebView current, WebViewClient client, String url) {
        // A view from another activity is detached and replaced; client is set only on a new view,
        // so a reused view keeps the client it was built with.
        if (current == null || current.getContext() != activity) {
            remove(current);
            current = new WebView(activity);
            current.getSettings().setJavaScriptEnabled(true);
            current.setWebViewClient(client);
            // addContentView adds it on top of the existing content at full size, so it covers the
            // game.
            activity.addContentView(current, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        current.loadUrl(url);
        return current;
    }

    static void remove(WebView view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
