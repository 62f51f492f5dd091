// Stand-in for InMobi's interstitial listener (an ad service, not rebuilt).
package com.inmobi.ads.listeners;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;

import java.util.Map;

public interface InterstitialAdEventListener {
    void onAdLoadSucceeded(InMobiInterstitial ad, AdMetaInfo adMetaInfo);

    void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

    void onAdFetchSuccessful(InMobiInterstitial ad, AdMetaInfo adMetaInfo);

    void onAdClicked(InMobiInterstitial ad, Map<Object, Object> params);

    void onAdWillDisplay(InMobiInterstitial ad);

    void onAdDisplayed(InMobiInterstitial ad, AdMetaInfo adMetaInfo);

    void onAdDisplayFailed(InMobiInterstitial ad);

    void onAdDismissed(InMobiInterstitial ad);

    /**
     * Stub InMobiInterstitial never fires this; InMobi does when the viewer leaves.
     */
    void onUserLeftApplication(InMobiInterstitial ad);

    void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> rewards);
}
