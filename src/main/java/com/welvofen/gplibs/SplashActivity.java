package com.welvofen.gplibs;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

import com.welvofen.gplibs.utils.Log;

/**
 * An {@link AppCompatActivity} that displays a splash screen while loading the splash ad.
 */
public class SplashActivity extends AppCompatActivity {

    private static final String PREV = "Splash";

    // The number of seconds to count down before showing the app open ad. This simulates the time
    // needed to load the app.
    private static final long COUNTER_TIME = 3;


    private long secondsRemaining;
    /**
     * Public and static so it can be reached without a SplashActivity instance.
     */
    public static CountDownTimer countDownTimer;
    /**
     * Static, so it holds the most recently created splash activity.
     */
    public static SplashActivity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The ad request starts after the timer, so it gets at most the three-second countdown
        // before showSplashAd is called.
        createTimer(COUNTER_TIME);

        //读取一条开屏广告到缓存
        AdApplication.loadSplashAds(this);
        // onFinish passes mContext to showSplashAd. It is set here, long before the first finish
        // at three seconds.
        mContext = this;
    }

    /**
     * Create the countdown timer, which counts down to zero and shows the app open ad.
     *
     * @param seconds the number of seconds that the timer counts down from
     */
    private void createTimer(long seconds) {
        countDownTimer =
                new CountDownTimer(seconds * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Rounds up to whole seconds: 2999 ms left gives 2999/1000+1 = 3.
                        secondsRemaining = ((millisUntilFinished / 1000) + 1);
                    }

                    @Override
                    public void onFinish() {
                        secondsRemaining = 0;

                        Application application = getApplication();

                        // If the application is not an instance of AdApplication, log an error message and
                        // start the MainActivity without showing the app open ad.
                        if (!(application instanceof AdApplication)) {
                            Log.e(PREV, "Failed to cast application to MyApplication.");
                            startMainActivity();
                            return;
                        }

                        // Show the app open ad.
                        AdApplication.showSplashAd(mContext);
                    }
                };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // A splash left by Back or recreated on rotation stops its countdown, so only a live splash
        // shows the ad or starts the main screen.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /** Start the MainActivity. */
    public void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        Log.d(PREV, "toMainActivity");
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

}
