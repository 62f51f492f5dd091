// Stand-in for the Unity engine's player (the host, not rebuilt): every message that would reach
// the game's scripts is written to the log under one tag, so runs and tests can read it.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "UnitySendMessage";
    public static Activity currentActivity;

    public static void UnitySendMessage(String object, String method, String text) {
        Log.i(TAG, object + "." + method + "(" + text + ")");
    }
}
