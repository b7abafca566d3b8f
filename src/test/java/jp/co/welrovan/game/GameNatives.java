/*
 * A Robolectric shadow of MainActivity that replaces the game's native callbacks with recorders.
 * Each recorder appends one formatted string to the static calls list. GameTest clears that list
 * before each test, so tests can compare it against exact expected lists such as
 * "onSendMailResult(true)".
 */
package jp.co.welrovan.game;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Stands in for the game's C++ side: records each native call that reaches it, in order. */
@Implements(MainActivity.class)
public class GameNatives extends ShadowActivity {
    /**
     * The list is static and shared by all tests, and it keeps calls in the order they arrived.
     * Any test that reads it depends on the clear done in GameTest.
     */
    public static final List<String> calls = new ArrayList<>();

    /**
     * Builds "name(arg, arg)". Object arrays, which include the String[] product lists, are
     * printed element by element. For example, call("x", new String[]{"a","b"}, 3) gives "x([a,
     * b], 3)", and a null argument prints as null.
     */
    private static void call(String name, Object... args) {
        StringBuilder s = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            s.append(i == 0 ? "" : ", ").append(a instanceof Object[] ? Arrays.toString((Object[]) a) : a);
        }
        calls.add(s.append(')').toString());
    }

    @Implementation protected static void onPurchase(String id) { call("onPurchase", id); }
    @Implementation protected static void onSideStoryPurchase(String id) { call("onSideStoryPurchase", id); }
    @Implementation protected static void onBonusStoryPurchase(String id) { call("onBonusStoryPurchase", id); }
    @Implementation protected static void onFinishedPurchase(Boolean ok, String sku) { call("onFinishedPurchase", ok, sku); }
    @Implementation protected static void onFinishedSideStoryPurchase(Boolean ok, String sku) { call("onFinishedSideStoryPurchase", ok, sku); }
    @Implementation protected static void onFinishedBonusStoryPurchase(Boolean ok, String sku) { call("onFinishedBonusStoryPurchase", ok, sku); }
    /**
     * The four product arrays are recorded in argument order: ids, titles, descriptions and
     * prices.
     */
    @Implementation protected static void onSuccessGetProductId(String[] ids, String[] titles, String[] descs, String[] prices) { call("onSuccessGetProductId", ids, titles, descs, prices); }
    @Implementation protected static void onSuccessGetSideStoryProductId(String[] ids, String[] titles, String[] descs, String[] prices) { call("onSuccessGetSideStoryProductId", ids, titles, descs, prices); }
    @Implementation protected static void onSuccessGetBonusStoryProductId(String[] ids, String[] titles, String[] descs, String[] prices) { call("onSuccessGetBonusStoryProductId", ids, titles, descs, prices); }
    @Implementation protected static void onSendMailResult(boolean sent) { call("onSendMailResult", sent); }
    @Implementation protected static void onReloadFromRewardWebView() { call("onReloadFromRewardWebView"); }
    @Implementation protected static void onGotoDLPageFromRewardWebView() { call("onGotoDLPageFromRewardWebView"); }
    @Implementation protected static void onRewardCompleteFromRewardWebView() { call("onRewardCompleteFromRewardWebView"); }
    @Implementation protected static void onCloseFromRewardWebView() { call("onCloseFromRewardWebView"); }
    /**
     * The ad callbacks record whether the ad was shown, followed by the request code passed in.
     */
    @Implementation protected static void onAdColonyAdFinished(boolean shown, int reqCode) { call("onAdColonyAdFinished", shown, reqCode); }
    @Implementation protected static void onMaioAdFinished(boolean shown, int reqCode) { call("onMaioAdFinished", shown, reqCode); }
    @Implementation protected static void onVungleAdFinished(boolean shown, int reqCode) { call("onVungleAdFinished", shown, reqCode); }
    @Implementation protected static void onSmaadAdFinished(boolean shown, int reqCode) { call("onSmaadAdFinished", shown, reqCode); }
    @Implementation protected static void onCBAdFinished(boolean shown, int reqCode) { call("onCBAdFinished", shown, reqCode); }
    @Implementation protected static void onCBCloseEndCard() { call("onCBCloseEndCard"); }
    @Implementation protected static void onSmaadCloseEndCard() { call("onSmaadCloseEndCard"); }
    /**
     * These two are instance methods, so they are recorded for whichever activity instance the
     * shadow is attached to.
     */
    @Implementation protected void cocosEnd() { call("cocosEnd"); }
    @Implementation protected void openingMovieEnd() { call("openingMovieEnd"); }
}
