/*
 * Loads and displays one native ad slot. A load uses AdLoader to fetch a NativeAd; showNativeAd
 * binds it into the ad_unified layout inflated in init and places its FrameLayout wrapper in
 * MainActivity.mContainer at one of six NativeSlot positions. adStatus moves from NONE to LOADING,
 * READY, APPEAR and DISAPPEAR, and LOADING, READY and NONE are also copied into
 * nativeAdsManager.adStatus. A failed load hands the next index to nativeAdsManager, and a closed
 * ad is destroyed and reloaded. Showing the ad closes the banner, and closing it closes a visible
 * banner and empties the container. Instances need MainActivity.mContext set first, because the
 * constructor inflates views through it.
 */
package com.welvofen.gplibs;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welvofen.gplibs.utils.Log;
import com.welvofen.gplibs.utils.UIUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

public class NativeAds {
    private static final String PREV = "NativeAd";
    /**
     * Requested instead of adSlot whenever AdConfig.TEST is true.
     */
    private static final String AD_MANAGER_AD_UNIT_ID = "/6499/example/native";
    private static final String SIMPLE_TEMPLATE_ID = "10104090";
    private final String adSlot;
    private final int adSlotIndex;
    /**
     * Per-slot status; load only starts from NONE, and show only works outside NONE and LOADING.
     */
    public AdStatus adStatus = AdStatus.NONE;
    /**
     * Inflated once and reused to display every ad loaded into this slot.
     */
    public NativeAdView nativeAdView;
    public NativeAd ad;
    /**
     * Wrapper that receives the position's layout params and is added to or removed from the
     * overlay container.
     */
    private FrameLayout adLayout;

    public NativeAds(String adSlot, int adSlotIndex) {
        this.adSlot = adSlot;
        this.adSlotIndex = adSlotIndex;
        init();
    }

    public void init() {
        adLayout = new FrameLayout(MainActivity.mContext);
        // Inflated without a parent so that adLayout becomes its parent on the next line.
        nativeAdView = (NativeAdView) MainActivity.mContext.getLayoutInflater().inflate(R.layout.ad_unified, null);
        adLayout.addView(nativeAdView);
    }

    /**
     * Any status other than NONE or LOADING counts, so an ad that is shown or hidden is still
     * ready.
     */
    public boolean isReady() {
        return (adStatus != AdStatus.NONE && adStatus != AdStatus.LOADING);
    }

    public void load() {
        loadNativeAd();
    }

    public void show(int slotIndex) {
        MainActivity.mContext.runOnUiThread(() -> {
            showNativeAd(slotIndex);
        });
    }

    /**
     * Acts only while the ad is visible. It empties the whole container and keeps the ad, so a
     * later show re-adds the same ad without loading it again.
     */
    public void close() {
        MainActivity.mContext.runOnUiThread(() -> {
            if (adStatus == AdStatus.APPEAR) {
                if (MainActivity.mContext.bannerAdManager.bannerAd != null && MainActivity.mContext.bannerAdManager.bannerAd.adStatus == AdStatus.APPEAR) {
                    MainActivity.mContext.bannerAdManager.bannerAd.close();
                }
                MainActivity.mContainer.removeAllViews();
                adStatus = AdStatus.DISAPPEAR;
            }
        });
    }

    /**
     * Releases the NativeAd but leaves the field set.
     */
    public void destroy() {
        if (ad != null) {
            ad.destroy();
        }
    }

