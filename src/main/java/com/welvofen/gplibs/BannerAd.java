/*
 * Loads and places one banner slot inside MainActivity.mContainer. load runs on the UI thread,
 * builds a fresh AdManagerAdView for this slot's id and mirrors its status into
 * MainActivity.mContext.bannerAdManager. A failed load hands over to the manager's next slot, and
 * a successful one with allAdType set goes on to load native ads. show adds the loaded view at the
 * top or bottom, and close empties the container. Closing the ad itself destroys the view, resets
 * the status to NONE and asks MainActivity.loadBanner for another. Every call depends on
 * MainActivity.mContext, mContainer and both managers already existing.
 */
package com.welvofen.gplibs;

import static com.welvofen.gplibs.AdStatus.APPEAR;
import static com.welvofen.gplibs.AdStatus.DISAPPEAR;
import static com.welvofen.gplibs.AdStatus.LOADING;
import static com.welvofen.gplibs.AdStatus.NONE;
import static com.welvofen.gplibs.AdStatus.READY;

import android.graphics.Color;
import android.os.Build;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.welvofen.gplibs.utils.Log;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

public class BannerAd {
    private static final String PREV = "Banner";
    private static final String AD_UNIT_ID = "/6499/example/banner";
    /**
     * The current view. Each load destroys the previous view before replacing it.
     */
    AdManagerAdView adView;
    /**
     * Goes NONE, LOADING, READY, APPEAR, DISAPPEAR. Only NONE allows a new load. A load failure,
     * unless it is a refresh of a banner on screen, or the ad closing returns it to NONE.
     */
    public AdStatus adStatus = AdStatus.NONE;
    /**
     * Copied at construction, so AdConfig must already be filled by then.
     */
    private final String adSlot;
    private final int adSlotIndex;
    /**
     * Plain white placeholder, created on first use and reused by later showSimAd calls.
     */
    private FrameLayout simAdView;

    public BannerAd(String adSlot, int adIndex) {
        this.adSlot = adSlot;
        this.adSlotIndex = adIndex;
    }

    /**
     * True from READY onwards, including APPEAR and DISAPPEAR. For example, a banner hidden by
     * close is still ready to be shown again.
     */
    public boolean ready(){
        return !(adStatus == NONE || adStatus == LOADING );
    }


    /**
     * With allAdType set, native ad loading follows either this banner's success or the failure of
     * every slot.
     */
    public void load(boolean allAdType) {

        // The NONE check and the switch to LOADING both run inside one posted task, so two callers
        // on other threads cannot both get past the check.
        MainActivity.mContext.runOnUiThread(()->{

        if((adStatus != NONE )) {
            Log.d(PREV, "load failed ! adStatus="+adStatus+"       [Banner_"+(adSlotIndex+1)+"]");
            return;
        }
        adStatus = LOADING;
        // The manager's status mirrors this slot's, so BannerAdManager.load and show see that a
        // load is in progress.
        MainActivity.mContext.bannerAdManager.adStatus = LOADING;

        AdManagerAdRequest adRequest = new AdManagerAdRequest
                .Builder()
                .build();
        // The view of a failed load is released before its replacement.
        destroy();
        adView = new AdManagerAdView(MainActivity.mContext);

        adView.setAdUnitId(AdConfig.TEST?AD_UNIT_ID:adSlot);
        adView.setAdSize(AdSize.BANNER);

        adView.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                close();
                destroy();
                adStatus = NONE;
                MainActivity.mContext.bannerAdManager.adStatus = NONE;
                // Immediately requests a replacement banner through MainActivity.
                MainActivity.loadBanner();
                Log.d(PREV, "onAdClosed         [Banner_"+(adSlotIndex+1)+"]");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failed refresh of a banner already on screen keeps APPEAR and its last ad, as a
                // refresh that loads does, so no second banner is stacked.
                if(adStatus == APPEAR) return;
                // Only this slot returns to NONE; the manager stays LOADING. For example, if slot
                // 0 fails, slot 1 loads next. If slot 2 fails, index 3 is past the list and the
                // manager resets to NONE.
                adStatus = NONE;
                Log.e(PREV, "onAdFailedToLoad , code:"+loadAdError.getCode()+" , error:"+ loadAdError.getMessage()+"            [Banner_"+(adSlotIndex+1)+"]");
                // Fall back to the next banner slot
                MainActivity.mContext.bannerAdManager.load(adSlotIndex+1,allAdType);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d(PREV, "onAdOpened            [Banner_"+(adSlotIndex+1)+"]");

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                    // A refresh of a banner already on screen keeps APPEAR and does not start
                    // native loading again.
                    if(adStatus != APPEAR) {
                        adStatus = READY;
                        MainActivity.mContext.bannerAdManager.adStatus = READY;

                        if(allAdType)
                            MainActivity.mContext.nativeAdsManager.load();
                    }
                Log.d(PREV, "onAdLoaded        - adapter class name: "+ adView.getResponseInfo().getMediationAdapterClassName()+"            [Banner_"+(adSlotIndex+1)+"]");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.d(PREV, "onAdClicked            [Banner_"+(adSlotIndex+1)+"]");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.d(PREV, "onAdImpression            [Banner_"+(adSlotIndex+1)+"]");
            }
        });

