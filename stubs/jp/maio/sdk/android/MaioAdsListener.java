/*
 * Stand-in for the maio SDK's MaioAdsListener (an ad service, not rebuilt): the callbacks of
 * MaioAds; an app overrides the ones it needs.
 */
package jp.maio.sdk.android;

public abstract class MaioAdsListener {
    /** A zone's ad became showable (or not). */
    public void onChangedCanShow(String zoneId, boolean canShow) {
    }

    /** A zone's ad closed; finished tells whether it was played to its end. */
    public void onClosedAd(String zoneId, boolean finished) {
    }
}
