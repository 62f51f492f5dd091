/*
 * Detects a display notch and reports its size to the Unity object AppEntryManager as a
 * "width|height" string. StartScreenAdapation classifies the maker from Build.MANUFACTURER, stops
 * unless hasNotchInScreen finds a notch, then runs one vendor routine: Huawei reads a size from a
 * vendor class by reflection, Xiaomi and OPPO derive a height with status-bar fallbacks, and vivo
 * sends fixed values. Other makers on Android 9+ use the platform DisplayCutout and message a
 * separate method name. Failed reflective probes are caught and treated as no notch or no size.
 */
package com.rennevan.gogoal.uni;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.List;

public class AndroidScreenAdaptation {
    public static final String DISPLAY_NOTCH_STATUS = "display_notch_status";
    private static String LogTag = "AndroidScreenAdaptation";

    /**
     * Result of the substring match in GetAndroidPhoneType; NONE routes to the platform cutout
     * path.
     */
    public enum AndroidPhoneType {
        NONE,
        HuaWei,
        XiaoMi,
        OPPO,
        VIVO
    }

    public static void StartScreenAdapation(Activity curContext) {
        Log.i(LogTag, "curContext:" + curContext);
        String manufacturer = GetManufature();
        Log.i(LogTag, "phoneModel:" + manufacturer);
        // Vendor choice uses substring matching on the upper-cased maker, while hasNotchInScreen
        // compares the whole maker name ignoring case, so the two can classify a device
        // differently.
        AndroidPhoneType androidPhoneType = GetAndroidPhoneType(manufacturer);
        // No message is sent at all when no notch is found.
        if (!hasNotchInScreen(curContext)) {
            Log.i(LogTag, "StartScreenAdapation:  Not   Notch ");
            return;
        }
        // Huawei and vivo get the application context; Xiaomi and OPPO keep the activity because
        // their routines read window insets from it.
        Context applicationContext = curContext.getApplicationContext();
        switch (androidPhoneType) {
            case HuaWei:
                getNotchSize_huawei(applicationContext);
                return;
            case XiaoMi:
                getNotchSize_xiaomi(curContext);
                return;
            case OPPO:
                getNotchSize_oppo(curContext);
                return;
            case VIVO:
                getNotchSize_vivo(applicationContext);
                return;
            default:
                // The platform cutout API exists only from Android 9; below it nothing is sent for
                // other makers.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    try {
                        // getRootWindowInsets is null while the decor view is not attached, which
                        // lands in the catch and sends nothing.
                        DisplayCutout displayCutout = curContext.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                        if (displayCutout != null) {
                            List<Rect> boundingRects = displayCutout.getBoundingRects();
                            if (boundingRects != null && boundingRects.size() != 0) {
                                int[] notchSize = new int[2];
                                // Only the first cutout rectangle is used. Example: a rect from
                                // (400,0) to (680,80) gives 280 wide and 80 high, sent as 280|80
                                // to the ScreenAdaptation _P method.
                                Rect rect = boundingRects.get(0);
                                notchSize[0] = rect.right - rect.left;
                                notchSize[1] = rect.bottom - rect.top;
                                Log.i(LogTag, "vivo :" + notchSize[1]);
                                UnityPlayer.UnitySendMessage("AppEntryManager", "ScreenAdaptation _P", notchSize[0] + "|" + notchSize[1]);
                                return;
                            }
                            Log.e(LogTag, "rects==null || rects.size()==0, is not notch screen");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
        }
    }

    private static String GetManufature() {
        String manufacturer = Build.MANUFACTURER;
        Log.i(LogTag, manufacturer);
        return manufacturer;
    }

    private static AndroidPhoneType GetAndroidPhoneType(String manufacturer) {
        AndroidPhoneType androidPhoneType = AndroidPhoneType.NONE;
        String upperCase = manufacturer.toUpperCase();
        Log.i(LogTag, "phoneUpperModel:" + upperCase);
        if (upperCase.contains("HUAWEI")) {
            androidPhoneType = AndroidPhoneType.HuaWei;
        } else if (upperCase.contains("XIAOMI")) {
            androidPhoneType = AndroidPhoneType.XiaoMi;
        } else if (upperCase.contains("OPPO")) {
            androidPhoneType = AndroidPhoneType.OPPO;
        } else if (upperCase.contains("VIVO")) {
            androidPhoneType = AndroidPhoneType.VIVO;
        }
        Log.i(LogTag, "type:" + androidPhoneType);
        return androidPhoneType;
    }

    /**
     * On Android 9+ a non-null cutout is enough; a null cutout or a failed lookup falls through to
     * the vendor checks, which also serve older versions. A null or empty maker, or one not in the
     * list, means no notch.
     */
    public static boolean hasNotchInScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                if (activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() != null) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null || manufacturer.isEmpty()) {
            return false;
        }
        if (manufacturer.equalsIgnoreCase("HUAWEI")) {
            return hasNotchHw(activity);
        }
        if (manufacturer.equalsIgnoreCase("xiaomi")) {
            return hasNotchXiaoMi(activity);
        }
        if (manufacturer.equalsIgnoreCase("oppo")) {
            return hasNotchOPPO(activity);
        }
        if (manufacturer.equalsIgnoreCase("vivo")) {
            return hasNotchVIVO(activity);
        }
        return false;
    }

    private static boolean hasNotchVIVO(Activity activity) {
        try {
            Class<?> ftFeature = Class.forName("android.util.FtFeature");
            // Static method invoked reflectively, so the receiver argument is ignored; a missing
            // class or method, or a null result that cannot unbox, ends in the catch as false.
            return (Boolean) ftFeature.getMethod("isFeatureSupport", int.class).invoke(ftFeature, 32);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean hasNotchOPPO(Activity activity) {
        // Relies on a vendor system feature flag and returns false on devices without it.
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    private static boolean hasNotchXiaoMi(Activity activity) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getInt = systemProperties.getMethod("getInt", String.class, int.class);
            // The property is read twice, once for the log and once for the result; both reads
            // default to 0 when it is unset.
            Log.i("mytest", "hasNotchXiaoMi - " + getInt.invoke(systemProperties, "ro.miui.notch", 0));
            // Only the exact value 1 counts as a notch.
            return (Integer) getInt.invoke(systemProperties, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("mytest", "hasNotchXiaoMi err = " + e.getLocalizedMessage());
            return false;
        }
    }

    private static boolean hasNotchHw(Activity activity) {
        try {
            // Loaded through the activity's class loader; any failure, including the class being
            // absent, returns false without logging.
            Class<?> hwNotchSizeUtil = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            return (Boolean) hwNotchSizeUtil.getMethod("hasNotchInScreen").invoke(hwNotchSizeUtil);
        } catch (Exception e) {
            return false;
        }
    }

    private static void getNotchSize_huawei(Context context) {
        try {
            Class<?> hwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            // The vendor method returns an int pair whose indices 0 and 1 are sent as
            // width|height; each failure is logged by type and nothing is sent.
            int[] notchSize = (int[]) hwNotchSizeUtil.getMethod("getNotchSize").invoke(hwNotchSizeUtil);
            Log.i(LogTag, notchSize[0] + "|" + notchSize[1] + ",mIsNotchSwitchOpen:");
            UnityPlayer.UnitySendMessage("AppEntryManager", "ScreenAdaptation", notchSize[0] + "|" + notchSize[1]);
        } catch (ClassNotFoundException e) {
            Log.e(LogTag, "error getNotchSize_huawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(LogTag, "error getNotchSize_huawei NoSuchMethodException");
        } catch (Exception e) {
            Log.e(LogTag, "error getNotchSize_huawei  Exception:" + e.getMessage());
        }
    }

    private static void getNotchSize_xiaomi(Activity activity) {
        // Width stays 0, so the message is always 0|height.
        int[] notchSize = new int[2];
        notchSize[1] = getStatusBarHeight_xiaomi(activity);
        Log.i(LogTag, "xiaomi :" + notchSize[1]);
        UnityPlayer.UnitySendMessage("AppEntryManager", "ScreenAdaptation", notchSize[0] + "|" + notchSize[1]);
    }

    private static int getStatusBarHeight_xiaomi(Activity activity) {
        int height;
        // getIdentifier returns 0 when the resource is absent, which skips straight to the
        // fallbacks.
        int notchHeightId = activity.getResources().getIdentifier("notch_height", "dimen", "android");
        if (notchHeightId > 0) {
            height = activity.getResources().getDimensionPixelSize(notchHeightId);
        } else {
            height = 0;
        }
        // Sources are tried in turn until one gives a positive height: the notch_height dimen, the
        // cutout's top safe inset on Android 9+, then the system status bar height. A null cutout
        // raises inside the try and moves on; if all fail the result is 0.
        try {
            if (height <= 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                height = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout().getSafeInsetTop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (height <= 0) {
            try {
                int statusBarHeightId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
                if (statusBarHeightId > 0) {
                    height = Resources.getSystem().getDimensionPixelSize(statusBarHeightId);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return height;
    }

    private static void getNotchSize_oppo(Activity activity) {
        int[] notchSize = new int[2];
        int height = 0;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            String heteromorphism = (String) systemProperties.getMethod("get", String.class).invoke(systemProperties, "ro.oppo.screen.heteromorphism");
            // An empty or missing property returns here, so unlike a parse failure no fallback
            // runs and no message is sent.
            if (heteromorphism == null || heteromorphism.length() == 0) {
                Log.e(LogTag, "getNotchSize_oppo: ");
                return;
            }
            Log.i(LogTag, "getNotchSize_oppo: " + heteromorphism);
            // Property format: "left,top;right,bottom"
            String[] corners = heteromorphism.split(";");
            // Example: "378,0;702,80" gives bounds 378,0,702,80, so width 324 and height 80.
            // Malformed text throws here and is caught, leaving height 0 for the fallbacks.
            int[] bounds = {Integer.parseInt(corners[0].split(",")[0]), Integer.parseInt(corners[0].split(",")[1]),
                    Integer.parseInt(corners[1].split(",")[0]), Integer.parseInt(corners[1].split(",")[1])};
            notchSize[0] = bounds[2] - bounds[0];
            notchSize[1] = bounds[3] - bounds[1];
            height = notchSize[1];
            Log.i(LogTag, "oppo :" + notchSize[1]);
        } catch (Exception e) {
            Log.e(LogTag, "error getNotchSize_oppo  Exception:" + e.getMessage());
        }
        try {
            if (height <= 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                height = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout().getSafeInsetTop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (height <= 0) {
            try {
                int statusBarHeightId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
                if (statusBarHeightId > 0) {
                    height = Resources.getSystem().getDimensionPixelSize(statusBarHeightId);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        // Only the height is sent; the computed width is replaced by 0.
        UnityPlayer.UnitySendMessage("AppEntryManager", "ScreenAdaptation", "0|" + height);
    }

    private static void getNotchSize_vivo(Context context) {
        // Fixed values regardless of device, so the message is always 100|93.
        int[] notchSize = {100, 93};
        Log.i(LogTag, "vivo :" + notchSize[1]);
        UnityPlayer.UnitySendMessage("AppEntryManager", "ScreenAdaptation", notchSize[0] + "|" + notchSize[1]);
    }
}
