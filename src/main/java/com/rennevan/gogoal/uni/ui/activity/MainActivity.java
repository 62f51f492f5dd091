/*
 * The game's Unity activity: onCreate initializes the Google, Facebook, Vungle, InMobi and
 * AppsFlyer managers with this activity and the application context, then creates the screenshot
 * manager. Screenshot listening runs only between onResume and onPause, and activity results reach
 * the Google and Facebook managers after the Unity player has seen them.
 */
package com.rennevan.gogoal.uni.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rennevan.gogoal.uni.AppsFlyer.AppFlayerManager;
import com.rennevan.gogoal.uni.FacebookPluginManager;
import com.rennevan.gogoal.uni.GooglePluginManager;
import com.rennevan.gogoal.uni.InMobiSdkManager;
import com.rennevan.gogoal.uni.ScreenShotManager;
import com.rennevan.gogoal.uni.VungleSdkManager;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's start: it hands itself to the managers that take an activity and passes login
 * results on to them.
 */
public class MainActivity extends UnityPlayerActivity {

    // 开发版
    public static boolean isOnLineVersion = false;
    /**
     * Passed as the debug switch to the four initializers that take one.
     */
    public static boolean isDebudLog = true;

    private ScreenShotManager mScreenShotManager;

    public static String GetPackageName(Context context) {
        return context.getPackageName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context appContext = getApplicationContext();
        GooglePluginManager.InitialGoogleManager(this, appContext, isDebudLog);
        FacebookPluginManager.InitialFacebookManager(this, appContext, isDebudLog);
        VungleSdkManager.InitialedVungleSdkManager(this, this, appContext, isDebudLog);
        InMobiSdkManager.InitialedInMobiSdkManager(this, appContext, isDebudLog);
        AppFlayerManager.Instance().Initialed(this, appContext, getApplication());
        // Created only here, so onResume relies on onCreate having run first, which the activity
        // lifecycle ensures.
        mScreenShotManager = new ScreenShotManager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScreenShotManager.startListen();
    }

    @Override
    protected void onPause() {
        // Stopped before super.onPause so the observer is gone before the activity leaves the
        // foreground.
        mScreenShotManager.stopListen();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both managers whatever its request code.
        GooglePluginManager.GetInstance().onActivityResult(requestCode, resultCode, data);
        FacebookPluginManager.mFaceBookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
