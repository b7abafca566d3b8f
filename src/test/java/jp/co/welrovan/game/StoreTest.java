/*
 * These tests drive the activity's store entry points. Items are put on sale with Store.sell(sku,
 * title, description, price), and a listing is requested with an array of skus. A purchase is then
 * completed by answering the started buy activity. The tests check the game callbacks recorded in
 * GameNatives.calls, the loading dialog, and the payloads saved in default SharedPreferences. They
 * also check the lines logged under Adjust, IGAW and CBAnalytics. Main items, side stories and
 * bonus stories share the listAndBuy path, which differs only by callback prefix, request code and
 * Adjust token and revenue. Store.reset() runs before each test so earlier sales and ownership do
 * not leak in.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import jp.co.moregames.InAppBilling.utils.Store;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class StoreTest extends GameTest {
    private static final String MAIN = "jp.co.welrovan.secret2people_001";
    private static final String SIDE = "jp.co.welrovan.secret2people_sidestory_3001_1_4";
    private static final String SIDE2 = "jp.co.welrovan.secret2people_sidestory_3001_1_5";
    private static final String BONUS = "jp.co.welrovan.secret2people_bonusstory_album_1_3_16";
    private static final String OTHER = "jp.co.welrovan.other";

    @Before
    public void emptyStore() {
        Store.reset();
    }

    @Test // main items: listing, then a paid buy tracked with 001's Adjust token and price
    public void mainItemIsListedAndSold() {
        // The last argument packs an Adjust token and a revenue, which listAndBuy splits on the
        // space. The expected revenue is 120 although the listed price is ¥1, so the tracked
        // revenue does not come from the store listing.
        listAndBuy("", MainActivity::getSkuDetailsList, MainActivity::purchaseProductId, 1001, MAIN, "up6fja 120");
    }

    @Test // side stories: listing, then a paid buy tracked from the side-story table
    public void sideStoryIsListedAndSold() {
        listAndBuy("SideStory", MainActivity::getSideStorySkuDetailsList, MainActivity::purchaseSideStoryProductId,
                1002, SIDE, "b41e8x 240");
    }

    @Test // bonus stories: listing, then a paid buy tracked from the bonus-story table
    public void bonusStoryIsListedAndSold() {
        listAndBuy("BonusStory", MainActivity::getBonusStorySkuDetailsList, MainActivity::purchaseBonusStoryProductId,
                1003, BONUS, "3xpyqw 480");
    }

    @Test // restore reads sku + "payload" for side (and bonus) stories: granted on a match, refused and cleared otherwise
    public void ownedStoriesAreRestoredByTheirSavedPayload() {
        Store.sell(SIDE, "T1", "D1", "¥240");
        Store.sell(SIDE2, "T2", "D2", "¥240");
        MainActivity.getSideStorySkuDetailsList(new String[] {SIDE, SIDE2});
        idle();
        MainActivity.purchaseSideStoryProductId(SIDE);
        // The buy is started only so that the activity saves a generated payload for SIDE. Its
        // result is never delivered.
        String payload = shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra(Store.EXTRA_PAYLOAD);
        // SIDE2's saved payload ("saved") differs from the one it is owned with ("forged"), so its
        // restore must be refused.
        prefs().edit().putString(SIDE2 + "payload", "saved").commit();
        Store.own(SIDE, payload);
        Store.own(SIDE2, "forged");
        GameNatives.calls.clear();
        MainActivity.getSideStorySkuDetailsList(new String[] {SIDE, SIDE2});
        idle();
        // Restore verdicts arrive before the listing callback, in request order.
        assertEquals(List.of("onFinishedSideStoryPurchase(true, " + SIDE + ")", "onFinishedSideStoryPurchase(false, " + SIDE2 + ")",
                "onSuccessGetSideStoryProductId([" + SIDE + ", " + SIDE2 + "], [T1, T2], [D1, D2], [¥240, ¥240])"), GameNatives.calls);
        assertEquals(payload, prefs().getString(SIDE + "payload", null));
        // A refused restore overwrites the saved payload with an empty string instead of removing
        // it.
        assertEquals("", prefs().getString(SIDE2 + "payload", null));
        // Owned items are consumed whether they are granted or refused.
        assertFalse(Store.owns(SIDE) || Store.owns(SIDE2));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Store.sell(BONUS, "T3", "D3", "¥480");
        // Bonus stories are checked the same way: the payload saved by hand matches the owned one,
        // so the item is granted.
        prefs().edit().putString(BONUS + "payload", "mine").commit();
        Store.own(BONUS, "mine");
        GameNatives.calls.clear();
        MainActivity.getBonusStorySkuDetailsList(new String[] {BONUS});
        idle();
        assertEquals("onFinishedBonusStoryPurchase(true, " + BONUS + ")", GameNatives.calls.get(0));
        assertFalse(Store.owns(BONUS));
    }

    @Test // a sku the store doesn't sell: nothing for main items, nulls for side and bonus stories, dialog closed
    public void unsoldSkuListsNothing() {
        Store.sell(MAIN, "T", "D", "¥120");
        Store.sell(SIDE, "T", "D", "¥240");
        Store.sell(BONUS, "T", "D", "¥480");
        MainActivity.getSkuDetailsList(new String[] {MAIN, OTHER});
        idle();
        // A main-item listing that contains an unsold sku sends no callback at all. Side and bonus
        // listings send a callback with all four arguments null, whatever the position of the
        // unsold sku.
        assertEquals(List.of(), GameNatives.calls);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        MainActivity.getSideStorySkuDetailsList(new String[] {SIDE, OTHER});
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        MainActivity.getBonusStorySkuDetailsList(new String[] {OTHER, BONUS});
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("onSuccessGetSideStoryProductId(null, null, null, null)",
                "onSuccessGetBonusStoryProductId(null, null, null, null)"), GameNatives.calls);
    }

    @Test // a cancelled buy reaches nothing; a paid result with another payload is consumed but refused, untracked
    public void cancelledOrForgedBuyGrantsNothing() {
        Store.sell(MAIN, "T", "D", "¥120");
        MainActivity.getSkuDetailsList(new String[] {MAIN});
        idle();
        GameNatives.calls.clear();
        MainActivity.purchaseProductId(MAIN);
        IntentForResult buy = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(buy.intent, Activity.RESULT_CANCELED, new Intent());
        idle();
        // onPurchase is reported when the buy starts. A cancelled result adds nothing after it.
        assertEquals(List.of("onPurchase(" + MAIN + ")"), GameNatives.calls);
        assertFalse(Store.owns(MAIN));

        MainActivity.purchaseProductId(MAIN);
        buy = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(buy.intent, Activity.RESULT_OK, Store.paidResult(MAIN, "forged"));
        idle();
        // A paid result whose payload doesn't match is still consumed. It reports false, and no
        // tracking line is logged.
        assertEquals(List.of("onPurchase(" + MAIN + ")", "onPurchase(" + MAIN + ")", "onFinishedPurchase(false, " + MAIN + ")"),
                GameNatives.calls);
        assertFalse(Store.owns(MAIN));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of(), msgs("Adjust", "trackEvent"));
        assertEquals(List.of(), msgs("IGAW", "buy"));
        // An empty prefix matches every line under the tag.
        assertEquals(List.of(), msgs("CBAnalytics", ""));
    }

    @Test // each table answers only for its own ids; group 3007 has no "_all" bundle
    public void adjustEventIsNullOutsideItsTable() {
        assertNull(AdjustPurchaseEvent.getPurchaseEvent(SIDE));
        assertNull(AdjustPurchaseEvent.getSideStoryPurchaseEvent(MAIN));
        assertNull(AdjustPurchaseEvent.getBonusStoryPurchaseEvent(SIDE));
        assertNull(AdjustPurchaseEvent.getSideStoryPurchaseEvent("jp.co.welrovan.secret2people_sidestory_3007_1_all"));
    }

    private void listAndBuy(String kind, Consumer<String[]> lister, Consumer<String> buyer, int requestCode, String sku,
            String adjust) {
        // OTHER is put on sale first, but the listing follows the order of the requested skus.
        Store.sell(OTHER, "T2", "D2", "¥99");
        Store.sell(sku, "T1", "D1", "¥1");
        lister.accept(new String[] {sku, OTHER});
        // The loading dialog appears as soon as the listing is requested and closes only after
        // queued work runs.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        buyer.accept(sku);
        IntentForResult buy = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Store.ACTION_BUY, buy.intent.getAction());
        assertEquals(requestCode, buy.requestCode);
        // The paid result echoes the payload from the buy intent, so the payload check passes.
        Intent paid = Store.paidResult(sku, buy.intent.getStringExtra(Store.EXTRA_PAYLOAD));
        shadowOf(activity).receiveResult(buy.intent, Activity.RESULT_OK, paid);
        idle();
        assertFalse(Store.owns(sku));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("onSuccessGet" + kind + "ProductId([" + sku + ", " + OTHER + "], [T1, T2], [D1, D2], [¥1, ¥99])",
                "on" + kind + "Purchase(" + sku + ")", "onFinished" + kind + "Purchase(true, " + sku + ")"), GameNatives.calls);
        String[] t = adjust.split(" ");
        // Revenue is expected in the form "120.0".
        assertEquals(List.of("trackEvent token=" + t[0] + " revenue=" + t[1] + ".0 currency=JPY"), msgs("Adjust", "trackEvent"));
        assertEquals(List.of("buy " + sku), msgs("IGAW", "buy"));
        // CBAnalytics receives the store listing's title, description and price together with the
        // raw purchase data and signature from the result.
        assertEquals(List.of("trackInAppGooglePlayPurchaseEvent title=T1 description=D1 price=¥1 currency=JPY productID=" + sku
                + " purchaseData=" + paid.getStringExtra("INAPP_PURCHASE_DATA") + " purchaseSignature="
                + paid.getStringExtra("INAPP_DATA_SIGNATURE")), msgs("CBAnalytics", ""));
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    private static List<String> msgs(String tag, String prefix) {
        List<String> out = new ArrayList<>();
        // Collects every logged message under tag that starts with prefix, in log order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) if (item.msg.startsWith(prefix)) out.add(item.msg);
        return out;
    }
}
