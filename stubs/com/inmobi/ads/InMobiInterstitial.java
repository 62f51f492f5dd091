// Stand-in for InMobi's interstitial (an ad service, not rebuilt): a positive placement id loads,
// another fails; a ready ad shows once, and its viewer taps it once before dismissing it.
package com.inmobi.ads;

import android.content.Context;
import android.util.Log;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.HashMap;
import java.util.Map;

public class InMobiInterstitial {
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        Log.i("InMobi", "load " + placementId);
        if (placementId <= 0) {
            listener.onAdLoadFailed(this, new InMobiAdRequestStatus("invalid placement id " + placementId));
            return;
        }
        AdMetaInfo adMetaInfo = new AdMetaInfo(0);
        listener.onAdFetchSuccessful(this, adMetaInfo);
        ready = true;
        listener.onAdLoadSucceeded(this, adMetaInfo);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Each show here fires click, reward and dismiss at once; InMobi reports them only as the
     * viewer acts.
     */
    public void show() {
        if (!ready) {
            listener.onAdDisplayFailed(this);
            return;
        }
        ready = false;
        Map<Object, Object> params = new HashMap<>();
        params.put("placementId", placementId);
        listener.onAdWillDisplay(this);
        listener.onAdDisplayed(this, new AdMetaInfo(0));
        listener.onAdClicked(this, params);
        listener.onRewardsUnlocked(this, params);
        listener.onAdDismissed(this);
    }
}
