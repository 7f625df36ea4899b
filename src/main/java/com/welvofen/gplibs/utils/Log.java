package com.welvofen.gplibs.utils;

import com.welvofen.gplibs.AdConfig;

/**
 * android.util.Log that writes only while AdConfig.DEBUG is set.
 */
public class Log {
    public static void d(String tag, String message) {
        if (AdConfig.DEBUG)
            android.util.Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        if (AdConfig.DEBUG)
            android.util.Log.e(tag, message);
    }
}
