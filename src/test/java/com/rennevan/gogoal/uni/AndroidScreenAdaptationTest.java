package com.rennevan.gogoal.uni;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.InsetsController;
import android.view.InsetsState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AndroidScreenAdaptationTest {

    /**
     * A fully set-up activity, so its decor view is attached and has a view root with an insets
     * controller.
     */
    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void platformCutoutIsReportedAsP() {
        Activity activity = activity();
        InsetsController insets = activity.getWindow().getDecorView().getViewRootImpl().getInsetsController();
        InsetsState state = new InsetsState(insets.getState(), true);
        // The cutout's bounding rectangle spans x from 100 to 220 and y from 0 to 80 at the top
        // edge.
        state.setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(100, 0, 220, 80), null, null));
        insets.onStateChanged(state);
        // Idling the main looper lets the inset change reach the views before the adaptation check
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        AndroidScreenAdaptation.StartScreenAdapation(activity);
        // The platform path reports width and height of the cutout: 220 minus 100 is 120, and 80.
        assertEquals(Arrays.asList("AppEntryManager.ScreenAdaptation _P(120|80)"), UnityLog.messages());
    }

    @Test
    public void makerNotchIsReportedAndNoNotchSendsNothing() {
        AndroidScreenAdaptation.StartScreenAdapation(activity());
        // A plain test device has no notch, so nothing at all is sent.
        assertEquals(Collections.emptyList(), UnityLog.messages());

        ShadowBuild.setManufacturer("OPPO");
        shadowOf(activity().getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        // With this feature and property set, the expected report is ScreenAdaptation(0|80).
        ShadowSystemProperties.override("ro.oppo.screen.heteromorphism", "0,0;100,80");
        AndroidScreenAdaptation.StartScreenAdapation(activity());
        ShadowBuild.setManufacturer("Xiaomi");
        // The second maker's case reports the system status bar height as its notch height, looked
        // up below the same way.
        ShadowSystemProperties.override("ro.miui.notch", "1");
        AndroidScreenAdaptation.StartScreenAdapation(activity());
        int statusBar = Resources.getSystem().getDimensionPixelSize(
                Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
        assertEquals(Arrays.asList("AppEntryManager.ScreenAdaptation(0|80)",
                "AppEntryManager.ScreenAdaptation(0|" + statusBar + ")"), UnityLog.messages());
    }
}
