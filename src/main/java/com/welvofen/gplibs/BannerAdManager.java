/*
 * Holds three BannerAd slots built from BANNER_ID_1, BANNER_ID_2 and BANNER_ID_3 and tries them in
 * order. load starts at slot 0 only when the shared status is NONE, each failing slot calls
 * load(index+1), and running past the last slot resets the status to NONE. The slots write
 * adStatus themselves, and show displays the current slot only once the status is READY. With
 * allAdType set, both a refused load and the end of the list go on to native ads.
 */
package com.welvofen.gplibs;

import com.welvofen.gplibs.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class BannerAdManager {

    private static final String PREV = "BannerAdManager";
    public List<BannerAd> bannerAds;
    public AdStatus adStatus = AdStatus.NONE;
    public BannerAd bannerAd;

    public BannerAdManager(){init();}

    /**
     * The slots copy the AdConfig ids here, so the manager must be built after getMetaData.
     */
    public void init () {
        bannerAds = new ArrayList<>(3);
        bannerAds.add(new BannerAd(AdConfig.BANNER_ID_1,0));
        bannerAds.add(new BannerAd(AdConfig.BANNER_ID_2,1));
        bannerAds.add(new BannerAd(AdConfig.BANNER_ID_3,2));
    }

    public void load(boolean allAdType) {
        // A refused load with allAdType set still goes on to native ads, so the native chain keeps
        // going.
        if (adStatus != AdStatus.NONE) {
            Log.e(PREV, "load failed!   adStatus=" + adStatus);
            if(allAdType)
                MainActivity.mContext.nativeAdsManager.load();
            return;
        }
        bannerAd = bannerAds.get(0);
        bannerAd.load(allAdType);
    }

    public void load(int index,boolean allAdType) {
        if(index>=bannerAds.size()) {
            adStatus = AdStatus.NONE;
            if(allAdType)
                MainActivity.mContext.nativeAdsManager.load();
            return;
        }
        bannerAd = bannerAds.get(index);
        bannerAd.load(allAdType);
    }


    public void show(int pos) {
        // BannerAd.show and close change only the slot's own status, so the manager stays READY
        // and later calls show the same slot again.
        if (adStatus == AdStatus.READY) {
            if(bannerAd.ready())
                bannerAd.show(pos);
            else {
                Log.e(PREV, " ???? show banner ad failed ! adStatus=" + adStatus+"  ,  bannerAd.ready()="+bannerAd.ready());
                load(false);
            }
        }
        else    {
            Log.e(PREV, "show banner ad failed ! adStatus=" + adStatus);
            if(adStatus == AdStatus.NONE)
                load(false);
        }
    }

    public void close() {
        if (bannerAd != null)
            bannerAd.close();
    }

    /**
     * Destroys every slot's view; bannerAds keeps its three entries.
     */
    public void destroy() {
        for(int i=0;i<bannerAds.size();i++){
            bannerAds.get(i).destroy();
        }
    }
}
