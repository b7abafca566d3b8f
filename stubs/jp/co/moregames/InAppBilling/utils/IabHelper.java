// Stand-in for the in-app billing helper IabHelper (Google Play billing, a billing service, not rebuilt):
// talks to the stand-in Store; async callbacks are posted on the main looper; no signature checks.
package jp.co.moregames.InAppBilling.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;

/**
 * Imitates the billing helper by working against the static Store in place of a bound billing
 * service: setup, inventory queries, purchases and consumes all read or change Store, and async
 * callbacks run on the main looper, where the library does its work on a background thread.
 */
public class IabHelper {
    public static final String TAG = "IabHelper";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }
    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }
    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }
    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }
    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private boolean mDebug, mSetupDone, mDisposed;
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;
    private String mPurchasePayload, mPurchaseSku;

    public IabHelper(Context ctx, String base64PublicKey) {
        // the store key is unused: the stand-in verifies no signatures
    }

    public void enableDebugLogging(boolean enable) { mDebug = enable; }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        // Setup always reports success here, while the library binds the billing service and
        // reports a failure when billing is unavailable.
        mSetupDone = !mDisposed;
        post(new Runnable() {
            public void run() {
                logDebug("Setup successful.");
                listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        logDebug("Starting async inventory query.");
        post(new Runnable() {
            public void run() {
                try {
                    Inventory inv = queryInventory(true, null);
                    listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inv);
                } catch (IabException e) {
                    listener.onQueryInventoryFinished(e.getResult(), null);
                }
            }
        });
    }

    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        // The library throws IllegalStateException when the helper is not set up; this stub throws
        // IabException with -1008 here, and launchPurchaseFlow passes that result to the listener
        // instead.
        if (!mSetupDone) {
            logError("queryInventory: helper is not set up (or disposed).");
            throw new IabException(new IabResult(-1008, "IAB helper is not set up."));
        }
        Inventory inv = new Inventory();
        List<String> skus = new ArrayList<String>();
        for (Purchase p : Store.owned()) {
            inv.purchases.put(p.getSku(), p);
            skus.add(p.getSku());
        }
        logDebug("Owned items: " + skus);
        if (querySkuDetails) {
            if (moreSkus != null) skus.addAll(moreSkus);
            for (String sku : skus) {
                SkuDetails d = Store.details(sku);
                if (d != null) inv.details.put(sku, d);
            }
            logDebug("Sku details: " + inv.details.keySet());
        }
        return inv;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        IabResult fail = null;
        if (!mSetupDone) fail = new IabResult(-1008, "IAB helper is not set up.");
        else if (Store.details(sku) == null) fail = new IabResult(4, "Item unavailable: " + sku);
        else if (Store.owns(sku)) fail = new IabResult(7, "Item already owned: " + sku);
        if (fail == null) {
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            mPurchasePayload = extraData;
            mPurchaseSku = sku;
            logDebug("Launching buy screen for " + sku + ", request code " + requestCode + ", payload " + extraData);
            act.startActivityForResult(new Intent(Store.ACTION_BUY).putExtra(Store.EXTRA_SKU, sku)
                    .putExtra(Store.EXTRA_PAYLOAD, extraData), requestCode);
            return;
        }
        logError("Purchase failed: " + fail);
        if (listener != null) listener.onIabPurchaseFinished(fail, null);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPurchaseListener == null || requestCode != mRequestCode) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        Purchase purchase = null;
        IabResult result;
        int response = data == null ? 0 : data.getIntExtra("RESPONSE_CODE", 0);
        String json = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        logDebug("Purchase result for " + mPurchaseSku + " (payload " + mPurchasePayload + "): resultCode "
                + resultCode + ", response " + response + ", data " + json);
        if (data == null) {
            result = new IabResult(-1002, "Null data in IAB activity result.");
        } else if (resultCode == Activity.RESULT_OK && response == 0) {
            try {
                if (json == null) throw new JSONException("no purchase data");
                // The signature is not checked here, unlike the library, which verifies it against
                // the public key before it accepts the purchase.
                purchase = new Purchase(json, data.getStringExtra("INAPP_DATA_SIGNATURE"));
                if (!purchase.getSku().equals(mPurchaseSku)) throw new JSONException("sku is not " + mPurchaseSku);
                Store.add(purchase);
                result = new IabResult(0, "Success");
            } catch (JSONException e) {
                purchase = null;
                result = new IabResult(-1002, "Failed to parse purchase data: " + e.getMessage());
            }
        } else if (resultCode == Activity.RESULT_OK) {
            result = new IabResult(response, "Problem purchasing item.");
        } else if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(-1005, "User canceled.");
        } else {
            result = new IabResult(-1006, "Unknown purchase response.");
        }
        if (result.isFailure()) logError("Purchase failed: " + result);
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        post(new Runnable() {
            public void run() {
                listener.onConsumeFinished(purchase, consume(purchase));
            }
        });
    }

    public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener) {
        post(new Runnable() {
            public void run() {
                List<IabResult> results = new ArrayList<IabResult>();
                for (Purchase p : purchases) results.add(consume(p));
                listener.onConsumeMultiFinished(purchases, results);
            }
        });
    }

    public void dispose() {
        logDebug("Disposing.");
        mDisposed = true;
        mSetupDone = false;
        mPurchaseListener = null;
    }

    private IabResult consume(Purchase p) {
        logDebug("Consuming sku: " + p.getSku() + ", token: " + p.token);
        if (Store.consume(p)) return new IabResult(0, "Successful consume of sku " + p.getSku());
        logError("Consume failed, item not owned: " + p.getSku());
        return new IabResult(8, "Item not owned: " + p.getSku());
    }

    // runs r on the main looper unless disposed by then
    private void post(final Runnable r) {
        mMain.post(new Runnable() {
            public void run() {
                if (!mDisposed) r.run();
            }
        });
    }

    private void logDebug(String msg) { if (mDebug) Log.d(TAG, msg); }

    private void logError(String msg) { Log.e(TAG, "In-app billing error: " + msg); }
}
