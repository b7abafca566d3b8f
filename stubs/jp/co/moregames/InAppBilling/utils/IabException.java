// Stand-in for the in-app billing helper's IabException (Google Play billing, not rebuilt):
// an exception carrying the failed IabResult.
package jp.co.moregames.InAppBilling.utils;

public class IabException extends Exception {
    private final IabResult mResult;

    public IabException(IabResult result) {
        super(result.getMessage());
        mResult = result;
    }

    public IabResult getResult() { return mResult; }
}
