// Stand-in for Google Mobile Ads' request settings (an ad service, not rebuilt).
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    public static class Builder {
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }
    }
}
