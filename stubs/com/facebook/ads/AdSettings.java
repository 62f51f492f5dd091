// Stand-in for Audience Network's settings (an ad service, not rebuilt): it logs what it is given.
package com.facebook.ads;

import android.util.Log;

public class AdSettings {
    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CALLBACK_MODE
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
        Log.i("AudienceNetwork", "setIntegrationErrorMode " + mode);
    }

    public static void addTestDevice(String deviceIdHash) {
        Log.i("AudienceNetwork", "addTestDevice " + deviceIdHash);
    }
}
