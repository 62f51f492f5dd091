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

/**
 * Detects a display cutout and reports its size to the Unity object "AppEntryManager" as
 * "width|height".
 */
public class AndroidScreenAdaptation {
    public static final String DISPLAY_NOTCH_STATUS = "display_notch_status";
    private static String LogTag = "AndroidScreenAdaptation";

    public enum AndroidPhoneType {
        NONE,
        HuaWei,
        XiaoMi,
        OPPO,
        VIVO
    }

    /**
     * The vendor is picked by substring match, but hasNotchInScreen uses exact manufacturer names.
     * When no notch is found, nothing is sent to Unity.
     */
    public static void StartScreenAdapation(Activity curContext) {
        Log.i(LogTag, "curContext:" + curContext);
        String phoneModel = GetManufature();
        Log.i(LogTag, "phoneModel:" + phoneModel);
        AndroidPhoneType androidPhoneType = GetAndroidPhoneType(phoneModel);
        if (!hasNotchInScreen(curContext)) {
            Log.i(LogTag, "StartScreenAdapation:  Not   Notch ");
            return;
        }
        // The Xiaomi and OPPO paths need the Activity for window insets. Huawei and vivo only need
        // a Context.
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
                // Other vendors report only on API 28+, using the first cutout rectangle. They
                // target the method "ScreenAdaptation _P", not "ScreenAdaptation". Nothing is sent
                // when there are no rectangles.
                if (Build.VERSION.SDK_INT >= 28) {
                    try {
                        // getRootWindowInsets returns null while the view is detached. The catch
                        // below then turns that into no report.
                        DisplayCutout displayCutout = curContext.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                        if (displayCutout != null) {
                            List<Rect> boundingRects = displayCutout.getBoundingRects();
                            if (boundingRects != null && boundingRects.size() != 0) {
                                int[] iArr = new int[2];
                                Rect rect = boundingRects.get(0);
                                iArr[0] = rect.right - rect.left;
                                iArr[1] = rect.bottom - rect.top;
                                Log.i(LogTag, "vivo :" + iArr[1]);
                                UnityPlayer.UnitySendMessage("AppEntryManager", "ScreenAdaptation _P", iArr[0] + "|" + iArr[1]);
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
        String str = Build.MANUFACTURER;
        Log.i(LogTag, str);
        return str;
    }

    /**
     * Upper-cases the name and checks in order Huawei, Xiaomi, OPPO, vivo; the first match wins.
     */
    private static AndroidPhoneType GetAndroidPhoneType(String phoneModel) {
        AndroidPhoneType androidPhoneType = AndroidPhoneType.NONE;
        String upperCase = phoneModel.toUpperCase();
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

    public static boolean hasNotchInScreen(Activity activity) {
        // On API 28+ the platform cutout is tried first. If it is absent or throws, the exact-name
        // vendor checks decide.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                if (activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() != null) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String str = Build.MANUFACTURER;
        if (str == null || str.isEmpty()) {
            return false;
        }
        if (str.equalsIgnoreCase("HUAWEI")) {
            return hasNotchHw(activity);
        }
        if (str.equalsIgnoreCase("xiaomi")) {
            return hasNotchXiaoMi(activity);
        }
        if (str.equalsIgnoreCase("oppo")) {
            return hasNotchOPPO(activity);
        }
        if (str.equalsIgnoreCase("vivo")) {
            return hasNotchVIVO(activity);
        }
        return false;
    }

    private static boolean hasNotchVIVO(Activity activity) {
        try {
            Class<?> cls = Class.forName("android.util.FtFeature");
            // Any reflection failure counts as no notch.
            return ((Boolean) cls.getMethod("isFeatureSupport", Integer.TYPE).invoke(cls, 32)).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean hasNotchOPPO(Activity activity) {
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    private static boolean hasNotchXiaoMi(Activity activity) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getMethod("getInt", String.class, Integer.TYPE);
            Log.i("mytest", "hasNotchXiaoMi - " + method.invoke(cls, "ro.miui.notch", 0));
            // The property is read twice, once for the log. Only the value 1 means a notch; an
            // unset property gives the default 0.
            return ((Integer) method.invoke(cls, "ro.miui.notch", 0)).intValue() == 1;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("mytest", "hasNotchXiaoMi err = " + e.getLocalizedMessage());
            return false;
        }
    }

    private static boolean hasNotchHw(Activity activity) {
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Class<?> loadClass = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            // A missing vendor class or method counts as no notch.
            return ((Boolean) loadClass.getMethod("hasNotchInScreen", new Class[0]).invoke(loadClass, new Object[0])).booleanValue();
        } catch (Exception unused) {
            return false;
        }
    }

    private static void getNotchSize_huawei(Context context) {
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> loadClass = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            // Expects at least two ints, width then height. A wrong type or a shorter array ends
            // in the generic catch.
            int[] iArr = (int[]) loadClass.getMethod("getNotchSize", new Class[0]).invoke(loadClass, new Object[0]);
            Log.i(LogTag, iArr[0] + "|" + iArr[1] + ",mIsNotchSwitchOpen:");
            UnityPlayer.UnitySendMessage("AppEntryManager", "ScreenAdaptation", iArr[0] + "|" + iArr[1]);
        } catch (ClassNotFoundException unused) {
            Log.e(LogTag, "error getNotchSize_huawei ClassNotFoundException");
        } catch (NoSuchMethodException unused2) {
            Log.e(LogTag, "error getNotchSize_huawei NoSuchMethodException");
        } catch (Exception e) {
            Log.e(LogTag, "error getNotchSize_huawei  Exception:" + e.getMessage());
        }
    }

    private static void getNotchSize_xiaomi(Activity activity) {
        // Width is always sent as 0.
        int[] iArr = new int[2];
        iArr[1] = getStatusBarHeight_xiaomi(activity);
        Log.i(LogTag, "xiaomi :" + iArr[1]);
        UnityPlayer.UnitySendMessage("AppEntryManager", "ScreenAdaptation", iArr[0] + "|" + iArr[1]);
    }

    /**
     * Tries notch_height, then the cutout's top safe inset, then status bar height. Each step runs
     * only while the value is still <= 0, and the result is 0 if all fail.
     */
    private static int getStatusBarHeight_xiaomi(Activity activity) {
        int i;
        int identifier = activity.getResources().getIdentifier("notch_height", "dimen", "android");
        if (identifier > 0) {
            i = activity.getResources().getDimensionPixelSize(identifier);
        } else {
            i = 0;
        }
        try {
            if (i <= 0 && Build.VERSION.SDK_INT >= 28) {
                i = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout().getSafeInsetTop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (i <= 0) {
            try {
                int identifier2 = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
                if (identifier2 > 0) {
                    i = Resources.getSystem().getDimensionPixelSize(identifier2);
                }
            } catch (Resources.NotFoundException e2) {
                e2.printStackTrace();
            }
        }
        return i;
    }

    private static void getNotchSize_oppo(Activity activity) {
        int[] iArr = new int[2];
        int i = 0;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            String str = (String) cls.getMethod("get", String.class).invoke(cls, "ro.oppo.screen.heteromorphism");
            // An empty property returns without sending anything. A parse failure instead falls
            // through to the fallbacks below.
            if (str == null || str.length() == 0) {
                Log.e(LogTag, "getNotchSize_oppo: ");
                return;
            }
            Log.i(LogTag, "getNotchSize_oppo: " + str);
            // Property format: "left,top;right,bottom"
            String[] split = str.split(";");
            // For "0,0;100,80" the width is 100-0=100 and the height is 80-0=80; only the height
            // is sent.
            int parseInt = Integer.parseInt(split[0].split(",")[0]);
            int parseInt2 = Integer.parseInt(split[0].split(",")[1]);
            int[] iArr2 = {parseInt, parseInt2, Integer.parseInt(split[1].split(",")[0]), Integer.parseInt(split[1].split(",")[1])};
            iArr[0] = iArr2[2] - iArr2[0];
            iArr[1] = iArr2[3] - iArr2[1];
            i = iArr[1];
            Log.i(LogTag, "oppo :" + iArr[1]);
        } catch (Exception e) {
            Log.e(LogTag, "error getNotchSize_oppo  Exception:" + e.getMessage());
        }
        try {
            if (i <= 0 && Build.VERSION.SDK_INT >= 28) {
                i = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout().getSafeInsetTop();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        if (i <= 0) {
            try {
                int identifier = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
                if (identifier > 0) {
                    i = Resources.getSystem().getDimensionPixelSize(identifier);
                }
            } catch (Resources.NotFoundException e3) {
                e3.printStackTrace();
            }
        }
        // Width is fixed at 0.
        UnityPlayer.UnitySendMessage("AppEntryManager", "ScreenAdaptation", "0|" + i);
    }

    private static void getNotchSize_vivo(Context context) {
        // Fixed values; the device is not queried and context is unused.
        int[] iArr = {100, 93};
        Log.i(LogTag, "vivo :" + iArr[1]);
        UnityPlayer.UnitySendMessage("AppEntryManager", "ScreenAdaptation", iArr[0] + "|" + iArr[1]);
    }
}
