/*
 * Wraps one rewarded-ad slot in the three-slot chain that the reward manager runs. load() requests
 * an ad on the UI thread. On success it keeps the ad and sets the manager's shared status to
 * READY; on failure it hands control to the manager with the next slot index. show() displays the
 * held ad and sends a message to Unity when the user earns the reward. On dismissal or a show
 * failure it drops the ad and resets the manager to NONE, and only a dismissal starts a fresh
 * chain. The manager and the banner manager are reached through MainActivity's static context.
 */
package com.welvofen.gplibs;

import androidx.annotation.NonNull;

import com.welvofen.gplibs.utils.Log;
import com.welvofen.gplibs.utils.Toast;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.player.UnityPlayer;

public class RewardVideo {
    /**
     * This unit replaces adSlot whenever AdConfig.TEST is set.
     */
    private static final String AD_UNIT_ID = "/6499/example/rewarded-video";
    private static final String PREV = "RewardVideo";
    RewardedAd ad;
    private final String adSlot;
    /**
     * Zero-based position in the manager's list. Logs print it plus one, so slot 0 shows as
     * RewardVideo_1, and a failed load passes it plus one to the manager to try the next slot.
     */
    final int adSlotIndex;
    /**
     * Blocks a second request for this slot while one is still outstanding.
     */
    private boolean loading = false;

    public RewardVideo(String adSlot, int adSlotIndex) {
        this.adSlot = adSlot;
        this.adSlotIndex = adSlotIndex;
    }

    /**
     * Only true is pushed to the manager, as LOADING. False leaves the status for the caller to
     * set, either READY on success or through the manager's next-slot load on failure.
     */
    final void setLoading(boolean loading) {
        this.loading = loading;
        if (loading) {
            MainActivity.mContext.rewardVideoManager.adStatus= AdStatus.LOADING;
        }
    }

    private boolean isLoading(){
        return loading;
    }

    public boolean isReady() {
        // A non-null ad is loaded but not yet used, because dismissal and show failure both clear
        // it.
        return ad != null;
    }

    public void load(boolean cascadeLoad) {
        // The loading check, the ad check and the request all run inside this UI-thread task.
        MainActivity.mContext.runOnUiThread(() -> {
            if (isLoading()) {
                Log.d(PREV, "ad is loading     [RewardVideo_" + (adSlotIndex + 1)+ "]");
                return;
            }
            //如果已经加载过广告，不需要二次加载
            if (ad != null) {
                Log.d(PREV, "ad is ready , ad!=null     [RewardVideo_" + (adSlotIndex + 1)+ "]");
                return;
            }
            // Set before the request so that a repeated call made before a callback arrives
            // returns early.
            setLoading(true);

            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
            //加载
            RewardedAd.load(
                    MainActivity.mContext,
                    AdConfig.TEST?AD_UNIT_ID:adSlot,
                    adRequest,
                    new RewardedAdLoadCallback() {
                        //加载成功回调
                        @Override
                        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                            // Keeping the ad is what makes isReady() true and lets the manager's
                            // show() reach this slot.
                            ad = rewardedAd;

                            Log.d(PREV,   "onAdLoaded        - adapter class name: " + ad.getResponseInfo().getMediationAdapterClassName()+"        [RewardVideo_" + (adSlotIndex + 1)+ "]");
                            setLoading(false);
                            MainActivity.mContext.rewardVideoManager.adStatus = AdStatus.READY;
                            // With cascadeLoad set, the banner load runs only after the reward chain
                            // ends, either here on success or in the manager after the last slot
                            // fails.
                            if (cascadeLoad){
                                MainActivity.mContext.bannerAdManager.load(cascadeLoad);
                            }
                            Toast.makeText(MainActivity.mContext, "onAdLoaded");
                        }

                        //加载失败回调
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.e(PREV, "onAdFailedToLoad  , code:"+ loadAdError.getCode() +" , error:"+ loadAdError.getMessage() +"       [RewardVideo_" + (adSlotIndex + 1)+ "]");

                            // Cleared so that isReady() stays false for this slot while the chain
                            // moves on.
                            ad = null;
                            setLoading(false);
                            // The next slot is tried with the same cascadeLoad flag. After the last slot,
                            // adSlotIndex+1 is 3, which the manager treats as the end of the
                            // chain.
                            MainActivity.mContext.rewardVideoManager.load(adSlotIndex+1, cascadeLoad);
                            Toast.makeText(MainActivity.mContext, "onAdFailedToLoad");
                        }
                    });
        });


    }

    public void show() {
        MainActivity.mContext.runOnUiThread(() -> {
            //检查广告是否有效
            if (ad == null) {
                // A missing ad leads only to a reload of this same slot, without cascade, and only
                // when no request is already outstanding.
                Log.d(PREV, "The rewarded ad wasn't ready yet.  isLoading="+isLoading()+"           [RewardVideo_" + (adSlotIndex + 1)+ "]");
                if (!isLoading()) {
                    load(false);
                }
                return;
            }

            //设置广告关闭回调
            ad.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        //展示失败回调
                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            Log.e(PREV, "onAdFailedToShowFullScreenContent , code:"+ adError.getCode() +" , error:"+ adError.getMessage() +"       [RewardVideo_" + (adSlotIndex + 1)+ "]");

                            // Dropping the ad and setting NONE without reloading means the next
                            // manager show() restarts the chain at slot 0.
                            ad = null;

                            MainActivity.mContext.rewardVideoManager.adStatus = AdStatus.NONE;

                            Toast.makeText(MainActivity.mContext, "onAdFailedToShowFullScreenContent");
                        }

                        //展示回调
                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            Log.d(PREV, "onAdShowedFullScreenContent       [RewardVideo_" + (adSlotIndex + 1)+ "]");

                            Toast.makeText(MainActivity.mContext, "onAdShowedFullScreenContent");
                        }

                        //关闭回调
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            // Set the ad reference to null so you don't show the ad a second time.
                            Log.d(PREV, "onAdDismissedFullScreenContent         [RewardVideo_" + (adSlotIndex + 1)+ "]");
                            // The ad is cleared and the status set to NONE before the manager
                            // reload. The manager only loads from NONE, and slot 0 returns early
                            // while it still holds an ad, so this order lets the reload actually
                            // request a new ad.
                            ad = null;

                            MainActivity.mContext.rewardVideoManager.adStatus = AdStatus.NONE;

                            //关闭后可以进行下次一广告加载
                            MainActivity.mContext.rewardVideoManager.load(false);

                            Toast.makeText(MainActivity.mContext, "onAdDismissedFullScreenContent");
                        }

                        //展示成功回调
                        @Override
                        public void onAdImpression() {
                            // Called when an impression is recorded for an ad.
                            super.onAdImpression();
                        }

                    });

            //展示广告
            ad.show(
                    MainActivity.mContext,
                    new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // User earned the reward.
                            Log.d(PREV, "OnUserEarnedReward       [RewardVideo_" + (adSlotIndex + 1)+ "]");
                            // Sent as soon as the reward is earned, separately from the dismiss
                            // callback, with an empty string as the message argument.
                            UnityPlayer.UnitySendMessage("ClodSdk", "WatchVideoSuccess","");
                        }
                    }
            );
        });

    }

}
