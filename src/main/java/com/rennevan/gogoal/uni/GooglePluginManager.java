/*
 * Connects Google Sign-In, the Firebase instance token and AdMob rewarded ads to Unity through
 * UnityPlayer.UnitySendMessage. InitialGoogleManager stores the activity and context in static
 * fields, builds the sign-in client and requests the token, which is sent to Unity whenever it
 * arrives. Sign-in launches an activity for result, and its answer reaches Unity as
 * GoogleLoginSuccess or GoogleLoginError only through onActivityResult. Rewarded ad work runs on
 * the UI thread, and ad events go to "AdCallbackCenter" with argument "4". The ad object is
 * dropped after close or reward, so the next load builds a fresh one.
 */
package com.rennevan.gogoal.uni;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.rennevan.gogoal.uni.ui.activity.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

public class GooglePluginManager {

  private static GooglePluginManager instance;
  /**
   * Static and built once in initGoogle; loginGoogle and logOutGoogle read it without a null
   * check, so InitialGoogleManager must run before them.
   */
  private static GoogleSignInClient mGoogleSignInClient;
  /**
   * onActivityResult compares against this request code and ignores every other code.
   */
  private int GOOGLE_SIGN_IN = 100;
  /**
   * Passed to requestIdToken, so the signed-in account carries an ID token issued for this server
   * client id.
   */
  public String serverClientId1 =
      "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";

  private static final String TAG = "google_plugin";
  /**
   * Off until InitialGoogleManager sets it; the Firebase failure log in TryGetToken ignores it.
   */
  private static boolean isDebudLog = false;

  private static Activity mActivity;
  private static Context mContex;
  private static String AdTypeStr = "";

  public static GooglePluginManager GetInstance() {
    if (instance == null) instance = new GooglePluginManager();

    return instance;
  }

  public static void InitialGoogleManager(
      Activity activity, Context context, boolean isDebug) {
    GooglePluginManager.mActivity = activity;
    GooglePluginManager.mContex = context;
    isDebudLog = isDebug;
    AdTypeStr = String.valueOf(AdDefine.Ad_Google);
    // initGoogle runs on the singleton and uses the activity stored just above.
    GetInstance().initGoogle();
  }

