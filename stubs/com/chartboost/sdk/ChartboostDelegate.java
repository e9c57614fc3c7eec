/*
 * Stand-in for the ad service SDK's listener: there is no ad network here.
 * Only the callbacks that the app overrides or calls; each does nothing by default.
 */
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public abstract class ChartboostDelegate {

    public void didDismissInterstitial(String location) { }

    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) { }

    public void didFailToLoadInPlay(String location, CBError.CBImpressionError error) { }

    public void didCacheRewardedVideo(String location) { }

    public void didDisplayRewardedVideo(String location) { }

    public void didCompleteRewardedVideo(String location, int reward) { }

    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) { }
}
