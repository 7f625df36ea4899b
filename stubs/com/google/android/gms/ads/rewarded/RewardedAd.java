/* Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInAd;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public class RewardedAd extends StandInAd {
    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            RewardedAdLoadCallback callback) {
        load(adUnitId, new RewardedAd(), callback);
    }

    /**
     * This stub ignores the activity; the SDK presents the ad in it.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        showToEnd(listener);
    }
}
