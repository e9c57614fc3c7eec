/*
 * Stand-in for the ad service SDK: there is no ad network here. An ad is "shown" at once and
 * the delegate hears of it on the main thread after the call returns, as from the SDK: a rewarded
 * video is cached, displayed and completed; an interstitial is dismissed. Only a test sets
 * withholdRewardedVideo, which makes every rewarded video fail to load.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

public final class Chartboost {

    public static boolean withholdRewardedVideo = false;

    private static ChartboostDelegate delegate = new ChartboostDelegate() { };

    private Chartboost() { }

    /**
     * Does nothing here, while the real SDK starts its session with these credentials.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) { }

    public static void setLoggingLevel(CBLogging.Level level) { }

    public static void onCreate(Activity activity) { }

    public static void onStart(Activity activity) { }

    public static void onResume(Activity activity) { }

    public static void onStop(Activity activity) { }

    public static void setDelegate(ChartboostDelegate newDelegate) {
        delegate = newDelegate;
    }

    public static void setCustomId(String customId) { }

    public static void showRewardedVideo(final String location) {
        final ChartboostDelegate listener = delegate;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (withholdRewardedVideo) {
                    listener.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
                    return;
                }
                listener.didCacheRewardedVideo(location);
                listener.didDisplayRewardedVideo(location);
                // The reward is always 1 here, while the real SDK passes the amount configured for
                // the location.
                listener.didCompleteRewardedVideo(location, 1);
            }
        });
    }

    public static void showInterstitial(final String location) {
        final ChartboostDelegate listener = delegate;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.didDismissInterstitial(location);
            }
        });
    }
}
