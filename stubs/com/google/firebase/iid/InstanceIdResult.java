// Stand-in for Firebase's instance id result (a push service, not rebuilt).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
