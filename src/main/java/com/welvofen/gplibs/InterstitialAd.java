/*
 * Loads and shows one Ad Manager interstitial for one slot of a fallback chain run by
 * InterstitialManager. load posts to the UI thread and requests an ad; the callbacks store it and
 * write the shared InterstitialManager.adStatus through MainActivity.mContext: LOADING when a
 * request starts, READY on success, NONE after a failed show or a dismissal. On a failed load,
 * control passes to the manager with adSlotIndex+1 so the next slot is tried. A true cascadeLoad
 * makes a successful load go on to load reward videos. MainActivity.mContext must already be set
 * by onCreate before any method here runs.
 */
package com.welvofen.gplibs;

import androidx.annotation.NonNull;

import com.welvofen.gplibs.utils.Log;
import com.welvofen.gplibs.utils.Toast;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

public class InterstitialAd {
    /**
     * Used as the log tag and as the prefix of slot labels, which print adSlotIndex+1, so slot
     * index 0 logs as "Interstitial_1".
     */
    private static final String PREV = "Interstitial";
    /**
     * Requested instead of adSlot whenever AdConfig.TEST is true.
     */
    private static final String AD_UNIT_ID = "/6499/example/interstitial";
    private final String adSlot;
    /**
     * True from the start of a request until its loaded or failed callback, so a second request on
     * the same slot is refused meanwhile.
     */
    private boolean loading;
    /**
     * Holds the loaded ad until a failed show, a dismissal or a failed load clears it, so non-null
     * means there is an ad to show.
     */
    AdManagerInterstitialAd ad;
    /**
     * Position of this slot in the manager's list; a failed load moves on to adSlotIndex+1.
     */
    final int adSlotIndex;

    public InterstitialAd(String slot, int index) {
        adSlot = slot;
        adSlotIndex = index;
    }

    /**
     * Only a true value writes LOADING to the manager; on false, the manager status is left for
     * the caller to set (READY on success, or the next slot's load).
     */
    final void setLoading(boolean load) {
        loading = load;
        if(load) {
            MainActivity.mContext.interstitialManager.adStatus = AdStatus.LOADING;
        }
    }

    private boolean isLoading() {
        return loading;
    }

    public boolean isAdReady() {
        return this.ad != null;
    }

    /**
     * Both early returns keep repeated calls from starting overlapping requests or replacing an ad
     * that is ready; cascadeLoad travels into both callbacks.
     */
    public void load(boolean cascadeLoad) {
        MainActivity.mContext.runOnUiThread(() -> {
            if(isLoading()) {
                Log.d(PREV, "ad is loading !    [" + PREV + "_" + (adSlotIndex+1) + "]");
                Toast.makeText(MainActivity.mContext,"ad is loading !");
                return;
            }
            if(ad != null) {
                Log.d(PREV, "ad is ready!  ad != null     [" + PREV + "_" + (adSlotIndex+1) + "]");
                Toast.makeText(MainActivity.mContext,"ad is ready!  ad != null");
                return;
            }
            setLoading(true);
            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
            AdManagerInterstitialAd.load(MainActivity.mContext, (AdConfig.TEST ? AD_UNIT_ID : adSlot),
                    adRequest,
                    new AdManagerInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                            // The ad is stored before the manager is marked READY, so
                            // InterstitialManager.show finds isAdReady() true once it sees READY.
                            ad = interstitialAd;
                            setLoading(false);
                            MainActivity.mContext.interstitialManager.adStatus = AdStatus.READY;
                            // The reward video chain starts here only on success; on failure it
                            // carries on through InterstitialManager.load(int, boolean) once every
                            // slot has failed.
                            if(cascadeLoad){
                                MainActivity.mContext.rewardVideoManager.load(cascadeLoad);
                            }
                            Log.d(PREV, "onAdLoaded        - adapter class name: " + ad.getResponseInfo().getMediationAdapterClassName() + "       [" + PREV + "_" + (adSlotIndex+1) + "]");
                            Toast.makeText(MainActivity.mContext,"onAdLoaded()");
                            // A new callback is attached to each loaded ad, so each ad clears its
                            // own reference after it is used.
                            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdFailedToShowFullScreenContent(
                                        @NonNull com.google.android.gms.ads.AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    Log.d(PREV, "The ad failed to show.  code:" + adError.getCode() + " , error:" + adError.getMessage() + "         [" + PREV + "_" + (adSlotIndex+1) + "]");
                                    // A failed show drops the ad and resets the status without
                                    // reloading; the next manager load or show restarts from slot
                                    // 0.
                                    ad = null;
                                    MainActivity.mContext.interstitialManager.adStatus = AdStatus.NONE;
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    Log.d(PREV, "The ad was shown.       [" + PREV + "_" + (adSlotIndex+1) + "]");
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    Log.d(PREV, "The ad was dismissed.        [" + PREV + "_" + (adSlotIndex+1) + "]");
                                    // Don't forget to set the ad reference to null so you
                                    // don't show the ad a second time.
                                    ad = null;
                                    MainActivity.mContext.interstitialManager.adStatus = AdStatus.NONE;
                                    // After dismissal the manager reloads from slot 0, with
                                    // cascadeLoad false so reward videos are not loaded again.
                                    MainActivity.mContext.interstitialManager.load(false);
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.e(PREV, "onAdFailedToLoad , code:" + loadAdError.getCode() + " , error: " + loadAdError.getMessage() + "        [" + PREV + "_" + (adSlotIndex+1) + "]");
                            // Falls back to the next slot: slot index 0 failing calls load(1, …)
                            // on slot 1; slot index 2 failing calls load(3, …), which is past the
                            // three slots, so the manager resets its status to NONE.
                            ad = null;
                            setLoading(false);
                            MainActivity.mContext.interstitialManager.load(adSlotIndex+1,cascadeLoad);
                            String error =
                                    String.format(
                                            "domain: %s, code: %d, message: %s",
                                            loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
                            Toast.makeText(MainActivity.mContext,"onAdFailedToLoad() with error: " + error);
                        }
                    });
        });
    }

    /**
     * Runs on the UI thread; without an ad, only this slot is reloaded (not slot 0), with
     * cascadeLoad false.
     */
    public void show(){
        // Show the ad if it's ready. Otherwise toast and reload the ad.
        MainActivity.mContext.runOnUiThread(() -> {
            if (ad != null) {
                ad.show(MainActivity.mContext);
            } else {
                Toast.makeText(MainActivity.mContext,"Ad did not load");
                load(false);
            }
        });
    }
}
