/*
 * Drives the Vungle SDK for a Unity game: it initializes the SDK, loads a rewarded placement,
 * plays it and reports stages back to Unity by sending messages to the AdCallbackCenter object
 * with AdTypeStr as the argument. InitialedVungleSdkManager supplies the application context that
 * InitVungleAd hands to Vungle.init and the AdTypeStr used in every Unity message, so it is called
 * before the others. LoadVungleAdInitialed records the placement id in a static field that
 * ShowVungleRewardAd and IsVungleRewardAdInVilidate then read. All state is static, so every
 * caller of GetInstance shares it.
 */
package com.rennevan.gogoal.uni;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.rennevan.gogoal.uni.ui.activity.MainActivity;
import com.unity3d.player.UnityPlayer;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class VungleSdkManager {
    private static final String TAG = "Vungle_plugin";
    private static VungleSdkManager instance  = null;
    private static Activity mActivity= null;
    private static Context mContex = null;
    private static boolean isDebudLog = false;
    private static Context mApplocationContext = null;
    private  static String  AdTypeStr = "";

    public  static  VungleSdkManager GetInstance()
    {
        if(instance == null)
            instance = new VungleSdkManager();
        return instance;
    }


    /**
     * Overwrites the static fields on every call; AdTypeStr becomes the text form of
     * AdDefine.Ad_Vungle.
     */
    public static void InitialedVungleSdkManager(Activity activity , Context contex, Context applocationcontext, boolean isDebuglog)
    {
        mActivity = activity;
        mContex = contex;
        mApplocationContext = applocationcontext;
        isDebudLog = isDebuglog;
        AdTypeStr = String.valueOf(AdDefine.Ad_Vungle);
    }

    /**
     * Asks the SDK directly instead of tracking the init callbacks, which only log.
     */
    public  boolean IsVungleRewardAdInitialed()
    {
        return Vungle.isInitialized();
    }

    public boolean IsOpenVungleRewardAd() {
        // Starts true and nothing changes it, so the result is true whether or not the online flag
        // is set.
        boolean bRet = true;
        if (MainActivity.isOnLineVersion) {
        }
        return bRet;
    }

     /**
      * Placement id from the latest LoadVungleAdInitialed call; empty until that call.
      */
     private static String Vungle_Id = "";


    /**
     * Starts SDK initialization with the stored application context; success and failure are
     * logged only when debug logging is on and are never reported to Unity.
     */
    public void InitVungleAd(String  adIdentifier) {
        Vungle.init("YOUR_VUNGLE_APP_ID", mApplocationContext, new InitCallback() {

            @Override
            public void onSuccess() {
                if(isDebudLog){ Log.i(TAG, "Vungle InitonSuccess"); }

            }

            @Override
            public void onError(VungleException e) {
                if(isDebudLog){ Log.i(TAG, "Vungle InitonError:" + e.toString()); }

            }
            @Override
            public void onAutoCacheAdAvailable(String placementId) {
            }
        });
    }

    public void LoadVungleAdInitialed(String adIdentifier)
    {

        // The id is stored before the init check, so a later show or validity check targets it
        // even when no load was started.
        Vungle_Id = adIdentifier;
        Log.i(TAG, "Vungle adIdentifier:" + adIdentifier);
        // When the SDK is not initialized nothing is loaded and Unity gets no message at all,
        // neither success nor error.
        if(Vungle.isInitialized())
        {
            Vungle.loadAd(adIdentifier, new LoadAdCallback() {
                @Override
                public void onAdLoad(String id) {
                    if(isDebudLog) { Log.i(TAG, "Vungle load onAdLoad:" + id); }
                    UnityPlayer.UnitySendMessage("AdCallbackCenter","OnRewardADLoadSuccess",AdTypeStr);
                }

                @Override
                public void onError(String id, VungleException e) {
                    if(isDebudLog){ Log.i(TAG, "Vungle load onError:" + e.toString()); }
                    UnityPlayer.UnitySendMessage("AdCallbackCenter","OnRewardADLoadError",AdTypeStr);

                }
            });
        }
    }

    public void ShowVungleRewardAd()
    {
        Log.i(TAG, "Vungle ShowVungleRewardAd");
        // When the stored placement cannot play, nothing is shown and Unity receives no message.
        if (Vungle.canPlayAd(Vungle_Id)){
            // Default settings; no custom playback options are applied.
            AdConfig settings = new AdConfig();
            Vungle.playAd(Vungle_Id, settings, new PlayAdCallback() {
                @Override
                public void creativeId(String creativeId) {
                }

                @Override
                public void onAdStart(String id) {

                    if(isDebudLog){ Log.i(TAG, "Vungle onAdStart");}
                    UnityPlayer.UnitySendMessage("AdCallbackCenter","OnOpenRewardAD",AdTypeStr);
                }

                @Override
                public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
                    if(isDebudLog){ Log.i(TAG, "Vungle onAdEnd11");}
                    // This three-argument overload sends the close message to Unity whatever
                    // completed and isCTAClicked hold; the one-argument overload below only logs.
                    UnityPlayer.UnitySendMessage("AdCallbackCenter","OnRewardADLoadClose",AdTypeStr);
                }

                @Override
                public void onAdViewed(String id) {
                    Log.i("unity", "Vungle onAdViewed");
                }

                @Override
                public void onAdEnd(String placementId) {
                    if(isDebudLog){ Log.i(TAG, "Vungle onAdEnd22");}
                }

                @Override
                public void onAdClick(String id) {
                    if(isDebudLog){ Log.i(TAG, "Vungle onAdClick");}
                    UnityPlayer.UnitySendMessage("AdCallbackCenter","OnRewardClickAd",AdTypeStr);
                }

                @Override
                public void onAdRewarded(String id) {
                    if(isDebudLog){ Log.i(TAG, "Vungle onAdRewarded");}
                    // The reward is signalled here, separately from the close message sent from
                    // onAdEnd.
                    UnityPlayer.UnitySendMessage("AdCallbackCenter","OnRewardADComplete",AdTypeStr);
                }

                @Override
                public void onAdLeftApplication(String id) {
                    if(isDebudLog){ Log.i(TAG, "Vungle onAdLeftApplication");}
                }

                @Override
                public void onError(String id, VungleException e) {
                    // Playback errors are only logged; Unity is not told.
                    if(isDebudLog){ Log.i(TAG, "Vungle onError:" + e.toString());}
                }
            });
        }
        else{
            if(isDebudLog){ Log.i(TAG, "Vungle 广告不可用");}

        }
    }

    /**
     * Returns the inverse of canPlayAd for the stored id: true means it cannot play now. For
     * example, if canPlayAd returns true, the method logs and returns false.
     */
    public boolean IsVungleRewardAdInVilidate()
    {
        if (Vungle.canPlayAd(Vungle_Id)){
            Log.i(TAG, "Vungle IsVungleRewardAdInVilidate");
            return false;
        }
        Log.i(TAG, "Vungle IsVungleRewardAdInVilidate111");

        return true;
    }

    public  boolean IsRewardAdLoad()
    {
        // Reports true no matter what the SDK state is.
        boolean bRet = true;
        return  bRet;
    }
}
