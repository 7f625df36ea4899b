/* Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    /** Answers with one adapter, the stand-in itself. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        AdapterStatus status = new AdapterStatus() {
            @Override
            public String getDescription() {
                return "Stand-in for the ads SDK, answering on the main looper";
            }

            @Override
            public int getLatency() {
                return 0;
            }
        };
        StandInAd.post(() -> listener.onInitializationComplete(
                () -> Collections.singletonMap(StandInAd.class.getName(), status)));
    }
}
