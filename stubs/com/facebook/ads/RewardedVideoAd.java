// Stand-in for Audience Network's rewarded video (an ad service, not rebuilt): a load with a
// placement id succeeds, one without fails; a shown ad is invalidated until it loads again.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class RewardedVideoAd implements Ad {
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean invalidated;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        listener = config.listener;
        loadAd();
    }

    /**
     * Audience Network loads over the network and calls the listener later, but this stub calls
     * onAdLoaded or onError before loadAd returns.
     */
    public void loadAd() {
        Log.i("AudienceNetwork", "loadAd " + placementId);
        if (placementId == null || placementId.isEmpty()) {
            listener.onError(this, new AdError("no placement id"));
            return;
        }
        loaded = true;
        invalidated = false;
        listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return invalidated;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        // A real show displays the ad and reports later, but here impression, completion and close
        // all fire before show returns.
        loaded = false;
        invalidated = true;
        listener.onLoggingImpression(this);
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
        return true;
    }

    public class LoadAdConfig {
        private RewardedVideoAdListener listener;

        public LoadAdConfig withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}
