/*
 * Connects Facebook login and Audience Network rewarded video ads to a Unity game, and reports
 * each outcome to Unity objects through UnityPlayer.UnitySendMessage. InitialFacebookManager must
 * run first. It stores the activity, context and debug flag in static fields, and it registers the
 * login callback on a shared CallbackManager. Login results go to "AppEntryManager", either as
 * "userId|token" or as an error string. Ad events go to "AdCallbackCenter" with the argument "5".
 * The single rewarded ad object is created on the first load and then reused.
 */
package com.rennevan.gogoal.uni;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.rennevan.gogoal.uni.ui.activity.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

public class FacebookPluginManager {
  /**
   * Single shared instance, created on the first GetInstance call.
   */
  private static FacebookPluginManager instance;

  /**
   * Null until InitialedFacebookAd runs, and IsFbRewardAdInValidate treats null as invalid.
   */
  private RewardedVideoAd rewardedVideoAd;
  /**
   * Created in initFacebookLogin; the Facebook SDK hands login results to the registered callback
   * only after activity results are passed to this manager.
   */
  public static CallbackManager mFaceBookCallbackManager;
  private static Activity mActivity;
  private static Context mContex;
  private static final String TAG = "facebook_plugin";
  private static String AdTypeStr = "";
  /**
   * Gates most debug logging and is replaced by InitialFacebookManager's isDebug; a few Log calls
   * in loginFb and logOutFb ignore it.
   */
  private static boolean isDebudLog = true;

  public static FacebookPluginManager GetInstance() {
    if (instance == null) instance = new FacebookPluginManager();

    return instance;
  }

  /**
   * Calling this again replaces the CallbackManager and registers a new login callback on it.
   */
  public static void InitialFacebookManager(
      Activity activity, Context context, boolean isDebug) {
    FacebookPluginManager.mActivity = activity;
    FacebookPluginManager.mContex = context;
    isDebudLog = isDebug;
    AdTypeStr = String.valueOf(AdDefine.Ad_Facebook);
    initFacebookLogin();
  }

  private static void initFacebookLogin() {
    mFaceBookCallbackManager = CallbackManager.Factory.create();
    LoginManager.getInstance()
        .registerCallback(
            mFaceBookCallbackManager,
            new FacebookCallback<LoginResult>() {
              @Override
              public void onSuccess(LoginResult loginResult) {
                if (isDebudLog) Log.i("mytest", " onSuccess logingResult  = " + loginResult.toString());
                // The token is joined to the user id with "|": user "123" with token "abc" gives
                // "123|abc", the same payload as loginFb's already-logged-in path.
                AccessToken accessToken = loginResult.getAccessToken();
                UnityPlayer.UnitySendMessage(
                    "AppEntryManager",
                    "FBLoginSuccess",
                    accessToken.getUserId() + "|" + accessToken.getToken());
              }

              @Override
              public void onCancel() {
                if (isDebudLog) Log.i("mytest", "onCancel logingResult  = Login Cancel");
                // Cancel and error both go to FBLoginError, so only the text ("Login Cancel" or
                // "sys_busy") tells them apart; the exception detail reaches only the log.
                UnityPlayer.UnitySendMessage("AppEntryManager", "FBLoginError", "Login Cancel");
              }

              @Override
              public void onError(FacebookException error) {
                if (isDebudLog) Log.i("mytest", "onError logingResult  = sys_busy" + error.toString());
                UnityPlayer.UnitySendMessage("AppEntryManager", "FBLoginError", "sys_busy");
              }
            });
  }

  public void loginFb() {
    AccessToken accessToken = AccessToken.getCurrentAccessToken();
    Log.i(TAG, "loginFb");
    // A stored, unexpired token reports success at once without any login UI. A missing or expired
    // one starts a read-permission login, whose outcome arrives through the callback registered in
    // initFacebookLogin.
    if (accessToken != null && !accessToken.isExpired()) {
      if (isDebudLog) Log.i(TAG, "已经登录 facebook");
      Log.i(TAG, "loginFb111111");
      UnityPlayer.UnitySendMessage(
          "AppEntryManager",
          "FBLoginSuccess",
          accessToken.getUserId() + "|" + accessToken.getToken());
    } else {
      LoginManager.getInstance()
          .logInWithReadPermissions(
              mActivity, Arrays.asList("public_profile", "user_friends", "email"));
    }
  }

  public void logOutFb() {
    LoginManager.getInstance().logOut();
    Log.e("unity", "facebook logOut ");
  }

  public boolean IsFbRewardAdInitialed() {
    // Reflects the Audience Network SDK's own initialization, not whether a rewarded ad exists or
    // is loaded.
    return AudienceNetworkAds.isInitialized(mContex);
  }

