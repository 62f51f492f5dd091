package com.rennevan.gogoal.uni;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static bridge between Unity and one InMobi interstitial. Every result that reaches Unity goes to
 * the "AdCallbackCenter" object with the ad type "9".
 */
public class InMobiSdkManager {

    private static final String TAG = "InMobi_plugin";
    private static InMobiSdkManager instance;
    private static Context mContex;
    private static Activity mActivity;
    private static String AdTypeStr = "";

    private static InMobiInterstitial interstitialAd;
    private static InterstitialAdEventListener mInterstitialAdEventListener;

    private static boolean isDebudLog;
    private static boolean mCanShowAd;

    public static InMobiSdkManager GetInstance() {
        if(instance == null) {
            instance = new InMobiSdkManager();
        }
        return instance;
    }

    /**
     * Must run before init or LoadInMobiAdInitialed, since both use the stored activity and
     * context.
     */
    public static void InitialedInMobiSdkManager(Activity activity, Context context, boolean debug)
    {
        mActivity = activity;
        mContex = context;
        isDebudLog = debug;
        // "9" is the same ad type string the listener sends to Unity.
        AdTypeStr = String.valueOf(AdDefine.Ad_InMobi);
    }

    public void InitialedInMobi(String AdmobId)
    {

    }
    /**
     * Always reports initialized, whatever the SDK state.
     */
    public boolean IsInitialed()
    {
        return true;
    }

    /**
     * interstitialIdentifier must be a decimal long placement id, or Long.parseLong throws
     * NumberFormatException. Each call replaces the previous interstitial and its listener.
     */
    public void init(String interstitialIdentifier){
        Log.i("unity", "InMobiInMobi init init init");

        interstitialAd = new InMobiInterstitial(mActivity, Long.parseLong(interstitialIdentifier), new InterstitialAdEventListener() {
            /**
             * Indicates that the ad has been loaded successfully.
             *
             * @param inMobiInterstitial
             * @param adMetaInfo         the metaInfo associated with the ad.
             */
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
                Log.i("unity", "InMobiInMobi Ad can now be shown! IsReady = "+interstitialAd.isReady());
                // This is the only place mCanShowAd becomes true, and it gates ShowInMobiRewardAd.
                mCanShowAd = true;
            }

            /**
             * Indicates that the ad could not be downloaded.
             *
             * @param inMobiInterstitial
             * @param inMobiAdRequestStatus the reason why the ad could not be downloaded properly.
             */
            @Override
            public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                Log.i("unity", "InMobiInMobi Unable to load interstitial ad (error message: "+inMobiAdRequestStatus.getMessage());
            }

            /**
             * Indicates that the server has retrieved an ad.
             *
             * @param inMobiInterstitial
             * @param adMetaInfo         the metaInfo associated with the ad.
             */
            @Override
            public void onAdFetchSuccessful(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
                Log.i("unity", "InMobiInMobi onAdFetchSuccessful with bid "+adMetaInfo.getBid());
            }

            /**
             * Indicates that the user clicked on the ad.
             *
             * @param inMobiInterstitial
             * @param map                extra information about the click, as specified by the ad network.
             */
            @Override
            public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                Log.i(TAG , "InMobiInMobi onAdClicked " + map.size());
                // A click is reported to Unity as OnRewardClickAd.
                UnityPlayer.UnitySendMessage("AdCallbackCenter", "OnRewardClickAd",  "9");
            }

            /**
             * Indicates that the ad will be shown.
             *
             * @param inMobiInterstitial
             */
            @Override
            public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
                Log.i("unity", "InMobiInMobi onAdWillDisplay!");
            }

            /**
             * Indicates that the ad has been shown.
             *
             * @param inMobiInterstitial
             * @param adMetaInfo         the metaInfo associated with the ad.
             */
            @Override
            public void onAdDisplayed(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
                Log.i("unity", "InMobiInMobi onAdDisplayed!");
            }

            /**
             * Indicates that the ad has failed to be shown.
             *
             * @param inMobiInterstitial
             */
            @Override
            public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
                Log.i("unity", "InMobiInMobi onAdDisplayFailed!");
            }

            /**
             * Indicates that the ad has been dismissed.
             *
             * @param inMobiInterstitial
             */
            @Override
            public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                Log.i("unity", "InMobiInMobi onAdDismissed!");
                // Dismissal is what Unity receives as completion. onRewardsUnlocked only logs.
                UnityPlayer.UnitySendMessage("AdCallbackCenter", "OnRewardADComplete", "9");
            }

            /**
             * Indicates that the user will exit the application.
             *
             * @param inMobiInterstitial
             */
            @Override
            public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {

                Log.i("unity", "InMobiInMobi onUserWillLeaveApplication");
            }

            /**
             * Notifies the app that the ad is eligible for a reward.
             *
             * @param inMobiInterstitial
             * @param map
             */
            @Override
            public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                Log.i("unity", "InMobiInMobi onRewardsUnlocked "+map);
            }


        });

    }


    /**
     * Each call clears the show flag, initializes the SDK again, and then creates or loads the
     * interstitial in the completion callback.
     */
    public void LoadInMobiAdInitialed(String adIdentifier)
    {
        // Cleared first, so no earlier ad is shown until the new load succeeds.
        mCanShowAd = false;
        JSONObject parameters = new JSONObject();

        try {
            JSONObject consent = new JSONObject();
            // If any put throws, parameters stays an empty JSON object.
            consent.put("gdpr_consent_available", true);
            consent.put("gdpr", "0");
            consent.put("gdpr_consent", "<< consent in IAB format >> ");
            // Provide correct consent value to sdk.
            parameters = consent;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        InMobiSdk.init(mContex, "YOUR_INMOBI_ACCOUNT_ID", parameters, new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(Error error) {
                // On failure no ad is created or loaded, so mCanShowAd stays false.
                if (null != error) {
                    Log.i("unity", "InMobiInMobi Init failed -"+error.getMessage());
                } else {
                    // The first successful init creates the interstitial.
                    if(interstitialAd == null){
                        init(adIdentifier);
                    }else{
                        LoadRewardAd(adIdentifier);
                    }

                    // On the first success, this call starts loading the newly created ad.
                    LoadRewardAd(adIdentifier);
                    Log.i("unity", "InMobiInMobi Init Successful");
                }
            }
        });
    }

  ///  奖励的广告ID
    public void LoadRewardAd(String adIdentifier){
        // Requires interstitialAd to exist. Calling before init throws NullPointerException.
        interstitialAd.load();
    }



    /**
     * Always false.
     */
    public boolean isOpenInMobi(){
        boolean show = false;
        return show;
    }

    // 没有自动判断是否离线的
    public boolean IsInMobiRewardAdInVilidate(){
        // Before init there is no ad, so this reports not ready.
        if(interstitialAd != null){
            return  interstitialAd.isReady();
        }else{
            return false;
        }
    }
    /**
     * Always true, independent of load state.
     */
    public boolean IsRewardAdLoad(){
        return true;
    }

    public void ShowInMobiRewardAd(){
        // Does nothing unless a load has succeeded since the last LoadInMobiAdInitialed or show.
        // Unity gets no callback in that case.
        if(mCanShowAd){
            Log.i("unity", "InMobiInMobi handleGameLevelCompleted handleGameLevelCompleted");
            mCanShowAd = false;
            interstitialAd.show();
        }
    }
}
