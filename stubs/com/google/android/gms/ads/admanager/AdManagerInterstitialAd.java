/* Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves. */
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.StandInAd;

public class AdManagerInterstitialAd extends StandInAd {
    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            AdManagerInterstitialAdLoadCallback callback) {
        load(adUnitId, new AdManagerInterstitialAd(), callback);
    }

    public void show(Activity activity) {
        showToEnd(null);
    }
}
