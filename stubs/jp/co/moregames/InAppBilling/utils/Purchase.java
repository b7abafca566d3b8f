// Stand-in for the in-app billing helper's Purchase (Google Play billing, not rebuilt):
// a purchase parsed from the store's purchase JSON.
package jp.co.moregames.InAppBilling.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String mOriginalJson, mSignature, mSku, mDeveloperPayload;
    final String token;

    Purchase(String json, String signature) throws JSONException {
        JSONObject o = new JSONObject(json);
        mOriginalJson = json;
        mSignature = signature;
        // Throws when missing; the real Purchase uses optString, giving empty.
        mSku = o.getString("productId");
        token = o.getString("purchaseToken");
        mDeveloperPayload = o.optString("developerPayload");
    }

    public String getSku() { return mSku; }
    public String getOriginalJson() { return mOriginalJson; }
    public String getSignature() { return mSignature; }
    public String getDeveloperPayload() { return mDeveloperPayload; }

    @Override
    public String toString() {
        return "PurchaseInfo:" + mOriginalJson;
    }
}
