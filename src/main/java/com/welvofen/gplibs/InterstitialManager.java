/*
 * Keeps three InterstitialAd slots in priority order and one adStatus that the slots and this
 * class both write. load(boolean) starts at slot 0 only when the status is NONE; each failed slot
 * calls load(int, boolean) with the next index until the list runs out, and then the status
 * returns to NONE. interstitialAd tracks the slot most recently asked to load, and show uses that
 * slot. When interstitial loading is refused or exhausted, a true cascadeLoad still goes on to the
 * reward video manager.
 */
package com.welvofen.gplibs;

import com.welvofen.gplibs.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class InterstitialManager {
    private static final String PREV = "InterstitailManager";
    /**
     * Shared status: slots set LOADING, READY and NONE; this class sets NONE when the fallback
     * runs out.
     */
    public AdStatus adStatus = AdStatus.NONE;
    public List<InterstitialAd> interstitialAds;
    /**
     * Slot last asked to load; null until the first load, and show reads it only after READY has
     * been set.
     */
    private InterstitialAd interstitialAd;

    public InterstitialManager() {
        init();
    }

    public void init() {
        interstitialAds = new ArrayList<>(3);
        interstitialAds.add(new InterstitialAd(AdConfig.INTERSTITIAL_ID_1, 0));
        interstitialAds.add(new InterstitialAd(AdConfig.INTERSTITIAL_ID_2, 1));
        interstitialAds.add(new InterstitialAd(AdConfig.INTERSTITIAL_ID_3, 2));
    }

    public void load(boolean cascadeLoad) {
        // LOADING or READY blocks a new chain, but the reward video cascade still proceeds.
        if (adStatus != AdStatus.NONE) {
            Log.e(PREV, "load failed!   adStatus=" + adStatus);
            if(cascadeLoad){
                MainActivity.mContext.rewardVideoManager.load(cascadeLoad);
            }
            return;
        }
        interstitialAd = interstitialAds.get(0);
        interstitialAd.load(cascadeLoad);
    }

    public void load(int index, boolean cascadeLoad) {
        // With three slots, index 3 ends the fallback.
        if (index >= interstitialAds.size()) {
            adStatus = AdStatus.NONE;
            if(cascadeLoad){
                MainActivity.mContext.rewardVideoManager.load(cascadeLoad);
            }
            return;
        }
        interstitialAd = interstitialAds.get(index);
        interstitialAd.load(cascadeLoad);
    }

    public void show() {
        if (adStatus == AdStatus.READY) {
            if (interstitialAd.isAdReady()) {
                interstitialAd.show();
            } else {
                Log.e(PREV, " ???? show interstitial failed ! adStatus=" + adStatus + "  ,  interstitialAd.isAdReady()=" + interstitialAd.isAdReady());
                load(false);
            }
        } else {
            Log.e(PREV, "show interstitial failed ! adStatus=" + adStatus);
            // Only NONE starts a fresh load; LOADING means a request is already in flight.
            if (adStatus == AdStatus.NONE) {
                load( false);
            }
        }
    }
}
