/*
 * Drives the program end to end under Robolectric, one test per job. Each test starts the
 * activities, calls MainActivity's static entry points as the game would, and idles the main
 * looper so that the ads library's posted answers run. It then checks manager statuses, log counts
 * and the views in MainActivity.mContainer. Because answers arrive only while the looper idles, a
 * status read before idle() shows a request still in flight, and one read after it shows the
 * outcome.
 */
package com.welvofen.gplibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** One test a job of ../shared/JOBS.md, through the code as the program joins it. */
public class JobsTest extends AdsTestBase {

    @Test
    public void splashShowsTheFirstLoadedAdAfterThreeSecondsThenStartsMain() {
        // The log count below can pass only while DEBUG is true, because utils.Log writes nothing
        // otherwise.
        assertEquals("/6499/example/app-open", AdConfig.SPLASH_ID_1);
        assertTrue(AdConfig.DEBUG);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 2900 ms is just short of three seconds, so no activity may have started yet; the next
        // 200 ms crosses three seconds, by when the ad has been shown and MainActivity started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Exactly one showing of the first app-open slot is expected, so a second show would fail
        // this count.
        assertEquals(1, logged("SplashManager", "onAdShowedFullScreenContent.                      [Splash_1]"));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void appOpenAdOnDemandCompletesAtOnceWithoutAnAdElseAfterShowingIt() {
        MainActivity main = startMain().get();
        AdApplication app = (AdApplication) RuntimeEnvironment.getApplication();
        // A one-element array, so that the lambda can change the count.
        int[] completed = {0};
        // Nothing has loaded before the first idle, so the callback runs inside this call and the
        // count is already 1.
        app.showAdIfAvailable(main, () -> completed[0]++);
        assertEquals(1, completed[0]);
        idle();
        // An ad is loaded now, so the callback is held until that ad is dismissed, which happens
        // only when the looper runs the posted show.
        app.showAdIfAvailable(main, () -> completed[0]++);
        assertEquals(1, completed[0]);
        idle();
        assertEquals(1, logged("SplashManager", "onAdDismissedFullScreenContent.                      [Splash_1]"));
        assertEquals(2, completed[0]);
    }

    @Test
    public void loadAdsPreloadsEveryKindInTurn() {
        MainActivity main = startMain().get();
        // Right after loadAds only the interstitial is LOADING and the reward video is still NONE,
        // so later kinds wait for earlier ones; a single idle() carries the whole chain to READY.
        MainActivity.loadAds();
        assertEquals(AdStatus.LOADING, main.interstitialManager.adStatus);
        assertEquals(AdStatus.NONE, main.rewardVideoManager.adStatus);
        idle();
        assertEquals(AdStatus.READY, main.interstitialManager.adStatus);
        assertEquals(AdStatus.READY, main.rewardVideoManager.adStatus);
        assertEquals(AdStatus.READY, main.bannerAdManager.adStatus);
        assertEquals(AdStatus.READY, main.nativeAdsManager.adStatus);
    }

    @Test
    public void interstitialShowsAndReloadsAfterDismissal() {
        MainActivity main = startMain().get();
        MainActivity.loadInterstitialAd();
        idle();
        MainActivity.showInterstitialAd();
        idle();
        assertEquals(1, logged("Interstitial", "The ad was shown."));
        assertEquals(1, logged("Interstitial", "The ad was dismissed."));
        // Two loads are expected: the one from loadInterstitialAd and the reload that follows the
        // dismissal, which leaves the status READY again.
        assertEquals(2, logged("Interstitial", "onAdLoaded"));
        assertEquals(AdStatus.READY, main.interstitialManager.adStatus);
    }

    @Test
    public void rewardReachesTheGameAndTheVideoReloads() {
        startMain();
        MainActivity.loadVideo();
        idle();
        // Readiness reaches the game as an int, with 1 meaning ready.
        assertEquals(1, MainActivity.isVideoReady());
        MainActivity.playVideo();
        // Nothing reaches the game inside playVideo; the reward message arrives only when the
        // posted show runs.
        assertEquals(0, logged("Unity", "WatchVideoSuccess"));
        idle();
        // The reward reaches the game as a UnitySendMessage to ClodSdk, which appears here as a
        // log line under the Unity tag.
        assertEquals(1, logged("Unity", "UnitySendMessage(ClodSdk, WatchVideoSuccess, \"\")"));
        assertEquals(1, MainActivity.isVideoReady());
    }

    @Test
    public void bannerShowsAtTheTopAndCloses() {
        MainActivity main = startMain().get();
        MainActivity.loadBanner();
        idle();
        // Position 0 places the banner at the top; RulesTest uses 1 for the bottom.
        MainActivity.showBanner(0);
        assertEquals(1, MainActivity.mContainer.getChildCount());
        View banner = MainActivity.mContainer.getChildAt(0);
        // The view added to the container is the loaded banner's own adView, not a wrapper around
        // it.
        assertSame(main.bannerAdManager.bannerAd.adView, banner);
        assertTrue(rule(banner, RelativeLayout.ALIGN_PARENT_TOP));
        MainActivity.closeBanner();
        assertEquals(0, MainActivity.mContainer.getChildCount());
    }

    @Test
    public void simBannerPutsAWhitePlaceholderOfTheGivenSize() {
        startMain();
        // No load is needed here. With position 1 the white placeholder goes to the bottom, and
        // its layout params hold exactly 320 and 50, so those numbers are pixels.
        MainActivity.showSimBanner(1, 320, 50);
        View sim = MainActivity.mContainer.getChildAt(0);
        assertEquals(1, MainActivity.mContainer.getChildCount());
        assertEquals(320, sim.getLayoutParams().width);
        assertEquals(50, sim.getLayoutParams().height);
        assertTrue(rule(sim, RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(0xFFFFFFFF, ((ColorDrawable) sim.getBackground()).getColor());
    }

    @Test
    public void bigNativeAdBindsItsAssetsAndHidesMissingOnes() {
        MainActivity main = startMain().get();
        MainActivity.loadBigNativeAd(-1, -1);
        // Readiness is 0 before idle() and 1 after it, so the load's answer must arrive before the
        // ad can be shown.
        assertEquals(0, MainActivity.isBigNativeAdReady());
        idle();
        assertEquals(1, MainActivity.isBigNativeAdReady());
        MainActivity.showBigNativeAd(4);
        NativeAds ad = main.nativeAdsManager.nativeAd;
        assertEquals(1, MainActivity.mContainer.getChildCount());
        // The native ad view sits inside a FrameLayout, which is the container's only child.
        assertSame(ad.nativeAdView, ((FrameLayout) MainActivity.mContainer.getChildAt(0)).getChildAt(0));
        assertEquals(ad.ad.getHeadline(), ((TextView) ad.nativeAdView.getHeadlineView()).getText().toString());
        assertEquals(View.VISIBLE, ad.nativeAdView.getBodyView().getVisibility());
        // Assets the loaded ad lacks are hidden: the icon is GONE, while the star rating is
        // INVISIBLE and so keeps its space in the layout.
        assertEquals(View.GONE, ad.nativeAdView.getIconView().getVisibility());
        assertEquals(View.INVISIBLE, ad.nativeAdView.getStarRatingView().getVisibility());
        MainActivity.closeBigNativeAd();
        assertEquals(0, MainActivity.mContainer.getChildCount());
    }

    @Test
    public void destroyDropsTheBannerStillLoading() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity.loadBanner();
        // The activity is destroyed before the looper runs, so the banner's load answer is never
        // handled: no onAdLoaded is logged and the status stays LOADING.
        controller.destroy();
        idle();
        assertEquals(0, logged("Banner", "onAdLoaded"));
        assertEquals(AdStatus.LOADING, controller.get().bannerAdManager.adStatus);
    }

    @Test
    public void debugOutputOnlyWithDebug() {
        com.welvofen.gplibs.utils.Log.d("Tag", "step");
        com.welvofen.gplibs.utils.Toast.makeText(RuntimeEnvironment.getApplication(), "step");
        assertEquals(1, logged("Tag", "step"));
        assertEquals("step", ShadowToast.getTextOfLatestToast());
        // Clearing the logs and toasts means the later checks see only output made with DEBUG off.
        ShadowLog.clear();
        ShadowToast.reset();
        // With DEBUG off, Log.e and Toast both write nothing.
        AdConfig.DEBUG = false;
        com.welvofen.gplibs.utils.Log.e("Tag", "step");
        com.welvofen.gplibs.utils.Toast.makeText(RuntimeEnvironment.getApplication(), "step");
        assertEquals(0, logged("Tag", "step"));
        assertNull(ShadowToast.getLatestToast());
    }
}
