// Small working replacement for the emulator and multi-app check library (not served): the
// emulator check reads the device's build properties; the multi-app check holds a local socket.
package com.lahm.library;

import android.content.Context;
import android.os.Build;

public class EasyProtectorLib {
    /** Build values that only emulators report. */
    private static final String[] EMULATOR_MARKS = {"generic", "emulator", "sdk_gphone", "google_sdk", "goldfish",
            "ranchu", "vbox", "genymotion", "nox", "ttvm", "andy"};

    public static boolean checkIsRunningInEmulator(Context context, EmulatorCheckCallback callback) {
        StringBuilder findings = new StringBuilder();
        String[][] properties = {{"fingerprint", Build.FINGERPRINT}, {"model", Build.MODEL},
                {"manufacturer", Build.MANUFACTURER}, {"brand", Build.BRAND}, {"device", Build.DEVICE},
                {"product", Build.PRODUCT}, {"hardware", Build.HARDWARE}};
        for (String[] property : properties) {
            String value = property[1] == null ? "" : property[1].toLowerCase();
            for (String mark : EMULATOR_MARKS) {
                if (value.contains(mark)) {
                    findings.append(property[0]).append('=').append(property[1]).append(';');
                    break;
                }
            }
        }
        boolean emulator = findings.length() > 0;
        if (callback != null) {
            callback.findEmulator(emulator ? findings.toString() : "no emulator property");
        }
        return emulator;
    }

    public static boolean checkIsRunningInVirtualApk(String uniqueMsg, VirtualCheckCallback callback) {
        return VirtualApkCheckUtil.getSingleInstance().checkByCreateLocalServerSocket(uniqueMsg, callback);
    }
}
