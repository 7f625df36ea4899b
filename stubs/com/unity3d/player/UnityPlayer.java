/*
 * Stand-in for Unity's player view, which comes only with Unity: an empty FrameLayout. No game
 * scripts run here, so a message for the game is written to the log under the tag "Unity".
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", "UnitySendMessage(" + gameObject + ", " + method + ", \"" + message + "\")");
    }
}
