/*
 * Robolectric tests that drive the ad entry points of MainActivity as the game would and check the
 * effects: the states returned, the calls recorded in GameNatives.calls, log lines by tag, and the
 * views in the activity's window. State numbers follow BaseHelper: 0 ready, 1 loading, 2 showing,
 * 3 unknown zone, and -1 means no helper. Most movie tests share playMovie, which expects a first
 * request to be refused while the zone loads, the zone to become ready after the main looper runs,
 * and a second request to finish as shown. idle, activity and controller come from GameTest; logs,
 * views and button read the results back.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.socdm.d.adgeneration.ADG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import jp.co.welrovan.ad.BaseHelper;
import jp.co.welrovan.secret2people.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class AdsTest extends GameTest {

    @Test
    public void adColonyMovieEndsInTheGame() {
        // The lambdas fix request code 1 for the state and ready checks, matching the 1 that
        // playMovie passes to show.
        playMovie(BaseHelper.AD_MOVIE_TYPE_Adcolony, () -> MainActivity.getAdColonyState(1),
                () -> MainActivity.isReadyAdColony(1), MainActivity::showAdColony, "onAdColonyAdFinished");
        // Also checks the AdColony log records a play of the expected zone for request code 1.
        assertTrue(logs("AdColony").contains("play zone=PLACEHOLDER_ADCOLONY_ZONE_1_HIGH"));
    }

    @Test
    public void maioMovieEndsInTheGame() {
        playMovie(BaseHelper.AD_MOVIE_TYPE_Maio, () -> MainActivity.getMaioState(1),
                () -> MainActivity.isReadyMaio(1), MainActivity::showMaio, "onMaioAdFinished");
    }

    @Test
    public void vungleMovieEndsInTheGame() {
        // Vungle has a single ad, so its state and ready calls take no request code.
        playMovie(BaseHelper.AD_MOVIE_TYPE_Vungle, MainActivity::getVungleState,
                MainActivity::isReadyVungle, MainActivity::showVungle, "onVungleAdFinished");
    }

    @Test
    public void smaadMovieEndsInTheGameThenItsEndCard() {
        // SMAAD adds onSmaadCloseEndCard() after the two finish calls, from its end card closing
        // after the completed video.
        playMovie(BaseHelper.AD_MOVIE_TYPE_Smaad, () -> MainActivity.getSmaadState(1),
                () -> MainActivity.isReadySmaad(1), MainActivity::showSmaad, "onSmaadAdFinished", "onSmaadCloseEndCard()");
    }

    @Test
    public void chartboostMovieEndsInTheGame() {
        playMovie(BaseHelper.AD_MOVIE_TYPE_Chartboost, () -> MainActivity.getCBMovieState(1),
                () -> MainActivity.isReadyCBMovie(1), MainActivity::showCBMovie, "onCBAdFinished");
        // After the play closes, the rewarded location is loading again and needs another cache
        // before it can show.
        assertEquals(1, MainActivity.getCBMovieState(1));
    }

    @Test
    public void chartboostInterstitialsShowAtTheirLocationsAndCloseToTheGame() {
        // A show before any caching must do nothing; the first calls assertion below confirms that
        // no call reached GameNatives.
        MainActivity.showCBInterstitial();
        MainActivity.cacheCBInterstitial();
        MainActivity.cacheCBStoryEndInterstitial();
        assertFalse(MainActivity.isReadyCBInterstitial());
        // Caching was requested, but the SDK has not answered until the looper runs, so the state
        // is still loading.
        assertEquals(1, MainActivity.getCBStoryEndInterstitialMovieState());
        idle();
        assertTrue(MainActivity.isReadyCBInterstitial());
        assertTrue(MainActivity.isReadyCBStoryEndInterstitial());
        // Ready once idle has delivered the cache callbacks.
        assertEquals(0, MainActivity.getCBStoryEndInterstitialMovieState());
        MainActivity.showCBInterstitial();
        idle();
        assertFalse(MainActivity.isReadyCBInterstitial());
        // Each interstitial close yields one onCBCloseEndCard() and never an onCBAdFinished.
        assertEquals(List.of("onCBCloseEndCard()"), GameNatives.calls);
        MainActivity.showCBStoryEndInterstitial();
        // Showing between the show call and the close that idle delivers.
        assertEquals(2, MainActivity.getCBStoryEndInterstitialMovieState());
        idle();
        assertFalse(MainActivity.isReadyCBStoryEndInterstitial());
        assertEquals(List.of("onCBCloseEndCard()", "onCBCloseEndCard()"), GameNatives.calls);
        List<String> cb = logs("Chartboost");
        assertTrue(cb.contains("show interstitial location=StartupInterstitial"));
        assertTrue(cb.contains("show interstitial location=StoryEndInterstitial"));
    }

    @Test
    public void admobBannersAreAddedOnceAndShowAgainAfterHide() {
        // Each banner is shown twice, to check that the second call reuses its view rather than
        // adding another.
        MainActivity.showAdmobHeader("head");
        MainActivity.showAdmobFooter("foot");
        MainActivity.showAdmobHeader("head");
        MainActivity.showAdmobFooter("foot");
        List<AdView> ads = views(AdView.class);
        assertEquals(2, ads.size());
        AdView head = ads.get(0), foot = ads.get(1);
        assertEquals("Ad: head", head.getText().toString());
        assertEquals("Ad: foot", foot.getText().toString());
        // Header and footer sit in LinearLayouts whose vertical gravity places them at the top and
        // the bottom.
        assertEquals(Gravity.TOP, ((LinearLayout) head.getParent()).getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        assertEquals(Gravity.BOTTOM, ((LinearLayout) foot.getParent()).getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        MainActivity.hideAdmobHeader();
        MainActivity.hideAdmobFooter();
        assertEquals(View.INVISIBLE, head.getVisibility());
        assertEquals(View.INVISIBLE, foot.getVisibility());
        // Showing again reuses the hidden views, so the count below stays at 2.
        MainActivity.showAdmobHeader("head");
        MainActivity.showAdmobFooter("foot");
        assertEquals(View.VISIBLE, head.getVisibility());
        assertEquals(View.VISIBLE, foot.getVisibility());
        assertEquals(2, views(AdView.class).size());
    }

    @Test
    public void admobInterstitialShowsAndReloadsAfterClose() {
        // Not ready before init; idle lets the first load complete.
        assertFalse(MainActivity.isReadyAdmobInterstatial());
        MainActivity.initAdmobInterstatial("inter");
        idle();
        assertTrue(MainActivity.isReadyAdmobInterstatial());
        MainActivity.showAdmobInterstatial();
        idle();
        // Still ready after a show, because closing reloads the ad, as the log order below
        // records.
        assertTrue(MainActivity.isReadyAdmobInterstatial());
        MainActivity.showAdmobInterstatialButton();
        idle();
        assertTrue(MainActivity.isReadyAdmobInterstatialButton());
        MainActivity.forceReloadAdmobInterstatial();
        MainActivity.forceReloadAdmobInterstatialButton();
        idle();
        String load = "InterstitialAd loadAd: unitId=inter", show = "InterstitialAd show: unitId=inter",
                closed = "InterstitialAd closed: unitId=inter";
        // Expected order: the first load, then show, close and reload for each of the two shows,
        // then one load for each of the two forced reloads.
        assertEquals(List.of(load, show, closed, load, show, closed, load, load, load), logs("AdMob"));
    }

    @Test
    public void admobNativeAdShowsAndHidesInItsRoot() {
        // Showing before init must not fail; the wanted visibility is kept and applied when the ad
        // loads.
        MainActivity.showAdmobNativeAd();
        MainActivity.initAdmobNativeAd("native");
        MainActivity.showAdmobNativeAd();
        idle();
        NativeExpressAdView ad = views(NativeExpressAdView.class).get(0);
        assertEquals(View.VISIBLE, ad.getVisibility());
        MainActivity.hideAdmobNativeAd();
        assertEquals(View.INVISIBLE, ad.getVisibility());
        MainActivity.showAdmobNativeAd();
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The replacement starts invisible even though the previous ad was shown, so a new init
        // needs another show.
        MainActivity.initAdmobNativeAd("next");
        idle();
        List<NativeExpressAdView> ads = views(NativeExpressAdView.class);
        assertEquals(1, ads.size());
        assertEquals("next", ads.get(0).getAdUnitId());
        assertEquals(View.INVISIBLE, ads.get(0).getVisibility());
    }

    @Test
    public void adgPutsEachAdInItsContainerAndShowsAndHidesIt() {
        // Tags 1 to 5 map in order to these containers: the rectangle, two interstitial boxes, the
        // header and the footer.
        int[] boxes = {R.id.adg_rect, R.id.adg_inter_one, R.id.adg_inter_two, R.id.adg_header, R.id.adg_footer};
        for (int tag = 1; tag <= 5; tag++) {
            MainActivity.initAdgRect("loc" + tag, tag);
            idle();
            ViewGroup box = activity.findViewById(boxes[tag - 1]);
            assertEquals("loc" + tag, ((ADG) box.getChildAt(0)).getLocationId());
            // A freshly initialised container stays hidden until it is shown.
            assertEquals(View.INVISIBLE, box.getVisibility());
            MainActivity.showAdgRect(true, "loc" + tag, tag);
            assertEquals(View.VISIBLE, box.getVisibility());
        }
        assertEquals(5, views(ADG.class).size());
        MainActivity.hideAdgenerationHeader();
        MainActivity.hideAdgenerationFooter();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.adg_header).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.adg_footer).getVisibility());
        MainActivity.showAdgenerationHeader();
        MainActivity.showAdgenerationFooter();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adg_header).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adg_footer).getVisibility());
        // The close buttons inside the two interstitial boxes hide their own box.
        activity.findViewById(R.id.adg_inter_one_close).performClick();
        activity.findViewById(R.id.adg_inter_two_close).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.adg_inter_one).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.adg_inter_two).getVisibility());
        // The second interstitial box gets its configured location by reusing its existing view,
        // so the ADG count stays at 5.
        MainActivity.initAdgenerationInterstatial();
        idle();
        ViewGroup two = activity.findViewById(R.id.adg_inter_two);
        assertEquals(activity.getString(R.string.adg_inter_two_adid), ((ADG) two.getChildAt(0)).getLocationId());
        MainActivity.showAdgenerationInterstatial();
        assertEquals(View.VISIBLE, two.getVisibility());
        assertEquals(5, views(ADG.class).size());
    }

    @Test
    public void aidShowsTheWallOnceAndItsExitEndsTheGame() {
        // The wall dialog has no quit button, and a second showAdWall while it is open reuses the
        // dialog and logs showDialog only once.
        MainActivity.showAdWall();
        Dialog wall = ShadowDialog.getLatestDialog();
        assertTrue(wall.isShowing());
        assertNull(button(wall, "aid_quit"));
        MainActivity.showAdWall();
        assertSame(wall, ShadowDialog.getLatestDialog());
        assertEquals(1, Collections.frequency(logs("AID"), "showDialog ON_DEMAND PLAIN_TEXT PLACEHOLDER_AID_TEXT_MEDIA_CODE"));
        // After close, the next showAdWall builds a new dialog.
        button(wall, "aid_close").performClick();
        MainActivity.showAdWall();
        assertNotSame(wall, ShadowDialog.getLatestDialog());
        MainActivity.showAidExit();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(logs("AID").contains("showDialog ON_EXIT POPUP_IMAGE PLACEHOLDER_AID_MEDIA_CODE"));
        // No native call happens until the exit dialog's quit button is pressed, which ends the
        // game through cocosEnd().
        assertTrue(GameNatives.calls.isEmpty());
        button(exit, "aid_quit").performClick();
        assertEquals(List.of("cocosEnd()"), GameNatives.calls);
        // Tearing down the activity must stop the preloading for both media codes, each after it
        // was started.
        controller.pause().stop().destroy();
        List<String> aid = logs("AID");
        for (String code : new String[] {"PLACEHOLDER_AID_MEDIA_CODE", "PLACEHOLDER_AID_TEXT_MEDIA_CODE"}) {
            assertTrue(aid.indexOf("startPreloading " + code) >= 0);
            assertTrue(aid.indexOf("stopPreloading " + code) > aid.indexOf("startPreloading " + code));
        }
    }

    @Test
    public void amoadIconShowsScaledAtItsPlaceAndHides() {
        // The icon WebView is already present after setup, inside a LinearLayout that starts
        // invisible.
        WebView web = views(WebView.class).get(0);
        LinearLayout icon = (LinearLayout) web.getParent();
        assertEquals(View.INVISIBLE, icon.getVisibility());
        MainActivity.setVisibleAmoadIcon(true, 200, 90);
        // Positions are given for a 640-wide layout and scaled to the real screen width; example:
        // on a 1080-pixel-wide screen the scale is 1.6875, so x 200 becomes a left margin of 337
        // and y 90 a top margin of 151.
        float scale = FileUtil.getRealSize(activity).x / 640f;
        MarginLayoutParams margins = (MarginLayoutParams) icon.getLayoutParams();
        assertEquals((int) (200 * scale), margins.leftMargin);
        assertEquals((int) (90 * scale), margins.topMargin);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // Showing and hiding only toggle visibility; the WebView stays in the same parent.
        assertSame(icon, web.getParent());
        assertEquals(activity.getString(R.string.amoad_icon_url), shadowOf(web).getLastLoadedUrl());
        MainActivity.setVisibleAmoadIcon(false, 0, 0);
        assertEquals(View.INVISIBLE, icon.getVisibility());
        MainActivity.setVisibleAmoadIcon(true, 200, 90);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertSame(icon, web.getParent());
    }

    @Test
    public void maioStateCombinesItsHighAndLowZones() {
        // Three shows for request code 0: the combined state goes from ready to showing to loading
        // as both zones are used, and the order of the two show log lines proves the high zone is
        // tried before the low one.
        MainActivity.initMovieAd(BaseHelper.AD_MOVIE_INIT_DIRECT, BaseHelper.AD_MOVIE_TYPE_Maio);
        idle();
        assertEquals(0, MainActivity.getMaioState(0));
        MainActivity.showMaio(0);
        assertEquals(2, MainActivity.getMaioState(0));
        MainActivity.showMaio(0);
        assertEquals(1, MainActivity.getMaioState(0));
        assertFalse(MainActivity.isReadyMaio(0));
        MainActivity.showMaio(0);
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(3, MainActivity.getMaioState(0));
        idle();
        assertEquals(0, MainActivity.getMaioState(0));
        // The third show is refused at once, so its false is recorded before the two plays finish
        // as shown.
        assertEquals(List.of("onMaioAdFinished(false, 0)", "onMaioAdFinished(true, 0)", "onMaioAdFinished(true, 0)"),
                GameNatives.calls);
        List<String> maio = logs("maio");
        assertTrue(maio.indexOf("show zone=PLACEHOLDER_MAIO_ZONE_0_HIGH") < maio.indexOf("show zone=PLACEHOLDER_MAIO_ZONE_0_LOW"));
    }

    @Test
    public void moviesWithoutInitAreNotShown() {
        // Without initMovieAd each movie getter returns -1, except Chartboost, which answers 1,
        // and every show reports false with its request code.
        assertEquals(-1, MainActivity.getAdColonyState(0));
        assertEquals(-1, MainActivity.getMaioState(0));
        assertEquals(-1, MainActivity.getVungleState());
        assertEquals(-1, MainActivity.getSmaadState(0));
        assertEquals(1, MainActivity.getCBMovieState(0));
        assertFalse(MainActivity.isReadyAdColony(0) || MainActivity.isReadyMaio(0) || MainActivity.isReadyVungle()
                || MainActivity.isReadySmaad(0) || MainActivity.isReadyCBMovie(0));
        MainActivity.showAdColony(3);
        MainActivity.showMaio(3);
        MainActivity.showVungle(3);
        MainActivity.showSmaad(3);
        MainActivity.showCBMovie(3);
        idle();
        assertEquals(List.of("onAdColonyAdFinished(false, 3)", "onMaioAdFinished(false, 3)", "onVungleAdFinished(false, 3)",
                "onSmaadAdFinished(false, 3)", "onCBAdFinished(false, 3)"), GameNatives.calls);
    }

    @Test
    public void reqCodeBeyondTheZoneListIsNotShown() {
        MainActivity.initMovieAd(BaseHelper.AD_MOVIE_INIT_DIRECT, BaseHelper.AD_MOVIE_TYPE_Adcolony);
        MainActivity.initMovieAd(BaseHelper.AD_MOVIE_INIT_DIRECT, BaseHelper.AD_MOVIE_TYPE_Maio);
        idle();
        // Request code 2 is past the AdColony zone list, so it has no zone and gives
        // STATE_UNKNOWN_ZONE, while maio still answers 1.
        assertEquals(BaseHelper.STATE_UNKNOWN_ZONE, MainActivity.getAdColonyState(2));
        assertEquals(1, MainActivity.getMaioState(2));
        MainActivity.showAdColony(2);
        MainActivity.showMaio(2);
        idle();
        assertEquals(List.of("onAdColonyAdFinished(false, 2)", "onMaioAdFinished(false, 2)"), GameNatives.calls);
        List<String> zones = List.of("h0", "l0", "h1", "l1");
        // Index is reqCode * 2 + priority: 1 * 2 + 1 = 3 picks l1, and 2 * 2 + 0 = 4 is past the
        // four entries.
        assertEquals("l1", BaseHelper.getZoneIdByReqCode(zones, 1, BaseHelper.MOVIE_PRIORITY_LOW));
        assertNull(BaseHelper.getZoneIdByReqCode(zones, 2, 0));
        assertNull(BaseHelper.getZoneIdByReqCode(zones, -1, 1));
        // Priority 2 is rejected even though index 2 exists.
        assertNull(BaseHelper.getZoneIdByReqCode(zones, 0, 2));
        assertNull(BaseHelper.getZoneIdByReqCode(null, 0, 0));
    }

    private void playMovie(int type, IntSupplier state, BooleanSupplier ready, IntConsumer show, String done, String... more) {
        MainActivity.initMovieAd(BaseHelper.AD_MOVIE_INIT_DIRECT, type);
        // Right after init the zone is loading, so the first show below is refused and reports
        // false.
        assertEquals(1, state.getAsInt());
        show.accept(1);
        idle();
        // idle lets the SDK report availability, making the zone ready.
        assertEquals(0, state.getAsInt());
        assertTrue(ready.getAsBoolean());
        show.accept(1);
        // Showing until the finish arrives during the following idle.
        assertEquals(2, state.getAsInt());
        idle();
        // Expected calls: the refused first show, the completed second one, then any extra calls a
        // network adds.
        List<String> calls = new ArrayList<>(List.of(done + "(false, 1)", done + "(true, 1)"));
        calls.addAll(List.of(more));
        assertEquals(calls, GameNatives.calls);
    }

    private static List<String> logs(String tag) {
        List<String> msgs = new ArrayList<>();
        // Only the message text is kept, in logging order, so tests can compare positions with
        // indexOf.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) msgs.add(item.msg);
        return msgs;
    }

    private static View button(Dialog dialog, String tag) {
        // Dialog buttons are found by view tag in the window's decor view, and the result is null
        // when none has that tag.
        return dialog.getWindow().getDecorView().findViewWithTag(tag);
    }

    private <T> List<T> views(Class<T> type) {
        List<T> found = new ArrayList<>();
        // Searches the whole decor view, so views added with addContentView are found too.
        collect(activity.getWindow().getDecorView(), type, found);
        return found;
    }

    /**
     * Depth-first, parent before children, so list order follows the view tree; the banner test
     * relies on the header being found before the footer.
     */
    private static <T> void collect(View v, Class<T> type, List<T> found) {
        if (type.isInstance(v)) found.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, found);
        }
    }
}
