package jp.co.welrovan.game;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// リワードページ。ページは rewardview://<命令> へ遷移してゲームに知らせる
public class RewardWebView {
    private static final String TAG = "RewardWebView";
    public static final String SCHEME = "rewardview";
    public static final String URL_RELOAD = "rewardview://reload";
    public static final String URL_GOTO_DL = "rewardview://gotodl";   // ?url=<エンコードしたDLページURL>
    public static final String URL_COMPLETE = "rewardview://complete";
    public static final String URL_CLOSE = "rewardview://close";
    public static final String PARAM_URL = "url";

    public static boolean is_show = false;
    private static WebView webView = null;

    public static void loadurl(final Activity activity, final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The client is installed only when load builds a new view; a reused view keeps
                // the client from its first call, together with the activity that call captured.
                webView = RecmWebView.load(activity, webView, new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return handleUrl(activity, view, url);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        // The request-based variant converts to a string and delegates, so both
                        // paths behave the same.
                        return shouldOverrideUrlLoading(view, request.getUrl().toString());
                    }
                }, url);
                is_show = true;
            }
        });
    }

    // rewardview:// の命令を処理する。それ以外のURLはビュー内で読み込む(false)
    private static boolean handleUrl(Activity activity, WebView view, String url) {
        Uri uri = Uri.parse(url);
        if (!SCHEME.equals(uri.getScheme())) {
            return false;
        }
        Log.i(TAG, "request: " + url);
        String command = SCHEME + "://" + uri.getHost();
        if (URL_RELOAD.equals(command)) {
            MainActivity.onReloadFromRewardWebView();
            view.reload();
        } else if (URL_GOTO_DL.equals(command)) {
            MainActivity.onGotoDLPageFromRewardWebView();
            // getQueryParameter decodes the value, so the page must percent-encode the target URL;
            // without a url parameter MainActivity is still told.
            String dl = uri.getQueryParameter(PARAM_URL);
            if (dl != null) {
                try {
                    // Opens the URL in whatever app handles it; when none does, the exception is
                    // logged and the page stays open.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dl)));
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "no activity for " + dl);
                }
            }
        } else if (URL_COMPLETE.equals(command)) {
            MainActivity.onRewardCompleteFromRewardWebView();
        } else if (URL_CLOSE.equals(command)) {
            MainActivity.onCloseFromRewardWebView();
            close();
        } else {
            Log.w(TAG, "unknown request: " + url);
        }
        // Every rewardview URL, unknown ones included, returns true, so the WebView never tries to
        // load the custom scheme itself.
        return true;
    }

    private static void close() {
        RecmWebView.remove(webView);
        webView = null;
        is_show = false;
    }
}
