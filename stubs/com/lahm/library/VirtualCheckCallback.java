// Small working replacement for the multi-app check library (not served): called when a check
// finds the app running inside another.
package com.lahm.library;

public interface VirtualCheckCallback {
    void findSuspect();
}
