// Stand-in for Vungle (an ad service, not rebuilt): an app id starts it, an empty one fails; a
// placement id loads, an empty one fails; a loaded placement plays once, starting, being viewed,
// rewarding and ending.
package com.vungle.warren;

import android.content.Context;
import android.util.Log;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

public class Vungle {
    private static boolean initialized;
    private static final Set<String> loaded = new HashSet<>();

    public static void init(String appId, Context context, InitCallback callback) {
        Log.i("Vungle", "init " + appId);
        if (appId == null || appId.isEmpty()) {
            callback.onError(new VungleException("no app id"));
            return;
        }
        initialized = true;
        callback.onSuccess();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        Log.i("Vungle", "loadAd " + placementId);
        if (placementId == null || placementId.isEmpty()) {
            callback.onError(placementId, new VungleException("no placement id"));
            return;
        }
        loaded.add(placementId);
        callback.onAdLoad(placementId);
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    public static void playAd(String placementId, AdConfig settings, PlayAdCallback callback) {
        if (!loaded.remove(placementId)) {
            callback.onError(placementId, new VungleException("no ad loaded for " + placementId));
            return;
        }
        callback.onAdStart(placementId);
        callback.onAdViewed(placementId);
        callback.onAdRewarded(placementId);
        callback.onAdEnd(placementId, true, false);
        callback.onAdEnd(placementId);
    }
}
