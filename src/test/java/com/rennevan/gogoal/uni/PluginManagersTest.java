/*
 * Exercises the Google, Facebook, Vungle and InMobi managers, the push token services, the
 * built-in ad switches and event tracking from a MainActivity started under Robolectric. Results
 * are read back through UnityLog, both messages sent to Unity and log lines per library. Each
 * reward ad provider tags its callbacks with its own number, 4 for Google, 5 for Facebook, 7 for
 * Vungle and 9 for InMobi, and a shown ad cannot be shown again.
 */
package com.rennevan.gogoal.uni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.rennevan.gogoal.uni.AppsFlyer.AppFlayerManager;
import com.rennevan.gogoal.uni.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class PluginManagersTest {
    private MainActivity activity;

    @Before
    public void start() {
        // setup runs onCreate and onResume, so every manager is initialized with this activity
        // before each test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private List<String> sentAfterStart() {
        List<String> messages = UnityLog.messages();
        // Drops the first Unity message, sent during activity start, so each test sees only what
        // its own calls produced.
        return messages.subList(1, messages.size());
    }

    @Test
    public void googleSignInWithoutAccountIsAnErrorAndSignOutReachesTheClient() {
        GooglePluginManager.GetInstance().loginGoogle();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The sign-in intent started for a result is answered with a cancel and an empty intent,
        // which must come back as a login error.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, new Intent());
        assertEquals(Arrays.asList("AppEntryManager.GoogleLoginError()"), sentAfterStart());

        GooglePluginManager.GetInstance().logOutGoogle();
        // Sign-out must reach the sign-in client, which logs signOut.
        assertEquals(Arrays.asList("signOut"), UnityLog.logs("GoogleSignIn"));
    }

    @Test
    public void refreshedPushTokenReachesUnity() {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("fresh");
        // A new token from the messaging service goes straight to Unity.
        assertEquals(Arrays.asList("AppEntryManager.GetOrReflushPushToken(fresh)"), sentAfterStart());

        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        assertEquals(Arrays.asList("Refreshed token: " + FirebaseInstanceId.getInstance().getToken()),
                UnityLog.logs("Firebase_Server"));
    }

    @Test
    public void googleRewardedAdLoadsTheTestUnitAndShowsOnce() {
        GooglePluginManager google = GooglePluginManager.GetInstance();
        google.LoadGoogleAds("ca-app-pub-real/1");
        // Whatever unit id is passed in, the load uses the test unit shown in the log.
        assertEquals(Arrays.asList("loadAd ca-app-pub-3940256099942544/5224354917"), UnityLog.logs("GoogleMobileAds"));
        // Right after loading IsGoogleValidate is false; it turns true once the ad has been shown.
        assertFalse(google.IsGoogleValidate());

        google.ShowGoogleAds();
        // Showing the loaded ad sends load success, open, complete and close, in that order, all
        // tagged 4.
        assertEquals(Arrays.asList("AdCallbackCenter.OnRewardADLoadSuccess(4)", "AdCallbackCenter.OnOpenRewardAD(4)",
                "AdCallbackCenter.OnRewardADComplete(4)", "AdCallbackCenter.OnRewardADLoadClose(4)"), sentAfterStart());
        assertTrue(google.IsGoogleValidate());
        google.ShowGoogleAds(); // the shown ad is gone: nothing to show
    }

    @Test
    public void googleAdStateAskedFromUnitysThreadWaitsForTheUiCheck() throws Exception {
        GooglePluginManager google = GooglePluginManager.GetInstance();
        google.InitialedGoogleAds("ca-app-pub-real/1");
        FutureTask<Boolean> fromUnity = new FutureTask<>(google::IsGoogleValidate);
        // A plain thread plays Unity's thread, and the first loop waits until it blocks or
        // finishes.
        Thread unity = new Thread(fromUnity);
        unity.start();
        while (!fromUnity.isDone() && unity.getState() != Thread.State.WAITING) {
            Thread.yield();
        }
        while (!fromUnity.isDone()) {
            // Idling the main looper runs the check posted to the UI thread, which releases the
            // waiting caller; without it the future would never complete.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(fromUnity.get()); // the ad exists but is not loaded
    }

    @Test
    public void facebookLoginAnswersCancelErrorSuccessThenTheCachedToken() {
        FacebookPluginManager facebook = FacebookPluginManager.GetInstance();
        // Logging out first clears any cached token, so the login starts the login activity.
        facebook.logOutFb();
        facebook.loginFb();
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The same request is answered three times: a cancel gives Login Cancel, OK without data
        // gives sys_busy, and OK with userId and token gives success with both joined by a bar.
        shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED, null);
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK,
                new Intent().putExtra("userId", "7").putExtra("token", "tok"));

        facebook.loginFb(); // no result follows: the second success comes from the cached token
        assertEquals(Arrays.asList("AppEntryManager.FBLoginError(Login Cancel)", "AppEntryManager.FBLoginError(sys_busy)",
                "AppEntryManager.FBLoginSuccess(7|tok)", "AppEntryManager.FBLoginSuccess(7|tok)"), sentAfterStart());
    }

    @Test
    public void facebookRewardedAdFallsBackToTheDefaultIdAndShowsOnce() {
        FacebookPluginManager facebook = FacebookPluginManager.GetInstance();
        // An empty placement id makes the manager load the default id from resources.
        facebook.LoadFbRewardAd("");
        String defaultId = activity.getString(R.string.fbdefaultrewardadid);
        assertTrue(UnityLog.logs("AudienceNetwork").contains("loadAd " + defaultId));
        assertTrue(facebook.IsFbRewardAdInitialed());
        assertTrue(facebook.IsFbRewardAdLoad());

        facebook.ShowFbRewardAd();
        // The second show sends nothing, since the last three messages are still those of the
        // first show.
        facebook.ShowFbRewardAd();
        assertTrue(facebook.IsFbRewardAdInValidate());
        List<String> sent = sentAfterStart();
        assertEquals(Arrays.asList("AdCallbackCenter.OnOpenRewardAD(5)", "AdCallbackCenter.OnRewardADComplete(5)",
                "AdCallbackCenter.OnRewardADLoadClose(5)"), sent.subList(sent.size() - 3, sent.size()));
        assertTrue(sent.contains("AdCallbackCenter.OnRewardADLoadSuccess(5)"));
    }

    @Test
    public void vungleLoadsOnlyAfterInitAndShowsOnce() {
        VungleSdkManager vungle = VungleSdkManager.GetInstance();
        // Loading before InitVungleAd sends nothing and leaves the ad invalid.
        vungle.LoadVungleAdInitialed("PLACEMENT");
        assertEquals(Arrays.asList(), sentAfterStart());
        assertTrue(vungle.IsVungleRewardAdInVilidate());

        vungle.InitVungleAd("PLACEMENT");
        assertTrue(vungle.IsVungleRewardAdInitialed());
        vungle.LoadVungleAdInitialed("PLACEMENT");
        // After init and load the ad is valid until it is shown.
        assertFalse(vungle.IsVungleRewardAdInVilidate());
        vungle.ShowVungleRewardAd();
        assertTrue(vungle.IsVungleRewardAdInVilidate());
        assertEquals(Arrays.asList("AdCallbackCenter.OnRewardADLoadSuccess(7)", "AdCallbackCenter.OnOpenRewardAD(7)",
                "AdCallbackCenter.OnRewardADComplete(7)", "AdCallbackCenter.OnRewardADLoadClose(7)"), sentAfterStart());
    }

    @Test
    public void inMobiLoadsAndShowsTheInterstitial() {
        InMobiSdkManager inMobi = InMobiSdkManager.GetInstance();
        // Showing before any load does nothing and the ad stays invalid.
        inMobi.ShowInMobiRewardAd();
        assertFalse(inMobi.IsInMobiRewardAdInVilidate());

        inMobi.LoadInMobiAdInitialed("1234");
        assertTrue(inMobi.IsInMobiRewardAdInVilidate());
        inMobi.ShowInMobiRewardAd();
        assertFalse(inMobi.IsInMobiRewardAdInVilidate());
        // InMobi sends only a click and a completion, both tagged 9.
        assertEquals(Arrays.asList("AdCallbackCenter.OnRewardClickAd(9)", "AdCallbackCenter.OnRewardADComplete(9)"),
                sentAfterStart());
    }

    @Test
    public void adSwitchesFollowTheOnlineVersion() {
        UnityBuildInPluginManager unity = UnityBuildInPluginManager.GetInstance();
        PangleBuildInPluginManager pangle = PangleBuildInPluginManager.GetInstance();
        assertTrue(unity.IsOpenUnityAds() && unity.IsTestUnityAdMode());
        assertTrue(pangle.IsOpenPangleAds() && pangle.IsTestPangleAdMode());
        // isOnLineVersion is static, so finally restores it to keep later tests in development
        // mode.
        MainActivity.isOnLineVersion = true;
        try {
            assertTrue(unity.IsOpenUnityAds() && !unity.IsTestUnityAdMode());
            assertTrue(pangle.IsOpenPangleAds() && !pangle.IsTestPangleAdMode());
        } finally {
            MainActivity.isOnLineVersion = false;
        }
    }

    @Test
    public void trackedEventCarriesItsValues() {
        AppFlayerManager.Instance().SetUUID("u1");
        AppFlayerManager.Instance().TraceEvent_RechargeSuccess(9.5, "USD", 2);
        // The expected map fixes where each argument lands: 9.5, USD and type 2, plus the uuid u1
        // set just before.
        assertTrue(UnityLog.logs("AppsFlyerLib").contains("logEvent recharge_success {af_content_id=USD, "
                + "af_content_type=9.5, af_currency=, af_revenue=9.5, type=2, uuid=u1}"));
    }
}
