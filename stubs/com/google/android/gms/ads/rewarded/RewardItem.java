// Stand-in for Google Mobile Ads' reward (an ad service, not rebuilt).
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
