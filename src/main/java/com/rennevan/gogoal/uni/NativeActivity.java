package com.rennevan.gogoal.uni;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Handles deep links. For a URI whose host is "purchase", it parses the JSON in the "data" query
 * parameter and logs its code and message. It then closes itself and, if Unity's current activity
 * is a WebviewActivity, closes that too.
 */
public class NativeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri uri = getIntent().getData();

        if (uri != null) {

            try {
                String host = uri.getHost();
                // getHost can return null, and the resulting NullPointerException, like any JSON
                // error, is silently caught.
                if (host.equals("purchase")) {
                    String data = uri.getQueryParameter("data");
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    Log.i("purchase callback", String.format("%d%s", code, message));
                }
            } catch (Exception e) {

            }

            finish();

            if (UnityPlayer.currentActivity instanceof WebviewActivity) {
                ((WebviewActivity) UnityPlayer.currentActivity).finish();
            }
        } else {
            finish();
        }

    }
}
