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
                if (webView == null || webView.getContext() != activity) {
                    close();
                    webView = new WebView(activity);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setWebViewClient(new WebViewClient());
                    activity.addContentView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                }
                webView.loadUrl(url);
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
        if (webView != null) {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView = null;
        }
        is_show = false;
    }
}
