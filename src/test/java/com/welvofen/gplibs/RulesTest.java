/*
 * Checks the rules the jobs rely on. Each test first changes AdConfig's static ids, the package
 * meta-data or private fields of app-open slots, then starts activities, idles the main looper and
 * reads manager statuses, slot lists, the container's children and log counts. A slot is made to
 * fail by nulling its id, since a missing id answers as an invalid request. The splash tests drive
 * the countdown with idleFor.
 */
package com.welvofen.gplibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;

/** The rules the jobs rest on: fallback chains, status guards, the container, meta-data, splash. */
public class RulesTest extends AdsTestBase {

    @Test
    public void aMissingFirstIdFailsOverToTheSecondSlotForEveryKind() {
        // With each kind's first id null, slot 0 fails and loading moves on to index 1. The
        // interstitial and reward checks look at slot 1's readiness; the banner and native checks
        // confirm that the manager's current ad is slot 1.
        AdConfig.INTERSTITIAL_ID_1 = AdConfig.REWARD_VIDEO_ID_1 = AdConfig.BANNER_ID_1 = AdConfig.NATIVE_ID_1 = null;
        MainActivity main = startMain().get();
        MainActivity.loadAds();
        idle();
        assertTrue(main.interstitialManager.interstitialAds.get(1).isAdReady());
        assertTrue(main.rewardVideoManager.rewardVideos.get(1).isReady());
        assertSame(main.bannerAdManager.bannerAds.get(1), main.bannerAdManager.bannerAd);
        assertSame(main.nativeAdsManager.nativeAds.get(1), main.nativeAdsManager.nativeAd);
        assertEquals(AdStatus.READY, main.bannerAdManager.adStatus);
        assertEquals(AdStatus.READY, main.nativeAdsManager.adStatus);
    }

    @Test
    public void pastTheLastSlotTheManagerIsNoneAndTheCascadeGoesOn() {
        // All three ids of three kinds are nulled, so every one of their slots fails; the native
        // ids stay set.
        AdConfig.INTERSTITIAL_ID_1 = AdConfig.INTERSTITIAL_ID_2 = AdConfig.INTERSTITIAL_ID_3 = null;
        AdConfig.REWARD_VIDEO_ID_1 = AdConfig.REWARD_VIDEO_ID_2 = AdConfig.REWARD_VIDEO_ID_3 = null;
        AdConfig.BANNER_ID_1 = AdConfig.BANNER_ID_2 = AdConfig.BANNER_ID_3 = null;
        MainActivity main = startMain().get();
        MainActivity.loadAds();
        idle();
        assertEquals(AdStatus.NONE, main.interstitialManager.adStatus);
        assertEquals(AdStatus.NONE, main.rewardVideoManager.adStatus);
        assertEquals(AdStatus.NONE, main.bannerAdManager.adStatus);
        // Native still reaching READY shows that a kind which runs out of slots does not stop the
        // kinds after it from loading.
        assertEquals(AdStatus.READY, main.nativeAdsManager.adStatus);
    }

    @Test
    public void statusGuardsStartOneRequestAndReuseClosedAds() {
        MainActivity main = startMain().get();
        // Showing before any load does nothing, so no show is logged afterwards.
        MainActivity.showInterstitialAd();
        MainActivity.loadInterstitialAd();
        idle();
        assertEquals(1, logged("Interstitial", "onAdLoaded"));
        assertEquals(0, logged("Interstitial", "The ad was shown."));
        // A second load while an ad is READY starts no new request, and the onAdLoaded count stays
        // at 1.
        MainActivity.loadInterstitialAd();
        idle();
        assertEquals(1, logged("Interstitial", "onAdLoaded"));

        MainActivity.loadBanner();
        MainActivity.loadBigNativeAd(-1, -1);
        idle();
        MainActivity.showBanner(1);
        View banner = MainActivity.mContainer.getChildAt(0);
        MainActivity.closeBanner();
        // Closing and then showing again puts back the very same view without a new load, which is
        // why only one load of each kind is logged after idle().
        MainActivity.showBanner(1);
        assertSame(banner, MainActivity.mContainer.getChildAt(0));
        MainActivity.showBigNativeAd(1);
        View nativeAd = MainActivity.mContainer.getChildAt(0);
        MainActivity.closeBigNativeAd();
        MainActivity.showBigNativeAd(1);
        assertSame(nativeAd, MainActivity.mContainer.getChildAt(0));
        idle();
        assertEquals(1, logged("Banner", "onAdLoaded"));
        // Native loads are counted by the adapter class name line, which is logged once for each
        // native load.
        assertEquals(1, logged("NativeAd", "adapter class name"));
    }

