// Stand-in for InMobi's start-up listener (an ad service, not rebuilt).
package com.inmobi.sdk;

public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
