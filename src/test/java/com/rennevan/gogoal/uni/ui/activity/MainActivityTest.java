/*
 * Checks that starting MainActivity sends the Firebase push token to Unity, and that a Google
 * sign-in result returned to the activity reaches Unity.
 */
package com.rennevan.gogoal.uni.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.rennevan.gogoal.uni.GooglePluginManager;
import com.rennevan.gogoal.uni.UnityLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startSendsPushTokenAndForwardsGoogleLoginResult() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The token is read after setup and has to match the value the activity already sent.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertTrue(UnityLog.messages().contains("AppEntryManager.GetOrReflushPushToken(" + token + ")"));

        GooglePluginManager.GetInstance().loginGoogle();
        // loginGoogle is expected to start the sign-in screen for a result from this activity.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Answers that screen with RESULT_OK and the extras id and idToken, as though the user
        // signed in.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("id", "42").putExtra("idToken", "t"));
        // The id and token reach Unity joined by "|".
        assertTrue(UnityLog.messages().contains("AppEntryManager.GoogleLoginSuccess(42|t)"));
    }
}