  private void initGoogle() {
    if (isDebudLog) Log.i(TAG, "initGoogle: ");
    // The requested id and ID token become the "id|idToken" payload that handleSignInResult sends
    // on success.
    GoogleSignInOptions gso =
        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestId()
            .requestProfile()
            .requestIdToken(serverClientId1)
            .requestEmail()
            .build();

    mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);
    // The token fetch begins at init, separately from sign-in, and its result reaches Unity
    // asynchronously.
    TryGetToken();
    if (isDebudLog) Log.i(TAG, "initGoogle: " + (mGoogleSignInClient == null));
  }

  public void loginGoogle() {
    if (isDebudLog) Log.i(TAG, "loginGoogle: " + (mGoogleSignInClient == null));
    Intent signInIntent = mGoogleSignInClient.getSignInIntent();
    // The result returns through the activity, and Unity hears of it only if that result is
    // forwarded to onActivityResult here.
    mActivity.startActivityForResult(signInIntent, GOOGLE_SIGN_IN);
  }

  public void logOutGoogle() {
    if (isDebudLog) Log.i(TAG, "logOutGoogle: " + (mGoogleSignInClient == null));
    // Sign-out completion is only logged; Unity is not notified.
    mGoogleSignInClient
        .signOut()
        .addOnCompleteListener(
            mActivity,
            new OnCompleteListener<Void>() {
              @Override
              public void onComplete(Task<Void> task) {
                if (isDebudLog) Log.i(TAG, "Google logOut ");
              }
            });
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode != GOOGLE_SIGN_IN) return;
    if (isDebudLog) Log.e(
        TAG,
        "Google requestCode = "
            + requestCode
            + "Google resultCode = "
            + resultCode
            + "Google data = "
            + data);
    // The intent is parsed into a task that is already complete, so handleSignInResult can read it
    // right away.
    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
    handleSignInResult(task);
  }

  private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
    try {
      // getResult throws ApiException for any failed sign-in, which becomes GoogleLoginError with
      // an empty message.
      GoogleSignInAccount account = completedTask.getResult(ApiException.class);
      if (isDebudLog)
        Log.i(TAG, "handleSignInResult: " + account.getId());
      // Account id "42" with ID token "xyz" gives "42|xyz".
      UnityPlayer.UnitySendMessage(
          "AppEntryManager",
          "GoogleLoginSuccess",
          account.getId() + "|" + account.getIdToken());

    } catch (ApiException e) {
      if (isDebudLog)
        Log.i(TAG, "handleSignInResult signInResult:failed code=" + e.getStatusCode());
      UnityPlayer.UnitySendMessage("AppEntryManager", "GoogleLoginError", "");
    }
  }

  private static void TryGetToken() {
    if (isDebudLog) Log.i(TAG, "TryGetToken: ");
    FirebaseInstanceId.getInstance()
        .getInstanceId()
        .addOnCompleteListener(
            new OnCompleteListener<InstanceIdResult>() {
              @Override
              public void onComplete(Task<InstanceIdResult> task) {
                // A failed fetch is only logged: Unity receives no token and nothing retries.
                if (!task.isSuccessful()) {
                  Log.e(TAG, "GetInstanceId failed: ", task.getException());
                  return;
                }
                String token = task.getResult().getToken();
                if (isDebudLog) Log.i(TAG, "Firebase Token received");

                Firebase2Unity_Token(token);
              }
            });
  }

  public static void Firebase2Unity_Token(String token) {
    if (isDebudLog) Log.i(TAG, "Firebase2Unity_Token");
    // Passes the token string unchanged; TryGetToken calls this with the instance id token.
    UnityPlayer.UnitySendMessage("AppEntryManager", "GetOrReflushPushToken", token);
  }

  /**
   * Null until InitialedGoogleAds' runnable runs, and set back to null after the ad closes or
   * grants a reward.
   */
  private RewardedAd rewardedAd;

  public void InitialedGoogleAds(String googleAdId) {

    // Non-online builds always replace the given id with the fixed test unit, so the resource
    // fallback below applies only to online builds given a null or empty id.
    if (MainActivity.isOnLineVersion) {
      //正式版 不屏蔽

    } else {
      googleAdId = "ca-app-pub-3940256099942544/5224354917"; //测试版
    }
    if (isDebudLog) Log.i(
        TAG,
        "InitialedGoogleAds: "
            + (googleAdId == null)
            + "  ::"
            + googleAdId);
    if (googleAdId == null || googleAdId.length() == 0)
      googleAdId = mContex.getResources().getString(R.string.googleAdUnitID);
    if (isDebudLog) Log.i(TAG, "InitialedGoogleAds: " + googleAdId);
    // The runnable needs this final copy, because googleAdId is reassigned above.
    final String placementid = googleAdId;
    // Activity.runOnUiThread runs the runnable at once when called from the UI thread, so
    // rewardedAd is set before return. From any other thread it is set later.
    mActivity.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            rewardedAd = new RewardedAd(mActivity, placementid);
          }
        });
  }

  public void LoadGoogleAds(String googleadid) {
    mActivity.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            // This runs on the UI thread, so InitialedGoogleAds' runnable executes inline and
            // rewardedAd is non-null on the next line.
            if (rewardedAd == null) InitialedGoogleAds(googleadid);
            if (isDebudLog) Log.i(TAG, "LoadGoogleAds111111: " + rewardedAd.isLoaded());
            // An ad that is already loaded is not reloaded, and Unity gets no callback for it.
            if (!rewardedAd.isLoaded()) {
              if (isDebudLog) Log.i(TAG, "LoadGoogleAds: " + rewardedAd.isLoaded());
              RewardedAdLoadCallback adLoadCallback =
                  new RewardedAdLoadCallback() {
                    @Override
                    public void onRewardedAdLoaded() {
                      if (isDebudLog) Log.i(TAG, "onRewardedAdLoaded: ");
                      UnityPlayer.UnitySendMessage(
                          "AdCallbackCenter", "OnRewardADLoadSuccess", "4");
                    }

                    @Override
                    public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
                      if (isDebudLog) Log.i(
                          TAG,
                          "onRewardedAdFailedToLoad: "
                              + loadAdError.getCode()
                              + "  ::"
                              + loadAdError.getMessage());
                      UnityPlayer.UnitySendMessage(
                          "AdCallbackCenter", "OnRewardADLoadError", "4");
                    }
                  };

              if (MainActivity.isOnLineVersion) {
                new RequestConfiguration.Builder()
                    .setTestDeviceIds(Arrays.asList("DA89E6DB6ECB606CCFD451550AE24814"));
              }
              // The load outcome reaches Unity only through adLoadCallback, tagged "4".
              rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
            }
          }
        });
  }

  public boolean IsOpenGoogleRewardAd() {
    // Always true; the online-version branch is empty.
    boolean result = true;
    if (MainActivity.isOnLineVersion) {
      //正式版 不屏蔽
    }
    return result;
  }
  /**
   * Does nothing when no ad exists or it is not loaded, and Unity gets no callback in that case.
   */
  public void ShowGoogleAds() {
    mActivity.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            // The ad may have been cleared on the UI thread by an earlier close or reward
            // callback.
            if (rewardedAd == null) return;
            if (isDebudLog) Log.i(TAG, "ShowGoogleAds: " + rewardedAd.isLoaded());
            if (rewardedAd.isLoaded()) {
              RewardedAdCallback adCallback =
                  new RewardedAdCallback() {
                    @Override
                    public void onRewardedAdOpened() {
                      // 广告开始打开
                      if (isDebudLog) Log.i(TAG, "onRewardedAdOpened: ");
                      UnityPlayer.UnitySendMessage(
                          "AdCallbackCenter", "OnOpenRewardAD", "4");
                    }

                    @Override
                    public void onRewardedAdClosed() {
                      if (isDebudLog) Log.i(TAG, "onRewardedAdClosed: ");
                      UnityPlayer.UnitySendMessage(
                          "AdCallbackCenter", "OnRewardADLoadClose", "4");
                      // Dropping the shown ad makes the next LoadGoogleAds call create a new
                      // RewardedAd instead of reusing this one.
                      rewardedAd = null;
                    }

                    @Override
                    public void onUserEarnedReward(RewardItem reward) {
                      if (isDebudLog) Log.i(TAG, "onUserEarnedReward: ");
                      UnityPlayer.UnitySendMessage(
                          "AdCallbackCenter", "OnRewardADComplete", "4");
                      // The ad is also dropped here; if close follows the reward, Unity receives
                      // both OnRewardADComplete and OnRewardADLoadClose.
                      rewardedAd = null;
                    }
                  };
              rewardedAd.show(mActivity, adCallback);
            }
          }
        });
  }

  public boolean IsGoogleRewardAdInitialed() {
    // Always true, whatever the ad state.
    return true;
  }
  /**
   * Returns true at once when no ad exists. Otherwise the result is read from a one-element array
   * that the UI-thread check writes, once the caller has waited for that check.
   */
  public boolean IsGoogleValidate() { // 为true时，rewardedAd 为空或未加载
    // The first null check skips the UI-thread round trip, and the runnable checks again because
    // the field can be cleared on the UI thread in the meantime.
    if (rewardedAd == null) return true;
    final boolean[] isload = new boolean[] {false};
    final CountDownLatch checked = new CountDownLatch(1);
    mActivity.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {

            // True means no ad or not yet loaded; for example, an ad still loading gives true.
            isload[0] = rewardedAd == null || !rewardedAd.isLoaded();
            checked.countDown();
          }
        });
    try {
      // Blocks until the UI thread runs the check; on the UI thread itself the runnable has
      // already run inline. If interrupted first, the flag is restored and the initial false may
      // be returned.
      checked.await();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    if (isDebudLog) Log.i(TAG, "IsGoogleValidate:   State=  " + isload[0]);
    return isload[0];
  }

  public boolean IsGoogleCompletLoad() {

    // Always false, whatever the ad state.
    return false;
  }
}
