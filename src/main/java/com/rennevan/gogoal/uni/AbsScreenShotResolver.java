/*
 * Base for screenshot watchers: the constructor records the real display size, and subclasses
 * supply startListen and stopListen. checkContentData accepts an image only if it is dated within
 * the listening window, fits the screen in either orientation and contains a screenshot keyword;
 * handleRowData then passes its path to the shared ScreenShotManager. Storage permission is
 * requested through the stored activity, and its callback only logs the result.
 */
package com.rennevan.gogoal.uni;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Method;

public abstract class AbsScreenShotResolver extends FragmentActivity {
    /**
     * Matched as substrings of the lower-cased data, so any path or name containing one of these
     * entries qualifies.
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap", "screen-cap", "screen cap", "截屏", "screenshots"};
    private static final String TAG = "AbsScreenShotResolver";
    public static String CONTENT_FROM_TYPE = "contentFromData";
    public static String FILE_FROM_TYPE = "fileFromData";
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    protected Activity mActivity;
    protected Context mContext;
    protected ScreenShotManager mScreenShotManager;
    long mStartListenTime;
    /**
     * Full display size, including system-bar areas where the platform reports it, used by the
     * size check in checkContentData.
     */
    private Point mScreenRealSize;

    public abstract void startListen();

    public abstract void stopListen();

    AbsScreenShotResolver(Context context, Activity activity) {
        // mContext is assigned first because getRealScreenSize looks up the window service through
        // it.
        this.mContext = context;
        this.mActivity = activity;
        if (this.mScreenRealSize == null) {
            this.mScreenRealSize = getRealScreenSize();
        }
    }

    protected void GetJurisdiction() {
        // Storage permission is requested only while write access is not granted. The request
        // code must match the check in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ActivityCompat.checkSelfPermission(this.mContext, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this.mActivity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_ASK_PERMISSIONS) {
            return;
        }
        // Only the first result is read, which is the read-storage grant, since results follow the
        // order of the request.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.i("mytest", "用户允许啦~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        } else {
            Log.i("mytest", "用户拒绝啦~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        }
    }

    protected void handleRowData(String filePath, String dateToken) {
        // Only the path reaches the manager, which must already be set when this runs.
        this.mScreenShotManager.handleData(filePath);
    }

    public boolean checkContentData(String data, long dateToken, int width, int height) {
        // dateToken is compared with currentTimeMillis, so it is in milliseconds; items dated
        // before listening started or more than 10000 ms old are rejected.
        if (dateToken >= this.mStartListenTime && System.currentTimeMillis() - dateToken <= 10000) {
            Point point = this.mScreenRealSize;
            // Rejects an image that fits the screen in neither orientation. With a 1080x2340
            // screen, 2340x1080 fits landscape and goes on to the keyword test, while 1200x2400
            // fits neither and returns false.
            if (point != null && ((width > point.x || height > point.y) && (height > point.x || width > point.y))) {
                return false;
            }
            if (!TextUtils.isEmpty(data)) {
                String lowerCase = data.toLowerCase();
                for (String key : KEYWORDS) {
                    if (lowerCase.contains(key)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    private Point getRealScreenSize() {
        Point point = null;
        try {
            point = new Point();
            WindowManager windowManager = (WindowManager) this.mContext.getSystemService(Context.WINDOW_SERVICE);
            Display defaultDisplay = windowManager.getDefaultDisplay();
            // From API 17 getRealSize is used; older versions try the raw size methods by
            // reflection, then fall back to the app-area width and height.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                defaultDisplay.getRealSize(point);
            } else {
                try {
                    Method getRawWidth = Display.class.getMethod("getRawWidth");
                    Method getRawHeight = Display.class.getMethod("getRawHeight");
                    point.set((Integer) getRawWidth.invoke(defaultDisplay), (Integer) getRawHeight.invoke(defaultDisplay));
                } catch (Exception e) {
                    point.set(defaultDisplay.getWidth(), defaultDisplay.getHeight());
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the lookup fails before a size is set, the Point stays at 0,0, and the size check
        // then rejects any image with a positive width or height.
        return point;
    }
}
