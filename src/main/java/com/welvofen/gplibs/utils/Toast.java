package com.welvofen.gplibs.utils;

import android.content.Context;

import com.welvofen.gplibs.AdConfig;

/**
 * Shows a short android.widget.Toast, only while AdConfig.DEBUG is set.
 */
public class Toast {
    public static void makeText(Context context, String text) {
        if (AdConfig.DEBUG)
            android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
    }
}