        adView.loadAd(adRequest);

        });
    }

    public void show(int pos) {

        MainActivity.mContext.runOnUiThread(() -> {

            // adView is read without a null check, so show assumes load has run at least once.
            // While a refresh is loading, the call is only logged.
            if(adView.isLoading()) {
                Log.d(PREV, "banner is loading            [Banner_"+(adSlotIndex+1)+"]");
            }
            else if ((adStatus != NONE && adStatus != LOADING )) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // pos 0 pins the banner to the top; any other value pins it to the bottom.
                if (pos == 0)
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                else
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                adView.setLayoutParams(params);
                // Only a banner not yet on screen is added, after the big native ad is closed. A
                // repeat show during APPEAR only moves the banner by applying the new layout
                // params.
                if(adStatus != AdStatus.APPEAR) {
                    MainActivity.closeBigNativeAd();
                    MainActivity.mContainer.addView(adView);
                }

                adStatus = AdStatus.APPEAR;
            } else {
                Log.d(PREV, "show failed , adStatus=" + adStatus+"            [Banner_"+(adSlotIndex+1)+"]");
                // Only NONE starts a load; in LOADING the call waits for the request already
                // running.
                if(adStatus == NONE)
                    load(false);
            }
        });
    }



    /**
     * Shows a w by h white placeholder at the top (pos 0) or the bottom, replacing everything in
     * the container. adStatus is left unchanged.
     */
    public void showSimAd(int pos,int w,int h) {

        MainActivity.mContext.runOnUiThread(() -> {
            if(simAdView == null) {
                simAdView = new FrameLayout(MainActivity.mContext);
            }

            // setOutlineSpotShadowColor exists only from Android P onwards.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                simAdView.setOutlineSpotShadowColor(Color.BLACK);
            }

            simAdView.setBackgroundColor(Color.WHITE);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w,h);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (pos == 0)
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            else
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            simAdView.setLayoutParams(params);
            MainActivity.mContainer.removeAllViews();
            MainActivity.mContainer.addView(simAdView);
        });
    }

    public void close() {

        MainActivity.mContext.runOnUiThread(() -> {

        // Only an on-screen banner is hidden. It also closes the native ad if that is showing,
        // then empties the whole container, and ends in DISAPPEAR so that show can add the banner
        // back.
        if (adStatus == AdStatus.APPEAR) {
            if (MainActivity.mContext.nativeAdsManager.nativeAd != null && MainActivity.mContext.nativeAdsManager.nativeAd.adStatus == AdStatus.APPEAR) {
                MainActivity.mContext.nativeAdsManager.nativeAd.close();
            }
            MainActivity.mContainer.removeAllViews();
            adStatus = DISAPPEAR;
        }
    });
    }

    /**
     * Releases the SDK view but keeps the reference; the next load replaces it.
     */
    public void destroy() {
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Destroys the view if this object is garbage collected without an explicit destroy.
     */
    @Override
    protected void finalize() throws Throwable {
        destroy();
        super.finalize();
    }
}
