// Stand-in for the in-app billing helper's SkuDetails (Google Play billing, not rebuilt):
// one catalogue entry, as put there by Store.sell.
package jp.co.moregames.InAppBilling.utils;

public class SkuDetails {
    private final String mSku, mTitle, mDescription, mPrice;

    SkuDetails(String sku, String title, String description, String price) {
        mSku = sku;
        mTitle = title;
        mDescription = description;
        mPrice = price;
    }

    public String getSku() { return mSku; }
    public String getPrice() { return mPrice; }
    public String getTitle() { return mTitle; }
    public String getDescription() { return mDescription; }
}
