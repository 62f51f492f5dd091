/*
 * Wraps the AppsFlyer SDK. Initialed stores the given contexts and application in static fields,
 * then builds a conversion listener and starts the SDK. Each TraceEvent method builds a parameter
 * map that always carries the uuid set by SetUUID, and logs it through AppsFlyerLib with the
 * stored application context, so Initialed has to run before any of them. Errors during init are
 * logged. Errors while tracing are swallowed and logged only when MainActivity.isDebudLog is set.
 */
package com.rennevan.gogoal.uni.AppsFlyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.rennevan.gogoal.uni.ui.activity.MainActivity;

import java.util.HashMap;
import java.util.Map;

public class AppFlayerManager {


    private static AppFlayerManager _instance;

    /**
     * Creates the shared instance on the first call. The fields it uses are static, so every
     * caller sees the same contexts and uuid.
     */
    public static AppFlayerManager Instance() {
        if (_instance == null) {
            _instance = new AppFlayerManager();

        }
        return _instance;
    }

    /**
     * Sent as the uuid parameter with every event. It stays an empty string until SetUUID is
     * called.
     */
    private static String UUId = "";
    private final String TAG = "AppsFlyer";
    private static Context mContex, mAppContenx;
    private static Application mApplication;

    public void Initialed(Context mContex,
                          Context mAppContenx,
                          Application mApplication) {
        AppFlayerManager.mContex = mContex;
        AppFlayerManager.mAppContenx = mAppContenx;
        AppFlayerManager.mApplication = mApplication;
        AppflyerInitialed();
    }

    private static final String AF_DEV_KEY = "";

    private void AppflyerInitialed() {
        try {
            // Each callback only logs its data or error message; no attribution result is stored
            // or passed on.
            AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> data) {
                    Log.e(TAG, "onInstallConversionDataLoaded , data = " + data);
                }

                @Override
                public void onConversionDataFail(String errMsg) {
                    Log.e(TAG, "onInstallConversionFailure, err = " + errMsg);
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> data) {
                    Log.e(TAG, "onAppOpenAttribution , data = " + data);
                }

                @Override
                public void onAttributionFailure(String errMsg) {
                    Log.e(TAG, "onInstallConversionFailure, err = " + errMsg);
                }
            };


            // init is called before start so that the key and listener are in place when start
            // runs on the stored application.
            AppsFlyerLib.getInstance().setOutOfStore("");
            AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, mAppContenx);
            AppsFlyerLib.getInstance().start(mApplication);
        } catch (Exception e) {
            // Any exception is printed and logged, and Initialed still returns normally.
            e.printStackTrace();
            Log.e(TAG, "init error, e = " + e.getLocalizedMessage());
        }

    }

    public void SetUUID(String Uuid) {
        UUId = Uuid;
    }



    public void TraceEvent_RechargeSuccess(double amount, String currency, int type) {
        Map<String, Object> eventValuse = new HashMap();

        try {
            // The amount is stored under both REVENUE and CONTENT_TYPE and the currency argument
            // under CONTENT_ID, while CURRENCY is sent as an empty string. type and uuid are
            // custom keys.
            eventValuse.put(AFInAppEventParameterName.REVENUE, amount);  //充值金额
            eventValuse.put(AFInAppEventParameterName.CONTENT_TYPE, amount);
            eventValuse.put(AFInAppEventParameterName.CONTENT_ID, currency);
            eventValuse.put(AFInAppEventParameterName.CURRENCY, "");
            eventValuse.put("type", type);
            eventValuse.put("uuid", UUId);
            AppsFlyerLib.getInstance().logEvent(mAppContenx,
                    AppsFlyerEventUtil.RECHARGE_SUCCESS, eventValuse);


            if( MainActivity.isDebudLog){
                 Log.i(TAG, "TraceEvent_RechargeSuccess: ");
            }
        } catch (Exception e) {
            // The exception is dropped and is only logged and printed when debug logging is on, so
            // tracing exceptions do not reach the caller.
            if( MainActivity.isDebudLog){
                Log.e(TAG, "TraceEvent_RechargeSuccess:  Error" + e.getMessage());
                 e.printStackTrace();
            }
        }
    }

    /**
     * Sends the login event name with only the uuid parameter.
     */
    public void TraceEvent_LoginSuccess() {
        Map<String, Object> eventValuse = new HashMap();

        try {
            eventValuse.put("uuid", UUId);
            AppsFlyerLib.getInstance().logEvent(mAppContenx,
                    AppsFlyerEventUtil.Login_SUCCESS, eventValuse);

            if( MainActivity.isDebudLog){
                Log.i(TAG, "TraceEvent_LoginSuccess: ");
            }
        } catch (Exception e) {
            if( MainActivity.isDebudLog){
                Log.e(TAG, "TraceEvent_LoginSuccess:  Error" + e.getMessage());
                 e.printStackTrace();
            }
        }
    }


    /**
     * Adds the ad type and identifier as custom keys next to uuid under the watch_ad event name.
     */
    public void TraceEvent_WatchRewardAd(int adType, String adIdentifier) {
        Map<String, Object> eventValuse = new HashMap();

        try {
            eventValuse.put("uuid", UUId);
            eventValuse.put("adType", adType);
            eventValuse.put("adIdentifier", adIdentifier);
            AppsFlyerLib.getInstance().logEvent(mAppContenx,
                    AppsFlyerEventUtil.WatchRewardAd, eventValuse);


            if( MainActivity.isDebudLog){
                Log.i(TAG, "TraceEvent_WatchRewardAd: ");
            }
        } catch (Exception e) {
            if( MainActivity.isDebudLog){
                Log.e(TAG, "TraceEvent_WatchRewardAd:  Error" + e.getMessage());
                 e.printStackTrace();
            }
        }
    }

    /**
     * Logs any event name with only the uuid parameter, for events that have no method of their
     * own.
     */
    public void TraceEvent_Common(String Event) {
        Map<String, Object> eventValuse = new HashMap();

        try {
            eventValuse.put("uuid", UUId);
            AppsFlyerLib.getInstance().logEvent(mAppContenx, Event, eventValuse);


            if( MainActivity.isDebudLog){
                Log.i(TAG, "TraceEvent_Common: ");
            }
        } catch (Exception e) {
            if( MainActivity.isDebudLog){
                Log.e(TAG, "TraceEvent_Common:  Error" + e.getMessage());
                 e.printStackTrace();
            }
        }
    }
}
