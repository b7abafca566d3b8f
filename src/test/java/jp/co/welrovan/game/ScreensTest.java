/*
 * These tests call the activity's static entry points and then check the window's view tree and
 * Robolectric shadows. They cover HTML panels loaded from assets and how their links are routed,
 * the recommendation and reward pages with the back key and URL commands, the opening movie with
 * its volume and resume position, and the loading indicator. Each request is followed by idle()
 * before any view is inspected. click() and assertView() pair up: a URL is fed to a page's
 * WebViewClient, then the next started activity is checked for the resulting ACTION_VIEW.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

import jp.co.welrovan.secret2people.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

public class ScreensTest extends GameTest {

    @Test
    @Config(qualifiers = "xhdpi")
    public void localPanelsArePlacedAndRouteLinks() {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        // Panel geometry is given for a 320-wide screen and scaled to the real width. For example,
        // a 640-px-wide display gives scale 2, so the 100x50 left panel must become 200x100 with a
        // left margin of 30.
        float scale = size.x / 320f;
        MainActivity.ServiceRequestLocalLeft("menu", 15, 40, 100, 50, 7);
        MainActivity.ServiceRequestLocalCenter("news", 20, -30, 200, 80, 8);
        idle();
        List<WebView> webs = panels();
        assertEquals(2, webs.size());
        WebView left = webs.get(0), center = webs.get(1);
        assertEquals("file:///android_asset/menu.html", shadowOf(left).getLastLoadedUrl());
        assertEquals("file:///android_asset/news.html", shadowOf(center).getLastLoadedUrl());
        assertEquals(Color.TRANSPARENT, shadowOf(left).getBackgroundColor());
        // Only the left panel's width, height and left margin are scaled; its top margin stays the
        // raw 40.
        assertPlaced(left, (int) (100 * scale), (int) (50 * scale), (int) (15 * scale), 40);
        // The centre panel gets an extra 10 scaled units on its left margin, and its top is
        // measured from mid-screen. With scale 2 and a height of 1000, that gives a left of 60 and
        // a top of 500 - 60 = 440.
        assertPlaced(center, (int) (200 * scale), (int) (80 * scale), (int) (20 * scale + 10 * scale), (int) (size.y / 2f - 30 * scale));
        assertEquals(1, MainActivity.ServiceExist(7));

        assertTrue(click(left, "native://example.com/a"));
        assertView("http://example.com/a");
        assertTrue(click(left, "natives://example.com/b"));
        assertView("https://example.com/b");
        assertFalse(click(left, "http://example.com/c"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(click(center, "https://example.com/d"));
        assertView("https://example.com/d");
        assertTrue(click(center, "native://example.com/e"));
        assertView("http://example.com/e");

        // Removing id 7 detaches only the panel created with that id; the centre panel stays
        // attached.
        MainActivity.ServiceRemove(7);
        idle();
        assertEquals(0, MainActivity.ServiceExist(7));
        assertNull(left.getParent());
        assertTrue(center.isAttachedToWindow());
    }

    @Test
    public void recmPageGoesBackThenClosesOnBackKey() {
        MainActivity.showRecmWebView("https://example.com/recm");
        idle();
        assertTrue(RecmWebView.is_show);
        WebView web = topView(WebView.class);
        ShadowWebView sw = shadowOf(web);
        assertEquals("https://example.com/recm", sw.getLastLoadedUrl());

        // While the page has history, the back key only goes back. Once there is no history, the
        // same key closes the page. After that, the key is no longer consumed, which is why the
        // last dispatch returns false.
        sw.setCanGoBack(true);
        assertTrue(activity.dispatchKeyEvent(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        idle();
        assertEquals(1, sw.getGoBackInvocations());
        assertTrue(RecmWebView.is_show);
        assertTrue(web.isAttachedToWindow());

        sw.setCanGoBack(false);
        assertTrue(activity.dispatchKeyEvent(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        idle();
        assertEquals(1, sw.getGoBackInvocations());
        assertFalse(RecmWebView.is_show);
        assertNull(web.getParent());
        assertFalse(activity.dispatchKeyEvent(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void rewardPageRequestsReachTheGame() {
        MainActivity.showRewardWebView("https://example.com/reward");
        idle();
        assertTrue(RewardWebView.is_show);
        WebView web = topView(WebView.class);
        assertEquals("https://example.com/reward", shadowOf(web).getLastLoadedUrl());
        // While the reward page is up, the activity consumes even unrelated key presses.
        assertTrue(activity.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));

        assertTrue(click(web, RewardWebView.URL_RELOAD));
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // The url query parameter is percent-decoded before it is opened.
        assertTrue(click(web, RewardWebView.URL_GOTO_DL + "?url=https%3A%2F%2Fexample.com%2Fdl"));
        assertView("https://example.com/dl");
        assertTrue(click(web, RewardWebView.URL_COMPLETE));
        assertTrue(click(web, RewardWebView.URL_CLOSE));
        // Each command URL is reported to the game in the order it was clicked. The close command
        // also removes the page.
        assertEquals(List.of("onReloadFromRewardWebView()", "onGotoDLPageFromRewardWebView()",
                "onRewardCompleteFromRewardWebView()", "onCloseFromRewardWebView()"), GameNatives.calls);
        assertFalse(RewardWebView.is_show);
        assertNull(web.getParent());
    }

    @Test
    public void openingMovieKeepsPositionThenEndsRestoringVolume() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        // Music volume is scaled by the second argument, so 10 * 0.5 = 5. The original 10 comes
        // back when the movie ends.
        MainActivity.playOpeningMovie(0, 0.5f);
        idle();
        VideoView video = activity.findViewById(R.id.movie_videoView);
        assertEquals("android.resource://" + activity.getPackageName() + "/" + R.raw.op, shadowOf(video).getVideoPath());
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Seeking to 0 while paused imitates a lost position. Resuming must restore the 4321 ms
        // saved on pause.
        video.seekTo(4321);
        controller.pause();
        video.seekTo(0);
        controller.resume();
        idle();
        assertEquals(4321, video.getCurrentPosition());

        shadowOf(video).getOnCompletionListener().onCompletion(null);
        idle();
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The movie is shown inside a container view, and that container is the one detached from
        // the screen.
        assertNull(video.getParent().getParent());
        assertNull(activity.findViewById(R.id.movie_videoView));
        assertEquals(List.of("openingMovieEnd()"), GameNatives.calls);

        // With a first argument of 1, a tap on the frame skips the movie. The last test shows that
        // 0 ignores taps.
        MainActivity.playOpeningMovie(1, 1f);
        idle();
        activity.findViewById(R.id.movie_frame).performClick();
        idle();
        assertNull(activity.findViewById(R.id.movie_videoView));
        assertEquals(List.of("openingMovieEnd()", "openingMovieEnd()"), GameNatives.calls);
    }

    @Test
    public void nowLoadingShowsAndHides() {
        // The loading frame is found as the parent of the first ProgressBar in the window.
        View frame = (View) views(activity.getWindow().getDecorView(), ProgressBar.class, new ArrayList<>()).get(0).getParent();
        MainActivity.showNowLoading();
        idle();
        assertEquals(View.VISIBLE, frame.getVisibility());
        MainActivity.hideNowLoading();
        idle();
        // Hiding uses INVISIBLE, not GONE, so the frame keeps its place in the layout.
        assertEquals(View.INVISIBLE, frame.getVisibility());
    }

    @Test
    public void removingAnUnknownPanelOrTappingAnUnskippableMovieChangesNothing() {
        MainActivity.ServiceRequestLocalLeft("menu", 0, 0, 100, 50, 1);
        MainActivity.ServiceRequestLocalCenter("news", 0, 0, 100, 50, 2);
        idle();
        // Id 3 was never handed out, so removing it must leave both panels in place.
        MainActivity.ServiceRemove(3);
        idle();
        assertEquals(1, MainActivity.ServiceExist(1));
        assertEquals(1, MainActivity.ServiceExist(2));
        assertEquals(2, panels().size());

        MainActivity.playOpeningMovie(0, 1f);
        idle();
        activity.findViewById(R.id.movie_frame).performClick();
        idle();
        assertTrue(GameNatives.calls.isEmpty());
        assertTrue(activity.findViewById(R.id.movie_videoView).isAttachedToWindow());
    }

    private boolean click(WebView web, String url) {
        // Returns true when the page's client handles the link itself instead of letting the
        // WebView load it.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    private void assertView(String url) {
        // Each call consumes one started activity from the shadow's queue. If nothing was started,
        // i is null and the next line throws.
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(url, i.getDataString());
    }

    private static void assertPlaced(View v, int w, int h, int left, int top) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
        // Comparing the values as one list shows all four on a failure.
        assertEquals(List.of(w, h, left, top), List.of(lp.width, lp.height, lp.leftMargin, lp.topMargin));
    }

    private List<WebView> panels() {
        List<WebView> webs = views(activity.getWindow().getDecorView(), WebView.class, new ArrayList<>());
        // String.valueOf turns a missing URL into "null", so WebViews that have loaded nothing are
        // dropped instead of throwing.
        webs.removeIf(w -> !String.valueOf(shadowOf(w).getLastLoadedUrl()).startsWith("file:///android_asset/"));
        return webs;
    }

    private static KeyEvent key(int action, int code) {
        return new KeyEvent(action, code);
    }

    private <T extends View> T topView(Class<T> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Takes the last child of the content view, which is the most recently added one. A view
        // of another type throws ClassCastException.
        return type.cast(content.getChildAt(content.getChildCount() - 1));
    }

    /**
     * Walks the tree depth-first, parent before children, so results follow tree order. The first
     * test relies on this when it takes the first panel as the left one.
     */
    private static <T extends View> List<T> views(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }
}
