/*
 * Holds the event name strings that AppFlayerManager passes to the SDK.
 */
package com.rennevan.gogoal.uni.AppsFlyer;

public class AppsFlyerEventUtil {

    public static final String WatchRewardAd = "watch_ad";
    public static final String RECHARGE_SUCCESS = "recharge_success";
    public static final String Login_SUCCESS = "login_success";
}
