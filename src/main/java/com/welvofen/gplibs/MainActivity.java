/*
 * Unity host activity that owns the ad managers and the overlay container the ads are drawn in.
 * onCreate stores the activity in the static mContext and then builds the container and managers,
 * so every static method here, and every ad class reaching the activity through mContext, works
 * only after onCreate. The static methods forward straight to the managers and report readiness as
 * 1 or 0.
 */
package com.welvofen.gplibs;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

    /**
     * Static handle through which all ad classes reach the activity; null until onCreate.
     */
    public static MainActivity mContext;

    public InterstitialManager interstitialManager;

    public RewardVideoManager rewardVideoManager;

    public BannerAdManager bannerAdManager;

    public NativeAdsManager nativeAdsManager;

    /**
     * Full-size overlay on top of the Unity player view; native ads are added to it and cleared
     * from it.
     */
    public static RelativeLayout mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before init, because init and the objects it builds reach the activity through
        // mContext.
        mContext = MainActivity.this;
        init();
    }

    private void init(){
        mContainer = new RelativeLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mContainer.setLayoutParams(params);
        // mUnityPlayer comes from UnityPlayerActivity; adding the container to it puts the ads
        // over the game view.
        mUnityPlayer.addView(mContainer);

        interstitialManager = new InterstitialManager();
        rewardVideoManager = new RewardVideoManager();
        bannerAdManager = new BannerAdManager();
        nativeAdsManager = new NativeAdsManager();
    }

    // ADS
    public static void loadAds(){
        // Starts with interstitials, and cascadeLoad true chains on to reward videos once
        // interstitial loading succeeds or runs out.
        mContext.interstitialManager.load(true);
    }

    // interstitial ads
    public static void loadInterstitialAd() {
        mContext.interstitialManager.load(false);
    }

    public static void showInterstitialAd() {
        mContext.interstitialManager.show();
    }

    // reward video
    public static int isVideoReady() {
        // Readiness is returned as an int, 1 for READY and 0 otherwise.
        return mContext.rewardVideoManager.adStatus == AdStatus.READY ? 1 : 0;
    }

    public static void loadVideo() {
        mContext.rewardVideoManager.load(false);
    }

    public static void playVideo() {
        mContext.rewardVideoManager.show();
    }

    // banner ads
    public static void loadBanner() {
        mContext.bannerAdManager.load(false);
    }

    public static void showBanner(int index) {
        mContext.bannerAdManager.show(index);
    }

    public static void closeBanner() {
        mContext.bannerAdManager.close();
    }

    public static void showSimBanner(int index, int width, int height) {
        // Always goes to the first banner and passes the position and size through.
        mContext.bannerAdManager.bannerAds.get(0).showSimAd(index,width,height);
    }

    // native ads
    public static int isBigNativeAdReady() {
        return mContext.nativeAdsManager.adStatus == AdStatus.READY ? 1 : 0;
    }

    public static void loadBigNativeAd(int width, int height){
        mContext.nativeAdsManager.load();
    }

    public static void showBigNativeAd(int slotIndex) {
        mContext.nativeAdsManager.show(slotIndex);
    }

    public static void closeBigNativeAd(){
        mContext.nativeAdsManager.close();
    }

    @Override
    protected void onDestroy() {
        // Banner and native ads are released before the activity itself is torn down.
        bannerAdManager.destroy();
        nativeAdsManager.destroy();
        super.onDestroy();
    }
}
