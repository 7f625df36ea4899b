/*
 * Runs a script of game calls against MainActivity and prints what each call returned and which ad
 * views the container holds. The splash first runs its three seconds, and MainActivity is then
 * started from the intent the splash sent. Each semicolon-separated call is matched to a public
 * method of MainActivity by name and argument count and invoked with integer arguments. After each
 * call the looper is idled so that ad answers arrive before the screen is printed.
 */
package com.welvofen.gplibs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

/**
 * The start: Robolectric plays Android (it creates the manifest's AdApplication, launches
 * SplashActivity and starts MainActivity from the intent the splash sends) and this class plays the
 * Unity game's scripts, calling MainActivity's static methods by name. Not a test: run it with
 * mvn -q test -Dtest=UnityGameExample [-Dcalls="loadAds; showBanner 1"].
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {
    private static final String DEFAULT_CALLS = "loadAds; showInterstitialAd; isVideoReady; playVideo; showBanner 1; closeBanner; "
            + "isBigNativeAdReady; showBigNativeAd 4; closeBigNativeAd; showSimBanner 0 320 50";

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash.get()).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();

        for (String call : System.getProperty("calls", DEFAULT_CALLS).split(";")) {
            String[] words = call.trim().split("\\s+");
            // Every word after the name is parsed as an int, so "showSimBanner 0 320 50" passes
            // three ints; a word that is not a number throws NumberFormatException.
            Object[] args = Arrays.stream(words).skip(1).map(Integer::valueOf).toArray();
            // The first method with a matching name and argument count wins; overloads with the
            // same count are not told apart.
            Method method = Arrays.stream(MainActivity.class.getMethods())
                    .filter(m -> m.getName().equals(words[0]) && m.getParameterCount() == args.length)
                    .findFirst().orElseThrow(() -> new IllegalArgumentException("no such call: " + call));
            // The target is null because the game's calls are static.
            Object result = method.invoke(null, args);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("> " + call.trim() + (result == null ? "" : " returned " + result) + ", screen: " + screen());
        }
        main.destroy();
    }

    private static String screen() {
        StringBuilder screen = new StringBuilder();
        for (int i = 0; i < MainActivity.mContainer.getChildCount(); i++) {
            View view = MainActivity.mContainer.getChildAt(i);
            int[] rules = ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules();
            screen.append(view.getClass().getSimpleName())
                    .append(rules[RelativeLayout.ALIGN_PARENT_TOP] != 0 ? " at the top; " : " at the bottom; ");
        }
        return screen.length() == 0 ? "empty" : screen.toString();
    }
}
