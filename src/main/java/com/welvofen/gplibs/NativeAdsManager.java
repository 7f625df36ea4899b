/*
 * Holds three native ad slots in a fixed order and works through them one at a time. load() starts
 * at the first slot, and only when the status is NONE. load(int) moves to a given slot and resets
 * the status to NONE once the index runs past the last slot. show(pos) shows the current slot only
 * when the status is READY and that slot reports ready. close() acts on the current slot, and
 * destroy() acts on every slot.
 */
package com.welvofen.gplibs;

import com.welvofen.gplibs.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsManager {

    private static final String PREV = "NativeAdsManager";
    public AdStatus adStatus;
    public NativeAds nativeAd;
    public List<NativeAds> nativeAds;

    public NativeAdsManager() {
        adStatus = AdStatus.NONE;
        init();
    }

    public void init() {
        //原生广告可以有多个，如果第一个广告获取失败，可以尝试获取第二或第三个广告，
        // 获取广告的起始方法是 load()
        nativeAds = new ArrayList<>(3);
        // The second argument matches each slot's position in the list, which is the index
        // load(int) receives.
        nativeAds.add(new NativeAds(AdConfig.NATIVE_ID_1, 0));
        nativeAds.add(new NativeAds(AdConfig.NATIVE_ID_2, 1));
        nativeAds.add(new NativeAds(AdConfig.NATIVE_ID_3, 2));
    }

    public void load() {
        if (adStatus != AdStatus.NONE) {
            Log.e(PREV, "load failed!   adStatus="+adStatus);
            return;
        }

        nativeAd = nativeAds.get(0);
        nativeAd.load();
    }

    public void load(int index) {
        // An index equal to the size, here 3, means every slot has been tried. Resetting to NONE
        // lets a later load() start again from slot 0.
        if (index >= nativeAds.size()) {
            adStatus = AdStatus.NONE;
            return;
        }

        nativeAd = nativeAds.get(index);
        nativeAd.load();
    }

    public void show(int pos) {
        if (adStatus==AdStatus.READY) {
            if (nativeAd.isReady()) {
                nativeAd.show(pos);
            } else {
                Log.e(PREV, " ???? show native ad failed ! adStatus=" + adStatus+"  ,  interstitialAd.isAdReady()="+ nativeAd.isReady());
                load();
            }
        }else {
            Log.e(PREV, "show native ad failed ! adStatus=" + adStatus);
            // Only NONE starts a new load, so a show() during any other status just logs.
            if (adStatus==AdStatus.NONE) {
                load();
            }
        }

    }

    public void close() {
        // nativeAd stays null until the first load picks a slot.
        if (nativeAd!= null){
            nativeAd.close();
        }
    }

    public void destroy() {
        for (int i=0;i<nativeAds.size();i++) {
            nativeAds.get(i).destroy();
        }
    }
}
