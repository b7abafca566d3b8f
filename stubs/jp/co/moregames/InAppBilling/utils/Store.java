// Stand-in only (no counterpart in the billing helper): the Google Play store's state. It sells only
// what a test sold, owns only what a test owned or a paid result handled by IabHelper bought.
package jp.co.moregames.InAppBilling.utils;

import android.content.Intent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

public final class Store {
    public static final String ACTION_BUY = "jp.co.moregames.InAppBilling.BUY";
    public static final String EXTRA_SKU = "jp.co.moregames.InAppBilling.SKU";
    public static final String EXTRA_PAYLOAD = "jp.co.moregames.InAppBilling.PAYLOAD";

    private static final Map<String, SkuDetails> sCatalogue = new LinkedHashMap<String, SkuDetails>();
    private static final Map<String, Purchase> sOwned = new LinkedHashMap<String, Purchase>();
    private static int sOrders;

    private Store() {}

    public static synchronized void sell(String sku, String title, String description, String price) {
        sCatalogue.put(sku, new SkuDetails(sku, title, description, price));
    }

    /** An owned, unconsumed purchase, as left from an earlier session. */
    public static synchronized void own(String sku, String developerPayload) {
        Intent paid = paidResult(sku, developerPayload);
        try {
            add(new Purchase(paid.getStringExtra("INAPP_PURCHASE_DATA"), paid.getStringExtra("INAPP_DATA_SIGNATURE")));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized boolean owns(String sku) { return sOwned.containsKey(sku); }

    /** The data the buy screen returns once the user has paid; it makes nothing owned by itself. */
    public static synchronized Intent paidResult(String sku, String developerPayload) {
        String json;
        try {
            json = new JSONObject().put("productId", sku).put("developerPayload", developerPayload)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("orderId", "GPA.STANDIN-" + (++sOrders))
                    .put("purchaseTime", System.currentTimeMillis()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", json)
                .putExtra("INAPP_DATA_SIGNATURE", "unsigned-standin-" + Integer.toHexString(json.hashCode()));
    }

    public static synchronized void reset() {
        sCatalogue.clear();
        sOwned.clear();
        sOrders = 0;
    }

    static synchronized SkuDetails details(String sku) { return sCatalogue.get(sku); }

    static synchronized List<Purchase> owned() { return new ArrayList<Purchase>(sOwned.values()); }

    static synchronized void add(Purchase p) { sOwned.put(p.getSku(), p); }

    /** Removes p if the store owns it (same sku and token); false when not owned. */
    static synchronized boolean consume(Purchase p) {
        Purchase o = sOwned.get(p.getSku());
        if (o == null || !o.token.equals(p.token)) return false;
        sOwned.remove(p.getSku());
        return true;
    }
}