    @Test
    public void bannerAndBigNativeAdNeverShareTheContainer() {
        MainActivity main = startMain().get();
        MainActivity.loadBanner();
        MainActivity.loadBigNativeAd(-1, -1);
        idle();
        MainActivity.showBanner(1);
        assertTrue(rule(MainActivity.mContainer.getChildAt(0), RelativeLayout.ALIGN_PARENT_BOTTOM));
        // Showing the native ad takes the banner out: one child remains and the banner is marked
        // DISAPPEAR. Position 0 centres the native ad at full width.
        MainActivity.showBigNativeAd(0);
        assertEquals(1, MainActivity.mContainer.getChildCount());
        assertEquals(AdStatus.DISAPPEAR, main.bannerAdManager.bannerAd.adStatus);
        View nativeAd = MainActivity.mContainer.getChildAt(0);
        assertTrue(rule(nativeAd, RelativeLayout.CENTER_HORIZONTAL));
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, nativeAd.getLayoutParams().width);
        MainActivity.showBanner(1);
        assertEquals(1, MainActivity.mContainer.getChildCount());
        assertEquals(AdStatus.DISAPPEAR, main.nativeAdsManager.nativeAd.adStatus);
        BannerAd banner = main.bannerAdManager.bannerAd;
        banner.adView.setAdUnitId(null); // so that its next automatic refresh fails
        // This reload of the shown banner fails; showBanner afterwards must still leave a single
        // child.
        banner.adView.loadAd(new AdManagerAdRequest.Builder().build());
        idle();
        MainActivity.showBanner(1);
        assertEquals(1, MainActivity.mContainer.getChildCount());
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeACornerSlotSitsAtItsSideAtBannerWidth() {
        startMain();
        MainActivity.loadBigNativeAd(-1, -1);
        idle();
        // In landscape, position 5 puts the ad at the bottom right, not centred, at the 320 dp
        // banner width; at density 2.0 that is 640 px.
        MainActivity.showBigNativeAd(5);
        View nativeAd = MainActivity.mContainer.getChildAt(0);
        assertTrue(rule(nativeAd, RelativeLayout.ALIGN_PARENT_RIGHT));
        assertTrue(rule(nativeAd, RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertFalse(rule(nativeAd, RelativeLayout.CENTER_HORIZONTAL));
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        assertEquals(Math.round(320 * density), nativeAd.getLayoutParams().width);
    }

    @Test
    public void metaDataSetsDebugOnlyForDebugValuesAndTestSwapsEverySlot() throws Exception {
        AdApplication app = (AdApplication) RuntimeEnvironment.getApplication();
        // The meta-data bundle that getMetaData reads, changed in place between calls.
        Bundle metaData = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        // A DEBUG value of "release" gives false, while "release-debug" gives true.
        metaData.putString("DEBUG", "release");
        app.getMetaData();
        assertFalse(AdConfig.DEBUG);
        metaData.putString("DEBUG", "release-debug");
        // With the first interstitial id removed and TEST set, slot 0 still loads, so TEST
        // replaces the slot ids with ones that fill.
        metaData.remove("INTERSTITIAL_ID_1");
        metaData.putBoolean("TEST", true);
        app.getMetaData();
        assertTrue(AdConfig.DEBUG);
        MainActivity main = startMain().get();
        MainActivity.loadInterstitialAd();
        idle();
        assertTrue(main.interstitialManager.interstitialAds.get(0).isAdReady());
    }

    @Test
    public void withNoSlotHoldingAnAdTheSplashGoesStraightToMain() {
        AdApplication app = (AdApplication) RuntimeEnvironment.getApplication();
        for (int i = 0; i < 3; i++)
            AdApplication.appOpenAdManagers.set(i, app.new AppOpenAdManager(null, i));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After the three-second countdown no ad is shown, yet MainActivity is still started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, logged("SplashManager", "Will show ad."));
        assertNotNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aSplashLeftDuringTheCountdownShowsNoAdAndStartsNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Finishing and destroying the splash one second in cancels the countdown's outcome: no ad
        // is shown and no toMainActivity is logged.
        splash.get().finish();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, logged("SplashManager", "Will show ad."));
        assertEquals(0, logged("Splash", "toMainActivity"));
    }

    @Test
    public void anAppOpenAdKeptOnScreenPastItsTimerStartsMainOnce() throws Exception {
        FullScreenContentCallback[] callback = {null};
        // This ad reports being shown but never dismisses itself, so the splash can leave only
        // through its timer.
        AppOpenAd keptOnScreen = new AppOpenAd() {
            @Override public void setFullScreenContentCallback(FullScreenContentCallback given) { callback[0] = given; }
            @Override public void show(Activity activity) { callback[0].onAdShowedFullScreenContent(); }
        };
        setFirstSplashSlot("appOpenAd", keptOnScreen);
        // A load time of now makes slot 0 count as fresh.
        setFirstSplashSlot("loadTime", System.currentTimeMillis());
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Six seconds covers the countdown and then the on-screen timer; by then MainActivity has
        // been started once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, logged("Splash", "toMainActivity"));
        // A late dismissal must not start MainActivity a second time.
        callback[0].onAdDismissedFullScreenContent();
        assertEquals(1, logged("Splash", "toMainActivity"));
    }

    @Test
    public void onlyAFreshAdShowsAndOnlyFromTheSplash() throws Exception {
        AdApplication app = (AdApplication) RuntimeEnvironment.getApplication();
        // The activity is built but not set up, so the splash serves only as a context for
        // loading.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        AdApplication.loadSplashAds(splash);
        idle();
        // Showing from MainActivity shows nothing.
        AdApplication.showSplashAd(startMain().get());
        assertFalse(app.isShowingSplash());
        // At four hours old, slot 0 no longer counts as fresh, so the splash shows slot Splash_2
        // instead.
        setFirstSplashSlot("loadTime", System.currentTimeMillis() - 4 * 3600000L);
        AdApplication.showSplashAd(splash);
        assertTrue(app.isShowingSplash());
        assertEquals(1, logged("SplashManager", "Will show ad.                      [Splash_2]"));
    }

    /** Sets a private field of app-open slot 0, out of the tests' reach otherwise. */
    private static void setFirstSplashSlot(String name, Object value) throws Exception {
        // getDeclaredField finds private fields declared by this class only; setAccessible then
        // lets the test write them.
        Field field = AdApplication.AppOpenAdManager.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(AdApplication.appOpenAdManagers.get(0), value);
    }
}
