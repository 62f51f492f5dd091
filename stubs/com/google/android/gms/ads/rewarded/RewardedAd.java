// Stand-in for Google Mobile Ads' rewarded ad (an ad service, not rebuilt): a load with an ad
// unit id succeeds, one without fails; a loaded ad shows once, opening, rewarding and closing.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class RewardedAd {
    private static final String TAG = "GoogleMobileAds";
    /** The error code of a request that names no ad unit. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        Log.i(TAG, "loadAd " + adUnitId);
        if (adUnitId == null || adUnitId.isEmpty()) {
            callback.onRewardedAdFailedToLoad(new LoadAdError(ERROR_CODE_INVALID_REQUEST, "no ad unit id"));
            return;
        }
        loaded = true;
        callback.onRewardedAdLoaded();
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) {
            return;
        }
        loaded = false;
        callback.onRewardedAdOpened();
        callback.onUserEarnedReward(new RewardItem());
        callback.onRewardedAdClosed();
    }
}
