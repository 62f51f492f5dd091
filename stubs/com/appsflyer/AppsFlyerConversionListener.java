// Stand-in for AppsFlyer's attribution listener (a tracking service, not rebuilt).
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> data);

    void onConversionDataFail(String errMsg);

    void onAppOpenAttribution(Map<String, String> data);

    void onAttributionFailure(String errMsg);
}
