// Small working replacement for the multi-app check library (not served): each check looks for
// one sign that the app runs inside a multi-app container, and calls back only when it finds it.
package com.lahm.library;

import android.app.ActivityManager;
import android.content.Context;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Process;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VirtualApkCheckUtil {
    /** Packages of well-known multi-app containers. */
    private static final String[] MULTI_APK_PACKAGES = {"com.bly.dkplat", "com.lbe.parallel", "com.excelliance.dualaid",
            "com.lody.virtual", "com.qihoo.magic", "com.dual.dualspace", "com.parallel.space.lite"};

    private static VirtualApkCheckUtil singleInstance;
    private final Map<String, LocalServerSocket> heldSockets = new HashMap<>();

    public static synchronized VirtualApkCheckUtil getSingleInstance() {
        if (singleInstance == null) {
            singleInstance = new VirtualApkCheckUtil();
        }
        return singleInstance;
    }

    private static boolean found(VirtualCheckCallback callback) {
        if (callback != null) {
            callback.findSuspect();
        }
        return true;
    }

    /** The app's own files sit in /data/data/<package> or /data/user/<n>/<package>, not in another's. */
    public boolean checkByPrivateFilePath(Context context, VirtualCheckCallback callback) {
        String path = context.getFilesDir().getPath();
        int at = path.indexOf("/" + context.getPackageName() + "/");
        String parent = at < 0 ? path : path.substring(0, at);
        if (parent.startsWith("/data/") && !parent.matches("/data/(data|user(_de)?/\\d+)")) {
            return found(callback);
        }
        return false;
    }

    /** The process that runs the app is named after the app's own package, not a container's. */
    public boolean checkByOriginApkPackageName(Context context, VirtualCheckCallback callback) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid() && !process.processName.split(":")[0].equals(context.getPackageName())) {
                    return found(callback);
                }
            }
        }
        return false;
    }

    /** Apps of their own have a user id of their own: more than one app under this process's user id. */
    public boolean checkByHasSameUid(VirtualCheckCallback callback) {
        String uid = readUid(new File("/proc/self/status"));
        Set<String> packages = new HashSet<>();
        File[] entries = new File("/proc").listFiles();
        if (uid == null || entries == null) {
            return false;
        }
        for (File entry : entries) {
            if (!entry.getName().matches("\\d+") || !uid.equals(readUid(new File(entry, "status")))) {
                continue;
            }
            String name = read(new File(entry, "cmdline")).split("\0")[0].split(":")[0];
            if (name.matches("[a-zA-Z]\\w*(\\.[a-zA-Z]\\w*)+")) {
                packages.add(name);
            }
        }
        return packages.size() > 1 && found(callback);
    }

    /** A container's files mapped into this process. */
    public boolean checkByMultiApkPackageName(VirtualCheckCallback callback) {
        String maps = read(new File("/proc/self/maps"));
        for (String multiApkPackage : MULTI_APK_PACKAGES) {
            if (maps.contains("/" + multiApkPackage + "/") || maps.contains("/" + multiApkPackage + "-")) {
                return found(callback);
            }
        }
        return false;
    }

    /** A second copy of the app finds the socket name already taken by the first. */
    public boolean checkByCreateLocalServerSocket(String uniqueMsg, VirtualCheckCallback callback) {
        if (heldSockets.containsKey(uniqueMsg)) {
            return false;
        }
        try {
            heldSockets.put(uniqueMsg, new LocalServerSocket(uniqueMsg));
            return false;
        } catch (IOException e) {
            // Taken only if something answers on the name.
            try (LocalSocket probe = new LocalSocket()) {
                probe.connect(new LocalSocketAddress(uniqueMsg));
                return found(callback);
            } catch (IOException notHeld) {
                return false;
            }
        }
    }

    private static String readUid(File status) {
        for (String line : read(status).split("\n")) {
            if (line.startsWith("Uid:")) {
                return line.split("\\s+")[1];
            }
        }
        return null;
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }
}
