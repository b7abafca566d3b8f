// Stand-in for the in-app billing helper's Inventory (Google Play billing, not rebuilt):
// the owned purchases and the sku details one query returned.
package jp.co.moregames.InAppBilling.utils;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    final Map<String, SkuDetails> details = new HashMap<String, SkuDetails>();
    final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public boolean hasDetails(String sku) { return details.containsKey(sku); }
    public SkuDetails getSkuDetails(String sku) { return details.get(sku); }
    public Purchase getPurchase(String sku) { return purchases.get(sku); }
}
