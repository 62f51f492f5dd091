// Stand-in for InMobi's start-up (an ad service, not rebuilt): an account id starts it, an empty
// one is an error.
package com.inmobi.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class InMobiSdk {
    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        Log.i("InMobi", "init " + accountId + " " + consent);
        listener.onInitializationComplete(accountId == null || accountId.isEmpty() ? new Error("no account id") : null);
    }
}
