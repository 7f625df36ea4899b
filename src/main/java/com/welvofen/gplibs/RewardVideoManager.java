package com.welvofen.gplibs;

import com.welvofen.gplibs.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Tries three rewarded slots in order. The slots write adStatus, and it gates when a new chain may
 * start.
 */
public class RewardVideoManager {

    private static final String PREV = "RewardVideoManager";
    public AdStatus adStatus;
    public RewardVideo rewardVideo;
    public List<RewardVideo> rewardVideos;


    public RewardVideoManager() {
        adStatus = AdStatus.NONE;
        init();
    }

    private void init() {
        rewardVideos = new ArrayList<>(3);
        rewardVideos.add(new RewardVideo(AdConfig.REWARD_VIDEO_ID_1,0));
        rewardVideos.add(new RewardVideo(AdConfig.REWARD_VIDEO_ID_2,1));
        rewardVideos.add(new RewardVideo(AdConfig.REWARD_VIDEO_ID_3,2));
    }

    public void load(boolean cascadeLoad) {
        // Only NONE starts a chain from slot 0. With cascadeLoad set, the banner load still runs when the
        // reward load is refused.
        if (adStatus != AdStatus.NONE) {
            Log.e(PREV, "load failed!  adStatus="+adStatus);
            if (cascadeLoad){
                MainActivity.mContext.bannerAdManager.load(cascadeLoad);
            }
            return;
        }
        rewardVideo = rewardVideos.get(0);
        rewardVideo.load(cascadeLoad);
    }

    public void load(int index, boolean cascadeLoad) {
        // Index 3 means every slot failed. Status returns to NONE so a later call restarts at slot
        // 0, and the pending banner load of a cascade fires here.
        if (index >= rewardVideos.size()) {
            adStatus = AdStatus.NONE;
            if (cascadeLoad){
                MainActivity.mContext.bannerAdManager.load(cascadeLoad);
            }
            return;
        }
        rewardVideo = rewardVideos.get(index);
        rewardVideo.load(cascadeLoad);
    }

    public void show() {
        if (adStatus==AdStatus.READY) {
            if (rewardVideo.isReady()) {
                rewardVideo.show();
            } else {
                Log.e(PREV, " ???? play video failed ! adStatus=" + adStatus+"  ,  rewardVideo.isReady()="+rewardVideo.isReady());
                load(false);
            }
        }else {
            Log.e(PREV, "play video failed ! adStatus=" + adStatus);
            if (adStatus==AdStatus.NONE) {
                load(false);
            }
        }

    }

}
