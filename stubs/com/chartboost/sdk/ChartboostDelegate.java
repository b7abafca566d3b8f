/*
 * Stand-in for the Chartboost SDK's ChartboostDelegate (an ad service, not rebuilt): the callbacks
 * of Chartboost's ads by location; an app overrides the ones it needs.
 */
package com.chartboost.sdk;

public abstract class ChartboostDelegate {
    public void didCacheRewardedVideo(String location) {
    }

    public void didCacheInterstitial(String location) {
    }

    /** The rewarded video at location was watched to its end. */
    public void didCompleteRewardedVideo(String location) {
    }

    public void didCloseRewardedVideo(String location) {
    }

    public void didCloseInterstitial(String location) {
    }
}