    private void loadNativeAd() {
        // DISAPPEAR blocks a reload too, so a hidden ad is shown again instead of being replaced.
        if (adStatus != AdStatus.NONE) {
            Log.d(PREV, "load native ad failed , adStatus=" + adStatus + "           [" + PREV + "_" + (adSlotIndex + 1) + "]");
            return;
        }
        adStatus = AdStatus.LOADING;
        MainActivity.mContext.nativeAdsManager.adStatus = AdStatus.LOADING;
        AdLoader.Builder builder = new AdLoader.Builder(MainActivity.mContext, (AdConfig.TEST ? AD_MANAGER_AD_UNIT_ID : adSlot));
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    // OnLoadedListener implementation.
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        // If this callback occurs after the activity is destroyed, you must call
                        // destroy and return or you may get a memory leak.
                        boolean isDestroyed = false;
                        // isDestroyed needs API 17; on older versions the check relies on
                        // isFinishing and isChangingConfigurations alone.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            isDestroyed = MainActivity.mContext.isDestroyed();
                        }
                        // An ad arriving while the activity is going away is released at once and
                        // never stored.
                        if (isDestroyed || MainActivity.mContext.isFinishing() || MainActivity.mContext.isChangingConfigurations()) {
                            nativeAd.destroy();
                            return;
                        }
                        // You must call destroy on old ads when you are done with them,
                        // otherwise you will have a memory leak.
                        if (ad != null) {
                            ad.destroy();
                        }
                        ad = nativeAd;
                        Log.d(PREV, "onAdLoaded        - adapter class name: " + ad.getResponseInfo().getMediationAdapterClassName() + "           [" + PREV + "_" + (adSlotIndex + 1) + "]");
                    }
                });

        VideoOptions videoOptions =
                new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions =
                new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        // The ad object arrives through the forNativeAd listener, while this listener drives the
        // status changes and the reload.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d(PREV, "onAdClosed           [" + PREV + "_" + (adSlotIndex + 1) + "]");
                // Hides the view and releases the ad, resets both statuses to NONE so a load is
                // allowed again, then requests a new ad through the manager.
                close();
                destroy();
                adStatus = AdStatus.NONE;
                MainActivity.mContext.nativeAdsManager.adStatus = AdStatus.NONE;
                MainActivity.loadBigNativeAd(-1,-1);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e(PREV, "onAdFailedToLoad , code:" + loadAdError.getCode() + " , error:" + loadAdError.getMessage() + "           [" + PREV + "_" + (adSlotIndex + 1) + "]");
                // Only this slot's status is reset here; nativeAdsManager receives the next index,
                // e.g. slot index 0 failing passes 1.
                adStatus = AdStatus.NONE;
                MainActivity.mContext.nativeAdsManager.load(adSlotIndex + 1);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d(PREV, "onAdOpened           [" + PREV + "_" + (adSlotIndex + 1) + "]");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d(PREV, "onAdLoaded           [" + PREV + "_" + (adSlotIndex + 1) + "]");
                // READY is the state showNativeAd waits for; the manager copy is what
                // MainActivity.isBigNativeAdReady reports.
                adStatus = AdStatus.READY;
                MainActivity.mContext.nativeAdsManager.adStatus = AdStatus.READY;
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.d(PREV, "onAdClicked           [" + PREV + "_" + (adSlotIndex + 1) + "]");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.d(PREV, "onAdImpression           [" + PREV + "_" + (adSlotIndex + 1) + "]");
            }
        };

        AdLoader adLoader = builder.withAdListener(adListener).build();
        adLoader.loadAd(new AdManagerAdRequest.Builder().build());
    }

    /**
     * In landscape the ad is given the banner width in pixels; in portrait it spans the parent;
     * its height always wraps the content.
     */
    public void showNativeAd(int slotIndex) {
        MainActivity.mContext.runOnUiThread(() -> {
            if (adStatus != AdStatus.NONE && adStatus != AdStatus.LOADING) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((UIUtils.isLandscape(MainActivity.mContext) ? UIUtils.getBannerWidthInPx(MainActivity.mContext) : ViewGroup.LayoutParams.MATCH_PARENT), ViewGroup.LayoutParams.WRAP_CONTENT);
                // slotIndex is an ordinal of NativeSlot, e.g. 4 selects BOTTOM; a value outside 0
                // to 5 throws.
                NativeSlot nativeSlot = NativeSlot.values()[slotIndex];
                switch (nativeSlot) {
                    case TOP_LEFT:
                        // In portrait the left and right corners fall back to horizontal
                        // centering, because the ad fills the width there.
                        params.addRule((UIUtils.isLandscape(MainActivity.mContext) ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.CENTER_HORIZONTAL));
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        break;
                    case TOP:
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        break;
                    case TOP_RIGHT:
                        params.addRule((UIUtils.isLandscape(MainActivity.mContext) ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.CENTER_HORIZONTAL));
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        break;
                    case BOTTOM_LEFT:
                        params.addRule((UIUtils.isLandscape(MainActivity.mContext) ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.CENTER_HORIZONTAL));
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        break;
                    case BOTTOM:
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        break;
                    case BOTTOM_RIGHT:
                        params.addRule((UIUtils.isLandscape(MainActivity.mContext) ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.CENTER_HORIZONTAL));
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        break;
                }
                adLayout.setLayoutParams(params);

                // Each child view is registered with NativeAdView under its asset role before it
                // is filled.
                nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));
                nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
                nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
                nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
                nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
                nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price));
                nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
                nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));
                nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));

                ((TextView) nativeAdView.getHeadlineView()).setText(ad.getHeadline());
                nativeAdView.getMediaView().setMediaContent(ad.getMediaContent());

                // Missing optional assets are made INVISIBLE so their space stays in the layout;
                // only a missing icon below is GONE and collapses.
                if (ad.getBody() == null) {
                    nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    nativeAdView.getBodyView().setVisibility(View.VISIBLE);
                    ((TextView) nativeAdView.getBodyView()).setText(ad.getBody());
                }

                if (ad.getCallToAction() == null) {
                    nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
                    ((Button) nativeAdView.getCallToActionView()).setText(ad.getCallToAction());
                }

                if (ad.getIcon() == null) {
                    nativeAdView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) nativeAdView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
                    nativeAdView.getIconView().setVisibility(View.VISIBLE);
                }

                if (ad.getPrice() == null) {
                    nativeAdView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    nativeAdView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) nativeAdView.getPriceView()).setText(ad.getPrice());
                }

                if (ad.getStore() == null) {
                    nativeAdView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    nativeAdView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) nativeAdView.getStoreView()).setText(ad.getStore());
                }

                if (ad.getStarRating() == null) {
                    nativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) nativeAdView.getStarRatingView())
                            .setRating(ad.getStarRating().floatValue());
                    nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
                }

                if (ad.getAdvertiser() == null) {
                    nativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) nativeAdView.getAdvertiserView()).setText(ad.getAdvertiser());
                    nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
                }

                // Binds the ad to the view after every asset view has been filled.
                nativeAdView.setNativeAd(ad);
                // Added only when not already visible, so showing again while APPEAR only updates
                // position and content; the banner is closed first.
                if (adStatus != AdStatus.APPEAR) {
                    MainActivity.closeBanner();
                    MainActivity.mContainer.addView(adLayout);
                }
                adStatus = AdStatus.APPEAR;
            } else {
                Log.d(PREV, "ad show failed , adStatus=" + adStatus + "           [" + PREV + "_" + (adSlotIndex + 1) + "]");
                // NONE starts a new load; LOADING only logs, because a request is already in
                // flight.
                if (adStatus == AdStatus.NONE) {
                    load();
                }
            }
        });
    }

    /**
     * Releases the ad if this object is garbage-collected without destroy having been called.
     */
    @Override
    protected void finalize() throws Throwable {
        destroy();
        super.finalize();
    }

    /**
     * Order matters: slotIndex values 0 to 5 map to these constants by ordinal.
     */
    public enum NativeSlot {
        TOP_LEFT, TOP, TOP_RIGHT, BOTTOM_LEFT, BOTTOM, BOTTOM_RIGHT
    }
}
