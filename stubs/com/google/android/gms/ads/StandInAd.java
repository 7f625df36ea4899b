/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves: the
 * one piece that answers for every ad kind. Each answer is posted to the main looper, never given
 * inside the call, as the SDK's callbacks come later. A missing or empty ad unit id fails as an
 * invalid request; any other id fills. It is also the base of the full-screen ads (app-open,
 * interstitial, rewarded), each of which shows once, to a user who watches it to the end.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.function.Consumer;

public abstract class StandInAd {
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** Answers a load at once: a fill, or an invalid request when the id is missing. */
    public static void answer(String adUnitId, Runnable fill, Consumer<LoadAdError> fail) {
        if (adUnitId == null || adUnitId.isEmpty())
            fail.accept(new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST,
                    "Invalid request: no ad unit id (is its meta-data key in the manifest?)", MobileAds.ERROR_DOMAIN));
        else
            fill.run();
    }

    public static <AdT> void load(String adUnitId, AdT ad, AdLoadCallback<AdT> callback) {
        post(() -> answer(adUnitId, () -> callback.onAdLoaded(ad), callback::onAdFailedToLoad));
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /** rewardListener is null for ads that give no reward. */
    protected void showToEnd(OnUserEarnedRewardListener rewardListener) {
        boolean again = shown;
        shown = true;
        FullScreenContentCallback callback = fullScreenContentCallback;
        post(() -> {
            if (again) {
                callback.onAdFailedToShowFullScreenContent(new AdError(AdError.ERROR_CODE_AD_REUSED,
                        "The ad has already been shown.", MobileAds.ERROR_DOMAIN));
                return;
            }
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
            if (rewardListener != null)
                rewardListener.onUserEarnedReward(new RewardItem());
            callback.onAdDismissedFullScreenContent();
        });
    }
}
