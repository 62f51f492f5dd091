package com.rennevan.gogoal.uni;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * Owns the media-store resolver for an activity and hands each accepted screenshot path to the
 * Unity object "AppEntryManager".
 */
public class ScreenShotManager {
    private static final String TAG = "ScreenShotManager";
    private AbsScreenShotResolver mScreenShotResolver;

    public ScreenShotManager(Activity activity) {
        mScreenShotResolver = new ContentScreenShotResolver(activity.getApplicationContext(), activity);
        mScreenShotResolver.mScreenShotManager = this;
    }

    public void startListen() {
        mScreenShotResolver.startListen();
    }

    public void stopListen() {
        mScreenShotResolver.stopListen();
    }

    public void handleData(String filePath) {
        Log.i(TAG, "handleData: " + filePath);
        UnityPlayer.UnitySendMessage("AppEntryManager", "OnScreenShot", filePath);
    }
}