  public void InitialedFacebookAd(String fbadId) {
    AdSettings.setIntegrationErrorMode(
        AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
    AudienceNetworkAds.initialize(mActivity);

    if (isDebudLog)
      Log.i("facebook_Ad", "InitialedFacebookAd:   " + (fbadId == null ? 0 : fbadId.length()));

    // A null or empty id falls back to the default rewarded ad id from string resources.
    if (fbadId == null || fbadId.length() == 0)
      fbadId = mContex.getResources().getString(R.string.fbdefaultrewardadid);

    if (isDebudLog) Log.i("facebook_Ad", "InitialedFacebookAd: fbadId=" + fbadId);
    // Replaces any earlier ad object; the listener below is attached only through this method's
    // load config.
    rewardedVideoAd = new RewardedVideoAd(mActivity, fbadId);
    RewardedVideoAdListener rewardedVideoAdListener =
        new RewardedVideoAdListener() {
          @Override
          public void onError(Ad ad, AdError adError) {
            if (isDebudLog)
              Log.e("facebook_Ad", "Rewarded video ad failed to load: " + adError.getErrorMessage());
            UnityPlayer.UnitySendMessage(
                "AdCallbackCenter", "OnRewardADLoadError", "5");
          }

          @Override
          public void onAdLoaded(Ad ad) {
            if (isDebudLog)
              Log.d("facebook_Ad", "Rewarded video ad is loaded and ready to be displayed!");
            UnityPlayer.UnitySendMessage(
                "AdCallbackCenter", "OnRewardADLoadSuccess", "5");
          }

          @Override
          public void onAdClicked(Ad ad) {
            if (isDebudLog) Log.d("facebook_Ad", "Rewarded video ad clicked!");
            UnityPlayer.UnitySendMessage("AdCallbackCenter", "OnRewardClickAd", "5");
          }

          @Override
          public void onLoggingImpression(Ad ad) {
            if (isDebudLog) Log.d("facebook_Ad", "Rewarded video ad impression logged!");
            // Unity learns the ad opened from the logged impression, not from the load.
            UnityPlayer.UnitySendMessage("AdCallbackCenter", "OnOpenRewardAD", "5");
          }

          @Override
          public void onRewardedVideoCompleted() {
            if (isDebudLog) Log.d("facebook_Ad", "Rewarded video completed!");
            UnityPlayer.UnitySendMessage("AdCallbackCenter", "OnRewardADComplete", "5");

          }

          @Override
          public void onRewardedVideoClosed() {
            if (isDebudLog) Log.d("facebook_Ad", "Rewarded video ad closed!");
            // The ad object is kept after closing, so later LoadFbRewardAd calls reuse it.
            UnityPlayer.UnitySendMessage(
                "AdCallbackCenter", "OnRewardADLoadClose", "5");
          }
        };
    // Loading already starts here, so creating the ad also begins fetching it.
    rewardedVideoAd.loadAd(
        rewardedVideoAd.buildLoadAdConfig().withAdListener(rewardedVideoAdListener).build());
  }

  public boolean IsOpenFbRewardAd() {
    // Always true; the online-version branch is empty.
    boolean result = true;
    if (MainActivity.isOnLineVersion) {
      //正式版 不屏蔽
    }
    return result;
  }
  public boolean IsFbRewardAdInValidate() {
    if (isDebudLog)Log.i(TAG, "IsFbRewardAdInValidate: " + (rewardedVideoAd == null));
    // A missing ad counts as invalid, so ShowFbRewardAd does nothing before the first load.
    if (rewardedVideoAd == null) return true;
    if (isDebudLog)Log.i(TAG, "IsFbRewardAdInValidate: " + rewardedVideoAd.isAdInvalidated());
    return rewardedVideoAd.isAdInvalidated();
  }
  public boolean IsFbRewardAdLoad() {
    // Assumes InitialedFacebookAd or LoadFbRewardAd has run, since it reads rewardedVideoAd
    // directly.
    if (isDebudLog)Log.i("facebook_Ad", "IsFbRewardAdLoad: " + rewardedVideoAd.isAdLoaded());
    return rewardedVideoAd.isAdLoaded();
  }

  public void LoadFbRewardAd(String fbadId) {
    // The first call creates the ad and starts a load with the listener; the loadAd below still
    // runs on every call, that first one included.
    if (rewardedVideoAd == null) InitialedFacebookAd(fbadId);
    if (isDebudLog)Log.i("facebook_Ad", "LoadFbRewardAd: 22 " + IsFbRewardAdInValidate());

    // Test devices are registered only in non-online builds, before the load request.
    if (!MainActivity.isOnLineVersion) {
      AdSettings.addTestDevice("ac4e5a19-c414-4fe1-a90f-b84e33550c23");
      AdSettings.addTestDevice("f7c27d2e-120d-4960-a27f-e5c7ac53b8e6");
      AdSettings.addTestDevice("27c4ae1e-7fa1-4149-894f-54a2e80ec735");
      AdSettings.addTestDevice("d15ffcdf-f979-40f7-86a6-14146e0413e8");
      AdSettings.addTestDevice("a4a4cd1b-0c09-4990-bd97-49628be45eed");
    }
    rewardedVideoAd.loadAd();
  }

  public void ShowFbRewardAd() {
    if (isDebudLog)Log.i("facebook_Ad", "ShowFbRewardAd: " + IsFbRewardAdInValidate());
    // Shows whenever an ad object exists and is not invalidated; the loaded state isn't checked,
    // and Unity gets no message when the show is skipped.
    if (IsFbRewardAdInValidate()) return;
    rewardedVideoAd.show();
  }
}
