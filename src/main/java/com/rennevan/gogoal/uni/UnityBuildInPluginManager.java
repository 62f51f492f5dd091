/*
 * Gives out one lazily created shared instance that answers two yes/no questions about Unity Ads,
 * both driven only by the static MainActivity.isOnLineVersion flag. One says whether Unity Ads are
 * open, the other whether test mode applies.
 */
package com.rennevan.gogoal.uni;

import android.app.Activity;
import android.content.Context;

import com.rennevan.gogoal.uni.ui.activity.MainActivity;

public class UnityBuildInPluginManager {
    private static final String TAG = "unity_plugin";
    private static UnityBuildInPluginManager instance  = null;
    private static Activity mActivity= null;
    private static Context mContex = null;
    private static boolean isDebudLog = false;
    private  static String  AdTypeStr = "";

    public  static  UnityBuildInPluginManager GetInstance()
    {
        if(instance == null)
            instance = new UnityBuildInPluginManager();
        return instance;
    }

    public boolean IsOpenUnityAds() {
        // Starts true and nothing changes it, so the result is true whether or not the online flag
        // is set.
        boolean bRet=true;
        if(MainActivity.isOnLineVersion)
        {
        }
        return bRet;
    }

    // Test mode is used only outside the online version
    public boolean IsTestUnityAdMode() {
        boolean bRet=false;
        if(MainActivity.isOnLineVersion)
        {
            bRet=true;
        }
        // The result is the negation of bRet; for example, with isOnLineVersion false, bRet stays
        // false and the method returns true.
        return !bRet;
    }
}
