/*
 * Sets up app open ("splash") ads for the whole process. onCreate copies ad unit ids and the DEBUG
 * and TEST flags from manifest meta-data into AdConfig, registers activity callbacks and starts
 * the Mobile Ads SDK. It then builds three AppOpenAdManager slots from SPLASH_ID_1, SPLASH_ID_2
 * and SPLASH_ID_3, in that order. Callers load every slot with loadSplashAds, then showSplashAd
 * shows the first slot holding a fresh ad, or goes straight to the main activity when none is
 * ready. Each slot keeps its own ad, load time and loading and showing flags. A shown ad completes
 * on a failed show, on dismissal or when a three-second timer started on display runs out; only
 * the first of dismissal and timeout calls the listener.
 */
package com.welvofen.gplibs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.welvofen.gplibs.utils.Log;
import com.welvofen.gplibs.utils.Toast;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AdApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private static final String PREV = "Application";
    /**
     * Last activity started while no splash ad was showing. It is public and static, so it can be
     * read without a reference to the Application.
     */
    public static Activity currentActivity = null;
    private static final String AD_UNIT_ID = "/6499/example/app-open";

    /**
     * Slots in fallback order, index 0 first. The list is built in onCreate, so the static helpers
     * below throw NullPointerException if called before it.
     */
    public static List<AppOpenAdManager> appOpenAdManagers;

    /** Interface definition for a callback to be invoked when an app open ad is complete. */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // Must run before the slot list below is built, because each AppOpenAdManager copies its
        // SPLASH_ID value when constructed. Reading the meta-data later would leave the slots with
        // null ids.
        getMetaData();

        // Registered before any activity starts, so onActivityStarted can track currentActivity
        // from the first screen.
        registerActivityLifecycleCallbacks(this);
        // Initialize the Google Mobile Ads SDK.

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                Log.d(PREV,"Ads initialized !");
                // Only logs each mediation adapter's description and latency; loading in this file
                // does not wait for this callback.
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Log.d( PREV,String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.getDescription(), status.getLatency()));
                }
            }
        });

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // The index passed to each slot is used only in log tags, printed plus one as Splash_1 to
        // Splash_3.
        appOpenAdManagers  = new ArrayList<>(3);
        appOpenAdManagers.add(new AppOpenAdManager(AdConfig.SPLASH_ID_1,0));
        appOpenAdManagers.add(new AppOpenAdManager(AdConfig.SPLASH_ID_2,1));
        appOpenAdManagers.add(new AppOpenAdManager(AdConfig.SPLASH_ID_3,2));


    }

    /**
     * Copies manifest meta-data into the AdConfig statics. A missing key gives a null id, and TEST
     * defaults to false. A NameNotFoundException is only printed, which leaves every AdConfig
     * field at its previous value.
     */
    public void getMetaData (){
        try {
            ApplicationInfo application = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = application.metaData;
            AdConfig.SPLASH_ID_1 = metaData.getString("SPLASH_ID_1",null);
            AdConfig.SPLASH_ID_2 = metaData.getString("SPLASH_ID_2",null);
            AdConfig.SPLASH_ID_3 = metaData.getString("SPLASH_ID_3",null);
            AdConfig.INTERSTITIAL_ID_1 = metaData.getString("INTERSTITIAL_ID_1",null);
            AdConfig.INTERSTITIAL_ID_2 = metaData.getString("INTERSTITIAL_ID_2",null);
            AdConfig.INTERSTITIAL_ID_3 = metaData.getString("INTERSTITIAL_ID_3",null);
            AdConfig.REWARD_VIDEO_ID_1 = metaData.getString("REWARD_VIDEO_ID_1",null);
            AdConfig.REWARD_VIDEO_ID_2 = metaData.getString("REWARD_VIDEO_ID_2",null);
            AdConfig.REWARD_VIDEO_ID_3 = metaData.getString("REWARD_VIDEO_ID_3",null);
            AdConfig.BANNER_ID_1 = metaData.getString("BANNER_ID_1",null);
            AdConfig.BANNER_ID_2 = metaData.getString("BANNER_ID_2",null);
            AdConfig.BANNER_ID_3 = metaData.getString("BANNER_ID_3",null);
            AdConfig.NATIVE_ID_1 = metaData.getString("NATIVE_ID_1",null);
            AdConfig.NATIVE_ID_2 = metaData.getString("NATIVE_ID_2",null);
            AdConfig.NATIVE_ID_3 = metaData.getString("NATIVE_ID_3",null);
            String debug = metaData.getString("DEBUG",null);
            // contains is case-sensitive. For example "debug" and "release-debug" give true, while
            // "Debug", an empty string or a missing key give false.
            AdConfig.DEBUG = debug != null && !debug.isEmpty() && debug.contains("debug");
            AdConfig.TEST = metaData.getBoolean("TEST",false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * True while any slot has an ad on screen. onActivityStarted reads it so that activities
     * started during an ad do not replace currentActivity.
     */
    public boolean isShowingSplash (){
        for (int i=0;i<appOpenAdManagers.size();i++)
            if(appOpenAdManagers.get(i).isShowingAd)
                return true;
        return false;
    }

    /**
     * A slot that is already loading, or already holds an ad under four hours old, returns at
     * once, so repeated calls start no duplicate requests.
     */
    public static void loadSplashAds(Context context) {
        for (int i=0;i<appOpenAdManagers.size();i++)
            appOpenAdManagers.get(i).loadAd(context);
    }

    /**
     * Tries slots 0, 1 and 2 in order and shows the first fresh ad. For example, if slot 0 failed
     * and slot 1 loaded, slot 1 shows. The one-argument show only acts on a SplashActivity. With
     * no ready slot, the app goes to the main activity through SplashActivity.mContext, which must
     * therefore already be set.
     */
    public static void showSplashAd(Activity context) {
        boolean showed = false;
        for (int i=0;i<appOpenAdManagers.size();i++){
            AppOpenAdManager manager = appOpenAdManagers.get(i);
            if(manager.isAdAvailable()) {
                manager.showAdIfAvailable(context);
                showed = true;
                break;
            }
        }
        if(!showed)
            SplashActivity.mContext.startMainActivity();
    }


    /**
     * Skipped while a splash ad shows, so currentActivity keeps the activity that was in front
     * before the ad appeared.
     */
    @Override public void onActivityStarted(@NonNull Activity activity) {
        if(!isShowingSplash()) {
            currentActivity = activity;
            Log.d(PREV, "******************* currentActivity="+activity.getClass());
        }
    }

    /**
     * The remaining lifecycle callbacks are required by the interface and do nothing.
     */
    @Override public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {}
    @Override public void onActivityResumed(@NonNull Activity activity) {}
    @Override public void onActivityPaused(@NonNull Activity activity) {}
    @Override public void onActivityStopped(@NonNull Activity activity) {}
    @Override public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}
    @Override public void onActivityDestroyed(@NonNull Activity activity) {}


    /**
     * Like showSplashAd, shows the first slot holding an ad under four hours old, with the
     * caller's activity and listener. With none, slot 0 completes at once and reloads.
     */
    public void showAdIfAvailable(@NonNull Activity activity, @NonNull OnShowAdCompleteListener onShowAdCompleteListener){
        AppOpenAdManager manager = appOpenAdManagers.get(0);
        for (int i=0;i<appOpenAdManagers.size();i++)
            if(appOpenAdManagers.get(i).isAdAvailable()) {
                manager = appOpenAdManagers.get(i);
                break;
            }
        // Calls the private two-argument overload directly, so unlike showSplashAd this path does
        // not require a SplashActivity.
        manager.showAdIfAvailable(activity, onShowAdCompleteListener);
    }

    /** Inner class that loads and shows app open ads. */
    public class AppOpenAdManager {

        private static final String PREV = "SplashManager";
        /**
         * Used in place of adSlot whenever AdConfig.TEST is set.
         */
        private static final String AD_UNIT_ID = "/6499/example/app-open";
        /**
         * The loaded ad, or null. It is cleared on dismissal, on a failed show and when the timer
         * finishes, so each loaded ad is shown at most once.
         */
        private AppOpenAd appOpenAd = null;
        /**
         * Stops a second request from starting while one is in flight. Either load callback clears
         * it.
         */
        private boolean isLoadingAd = false;
        /**
         * Set just before show() and cleared by dismissal, a failed show or the timer. The outer
         * isShowingSplash reads it directly.
         */
        private boolean isShowingAd = false;
        /**
         * Wall-clock milliseconds of the last successful load. It is 0 before any load, but
         * appOpenAd is then null, so isAdAvailable is still false.
         */
        private long loadTime = 0;
        /**
         * Ad unit id copied from AdConfig at construction. It is null if the manifest lacked that
         * key.
         */
        private final String adSlot;
        private final int adSlotIndex;
        /**
         * Kept so that dismissal can cancel it. It is replaced each time an ad is shown.
         */
        private CountDownTimer toMainTimer ;


        public AppOpenAdManager(String adSlot,int adIndex) {
            this.adSlot = adSlot;
            this.adSlotIndex = adIndex;
        }


        /**
         * Starts one asynchronous portrait app open ad request for this slot. Success stores the
         * ad and its time. Failure only clears the loading flag, so another attempt needs a new
         * loadAd call.
         */
        public void loadAd(Context context) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoadingAd || isAdAvailable()) { return; }
            isLoadingAd = true;

            AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();
            AppOpenAd.load(context, (AdConfig.TEST ? AD_UNIT_ID : adSlot), request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            // Called when an app open ad has loaded.
                            appOpenAd = ad;
                            isLoadingAd = false;
                            Log.d(PREV, "onAdLoaded        - adapter class name: "+ ad.getResponseInfo().getMediationAdapterClassName()+"                      [Splash_"+(adSlotIndex+1)+"]");
                            // The four-hour age check in isAdAvailable counts from this moment.
                            loadTime = (new Date()).getTime();

                            Toast.makeText(context,"onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Called when an app open ad has failed to load.
                            isLoadingAd = false;
                            Log.e(PREV, "onAdFailedToLoad: " + loadAdError.getMessage()+"                      [Splash_"+(adSlotIndex+1)+"]");
                            Toast.makeText(context,"onAdFailedToLoad");
                        }
                    });
        }



        /** Check if ad was loaded less than n hours ago. */
        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            // Example: for an ad loaded five hours ago with numHours 4, the difference is
            // 18,000,000 ms against a limit of 14,400,000, so the result is false. If the clock
            // moves backwards, the difference is negative and the ad counts as fresh.
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }

        /** Check if ad exists and can be shown. */
        private boolean isAdAvailable() {
            // An ad older than four hours stays referenced but is treated as absent, so loadAd
            // will go ahead and replace it.
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
        }

        /** Shows the ad only when called from SplashActivity. */
        public void showAdIfAvailable(@NonNull Activity activity) {
            // The class must match exactly, so a subclass of SplashActivity is refused too.
            if(activity.getClass() == SplashActivity.class) {
                showAdIfAvailable(activity,
                        new OnShowAdCompleteListener() {
                            @Override
                            public void onShowAdComplete() {
                                Log.d(PREV, "Empty onShowAdComplete" +"                      [Splash_"+(adSlotIndex+1)+"]");
                                // Start MainActivity here
                                SplashActivity.mContext.startMainActivity();
                            }
                        });
            }
            else {
                // A refused call neither shows the ad nor calls any listener.
                Log.e(PREV, "currentActivity != SplashActivity , currentActivity="+activity.getClass()+"                      [Splash_"+(adSlotIndex+1)+"]");
            }
        }

        /** Shows the ad if one isn't already showing. */
        private void showAdIfAvailable(@NonNull Activity activity, @NonNull OnShowAdCompleteListener onShowAdCompleteListener) {
            // If the app open ad is already showing, do not show the ad again.
            if (isShowingAd) {
                Log.d(PREV, "The app open ad is already showing."+"                      [Splash_"+(adSlotIndex+1)+"]");
                return;
            }

            // If the app open ad is not available yet, invoke the callback then load the ad.
            if (!isAdAvailable()) {
                Log.d(PREV, "The app open ad is not ready yet."+"                      [Splash_"+(adSlotIndex+1)+"]");
                // Completion runs before the reload is requested, so the caller moves on at once
                // instead of waiting for a new ad.
                onShowAdCompleteListener.onShowAdComplete();
                loadAd(activity);
                return;
            }

            Log.d(PREV, "Will show ad."+"                      [Splash_"+(adSlotIndex+1)+"]");
            // The callback is attached before show(), so the displayed and dismissed events reach
            // it.
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // A dismissal before the timer runs out cancels it, so onFinish does
                            // not call completion a second time. After it has run out, onFinish has
                            // already cleared isShowingAd and called completion, so this does not.
                            if(toMainTimer != null) toMainTimer.cancel();
                            boolean completed = !isShowingAd;
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;
                            Log.d(PREV, "onAdDismissedFullScreenContent."+"                      [Splash_"+(adSlotIndex+1)+"]");

                            Toast.makeText(activity,"onAdDismissedFullScreenContent");

                            if(!completed) onShowAdCompleteListener.onShowAdComplete();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // A failed show clears the slot and completes at once. No timer exists
                            // to cancel, because one starts only in onAdShowedFullScreenContent.
                            appOpenAd = null;
                            isShowingAd = false;
                            Log.e(PREV, "onAdFailedToShowFullScreenContent: " + adError.getMessage()+"                      [Splash_"+(adSlotIndex+1)+"]");
                            Toast.makeText(activity,"onAdFailedToShowFullScreenContent");

                            onShowAdCompleteListener.onShowAdComplete();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d(PREV, "onAdShowedFullScreenContent."+"                      [Splash_"+(adSlotIndex+1)+"]");
                            Toast.makeText(activity,"onAdShowedFullScreenContent");

                            // Runs three seconds with one-second ticks that do nothing. When it
                            // finishes, completion runs even though the ad may still be on screen.
                            toMainTimer = new CountDownTimer(3000,1000) {

                                public void onTick(long millisUntilFinished) {
                                }

                                public void onFinish() {
                                    // Set the reference to null so isAdAvailable() returns false.
                                    appOpenAd = null;
                                    isShowingAd = false;
                                    Log.d(PREV, "toMainTimer  onFinish"+"                      [Splash_"+(adSlotIndex+1)+"]");
                                    Toast.makeText(activity,"toMainTimer  onFinish");

                                    onShowAdCompleteListener.onShowAdComplete();
                                }
                            }.start();

                        }
                    });
            // Set before show(), so a second call made during the ad is refused by the check at
            // the top.
            isShowingAd = true;
            appOpenAd.show(activity);
        }
    }
}
