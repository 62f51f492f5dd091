/*
 * Drives WebviewActivity under Robolectric: how it loads its URL, its WebView settings, its back
 * controls, link handling, the "goApp" JavaScript bridge and shake detection. launch builds an
 * intent with the URL, the game flag, fullscreen "1" and optional extra pairs, then takes the
 * activity through setup. page and webView reach into the content view and assume a fixed layout:
 * the WebView is the first child of the page root, and the back button or title bar is the second.
 * Results are read back through Robolectric's WebView shadow and through UnityLog.
 */
package com.rennevan.gogoal.uni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
    private static final String URL = "https://example.com/shop";

    /**
     * extras alternate between a name and a value, so the count must be even, or extras[i + 1]
     * throws ArrayIndexOutOfBoundsException.
     */
    private ActivityController<WebviewActivity> launch(String isGame, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra(WebviewActivity.ACTION_URL, URL)
                .putExtra(WebviewActivity.ACTION_TYPE_GAME, isGame)
                .putExtra(WebviewActivity.ACTION_FULLSCREEN, "1");
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup runs the activity through create, start and resume, so its views exist when the
        // helpers look them up.
        return Robolectric.buildActivity(WebviewActivity.class, intent).setup();
    }

    private WebviewActivity start(String isGame, String... extras) {
        return launch(isGame, extras).get();
    }

    private static ViewGroup page(WebviewActivity activity) {
        // The first child of android.R.id.content is the layout that the activity set.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static WebView webView(WebviewActivity activity) {
        return (WebView) page(activity).getChildAt(0);
    }

    @Test
    public void loadsByGetPostOrWithHeaders() {
        assertEquals(URL, shadowOf(webView(start("1"))).getLastLoadedUrl());

        // When post data is given, no plain loadUrl call is expected to be recorded.
        assertNull(shadowOf(webView(start("1", WebviewActivity.ACTION_POST_DATA, "a=1"))).getLastLoadedUrl());

        // The JSON object is expected to become the extra request headers exactly, with the case
        // of each key kept.
        WebView withHeaders = webView(start("1", WebviewActivity.ACTION_DETAULT_DATA,
                "{\"Authorization\":\"Bearer t\",\"accept-language\":\"en\"}"));
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer t");
        headers.put("accept-language", "en");
        assertEquals(URL, shadowOf(withHeaders).getLastLoadedUrl());
        assertEquals(headers, shadowOf(withHeaders).getLastAdditionalHttpHeaders());
    }

    @Test
    public void fileUrlsReachNoOtherFilesOrOriginsAndSecurePagesNoPlainResources() {
        WebSettings settings = webView(start("1")).getSettings();
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());
        assertFalse(settings.getAllowFileAccessFromFileURLs());
        // File pages may not read other files or other origins, and secure pages may not load
        // plain http resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
    }

    @Test
    public void gameLayoutHasTheBackButtonAndTitleLayoutTheBackIcon() {
        WebviewActivity game = start("1");
        // In the game layout the back control is the page root's second child, drawn from
        // back_bg_blue. Clicking it finishes the activity.
        ImageView back = (ImageView) page(game).getChildAt(1);
        assertEquals(R.drawable.back_bg_blue, shadowOf(back.getBackground()).getCreatedFromResId());
        back.performClick();
        assertTrue(game.isFinishing());

        // Game flag "0" with portrait "0" selects the title layout. There the icon is the first
        // child of the title bar, which is the root's second child.
        WebviewActivity titled = start("0", WebviewActivity.ACTION_PORTRAIT, "0", WebviewActivity.ACTION_TitleColor, "#FF0000");
        ImageView icon = (ImageView) ((ViewGroup) page(titled).getChildAt(1)).getChildAt(0);
        assertEquals(R.drawable.black_default, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.performClick();
        assertTrue(titled.isFinishing());
    }

    @Test
    public void linksAreLoadedOrReportedOrKept() {
        WebviewActivity activity = start("1");
        WebView webView = webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // An http link is handled in place: the call returns true, the same WebView loads the
        // link, and Unity is told through WebViewEntryApp.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://example.com/next"));
        assertEquals("http://example.com/next", shadowOf(webView).getLastLoadedUrl());
        // An empty URL is also consumed, while mailto is passed back to the WebView without
        // finishing the activity. isFinishing is checked here because the goalon link below does
        // finish it.
        assertTrue(client.shouldOverrideUrlLoading(webView, ""));
        assertFalse(client.shouldOverrideUrlLoading(webView, "mailto:a@b.c"));
        assertFalse(activity.isFinishing());
        assertTrue(client.shouldOverrideUrlLoading(webView, "goalon://purchase"));
        assertTrue(activity.isFinishing());
        assertTrue(UnityLog.messages().containsAll(Arrays.asList(
                "AppEntryManager.WebViewEntryApp(http://example.com/next)",
                "AppEntryManager.WebViewEntryApp(goalon://purchase)")));
    }

    @Test
    public void pageBridgeReachesUnityAndAnswersThePage() {
        WebviewActivity activity = start("1");
        WebView webView = webView(activity);
        // The activity itself is the object registered under the name "goApp".
        WebviewActivity goApp = (WebviewActivity) shadowOf(webView).getJavascriptInterface("goApp");

        // The balance JSON is split into three Unity messages, in the order coin, diamond, money.
        // subList(0, 3) holds only if setup sent nothing to Unity.
        goApp.UpdateBalance("{\"data\":{\"coin\":\"10\",\"diamond\":\"2\",\"money\":\"3.5\"}}");
        goApp.HoldBalance("");
        assertEquals(Arrays.asList("AppEntryManager.WebViewCoinCallBackData(10)",
                "AppEntryManager.WebViewDiamondCallBackData(2)", "AppEntryManager.WebViewMoneyCallBackData(3.5)"),
                UnityLog.messages().subList(0, 3));
        // The refresh message's argument changes from run to run, so only its prefix is checked.
        assertTrue(UnityLog.messages().get(3).startsWith("AppEntryManager.WebviewRefreshTime("));

        goApp.GetStatusBarHeight("{\"success\":\"onHeight\"}");
        // The success field names the page function to call back. Its answer is a JSON string
        // inside a javascript: URL.
        assertEquals("javascript:onHeight('{\"statusBarHeight\":30}')", shadowOf(webView).getLastEvaluatedJavascript());

        goApp.HideBack("");
        // HideBack sets the back control to GONE, which removes it from the layout as well as
        // hiding it.
        assertEquals(View.GONE, page(activity).getChildAt(1).getVisibility());
        goApp.back("");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shakeTellsThePage() {
        // The accelerometer is added before launch, so the activity finds it when it registers for
        // events.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensors.addSensor(accelerometer);
        ActivityController<WebviewActivity> page = launch("1");
        WebView webView = webView(page.get());
        // A reading of 40 on x, far above gravity, is expected to count as a shake and call
        // gowebShake in the page.
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{40, 0, 9}).build());
        assertEquals("javascript:gowebShake('')", shadowOf(webView).getLastEvaluatedJavascript());

        // Tearing the activity down must unregister its sensor listener.
        page.pause().stop().destroy();
        assertTrue(shadowSensors.getListeners().isEmpty());
    }
}
