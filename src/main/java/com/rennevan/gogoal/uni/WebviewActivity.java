/*
 * Hosts a WebView page for the Unity game and bridges it both ways. onCreate reads Intent extras
 * to pick orientation, title-bar color, a game-style or titled layout and immersive mode. It
 * builds the views through initView and initWebView, then loads the URL with auth headers, a POST
 * body or a plain GET, and starts the shake detector. The page calls back through methods exposed
 * as the JavaScript object goApp, which forward balances and navigation to the Unity object
 * AppEntryManager via UnitySendMessage, while sendMessageToJs runs script in the page. onDestroy
 * unregisters the accelerometer listener that sensor registered.
 */
package com.rennevan.gogoal.uni;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevan.gogoal.uni.ui.activity.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebviewActivity extends Activity {

    /**
     * Intent extra keys read in onCreate; all values are strings, and flag-style extras are
     * compared against "1".
     */
    public static final String ACTION_URL = "ACTION_URL";
    public static final String ACTION_POST_DATA = "ACTION_POST_DATA";
    public static final String ACTION_PORTRAIT = "ACTION_PORTRAIT";  //横竖屏.

    public static final String ACTION_FULLSCREEN = "ACTION_FULLSCREEN";  //是否全屏.
    public static final String ACTION_DETAULT_DATA = "ACTION_DETAULT_DATA";
    public static final String ACTION_TYPE_GAME = "ACTION_TYPE_GAME";//是否是游戏
    public static final String ACTION_TitleColor = "ACTION_TitleColr";//标题栏颜色


    /**
     * ARGB color for the title bar, decided in onCreate before initView reads it, so that order
     * must hold.
     */
    private int TitleColorInt;
    private Context mContext;
    private TextView mTvTitle;
    private  ImageView ivBackGame;
    private WebView mWebView;

    /**
     * Value of the ACTION_TYPE_GAME extra that selects the floating back button layout instead of
     * the title bar.
     */
    private final String TYPE_GAME = "1"; //游戏
    /**
     * Last time in milliseconds that HoldBalance was called by the page.
     */
    private long mRefreshTime = 0;  //刷新时间

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Orientation is forced only when the extra is present: "1" means landscape and any other
        // value portrait. When the extra is absent, the manifest orientation and the system bars
        // are left untouched.
        String isPortrait = getIntent().getStringExtra(ACTION_PORTRAIT);
        if (isPortrait != null) {
            // Lets content lay out under the now transparent status bar, which is why the titled
            // layout offsets itself with getStatusBarHeight.
            fullScreen(this, false);
            if (isPortrait.equals("1")) {
                Log.i("UnityWebView", "横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                Log.i("UnityWebView", "竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        String titleColor = getIntent().getStringExtra(ACTION_TitleColor);
        // The custom color is used only when an orientation extra was also given; otherwise the
        // bar stays white. Color.parseColor throws on a string it cannot read, and nothing here
        // catches it.
        if (isPortrait != null && !TextUtils.isEmpty(titleColor)) {
            TitleColorInt=Color.parseColor(titleColor);
        }else{
            TitleColorInt=Color.WHITE;
        }



        String defaultData = getIntent().getStringExtra(ACTION_DETAULT_DATA);

        String isGame = getIntent().getStringExtra(ACTION_TYPE_GAME);
        String isFullScreen = getIntent().getStringExtra(ACTION_FULLSCREEN);
        // initView calls equals on both strings, so the ACTION_TYPE_GAME and ACTION_FULLSCREEN
        // extras must be present. It also creates mWebView, which every load below needs.
        initView(isGame, isFullScreen);

        String url = getIntent().getStringExtra(ACTION_URL);
        String postData = getIntent().getStringExtra(ACTION_POST_DATA);

        // There are three load modes in priority order: header JSON wins over a POST body, which
        // wins over a plain GET.
        if (defaultData != null && !TextUtils.isEmpty(defaultData)) {
            try {
                // defaultData must be a JSON object with both "Authorization" and
                // "accept-language" keys. If either key is missing, getString throws and the page
                // loads without headers.
                JSONObject obj = new JSONObject(defaultData);
                String token = obj.getString("Authorization");
                String language =obj.getString("accept-language");

                Log.i("UnityWebView", "language=" + language);
                Map<String, String>map=new HashMap<>();
                map.put("Authorization", token);
                map.put("accept-language", language);
                mWebView.loadUrl(url,map);

            } catch (JSONException e) {
                e.printStackTrace();
                mWebView.loadUrl(url);
            }
        } else if (postData != null && postData.length() > 0) {
            // The POST body is sent as the string's bytes in the platform default charset.
            mWebView.postUrl(url, postData.getBytes());
        } else {
            mWebView.loadUrl(url);
        }

        // Starts the shake listener only after the WebView exists, since shakes are delivered to
        // the page.
        sensor();

        Log.i("UnityWebView", "ACTION_URL:" + url + "，postdata：" + postData + " portrait= " + isPortrait);
    }

    //use to reset url
    public void setUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Builds the root layout in code, with every size scaled from a 750 by 1334 design. On a 1080
     * by 1920 screen, screenW is 1.44 and screenH about 1.44, so the 54-unit back button becomes
     * 77 px and its 30-unit top margin 43 px.
     */
    public  void initView(String isGame, String isFullScreen) {
        mContext = this;


        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float screenW = dm.widthPixels / 750f; //按750x1334的设计尺寸缩放
        float screenH = dm.heightPixels / 1334f;

        mWebView = new WebView(mContext);
        RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        relativeLayout.addView(mWebView, flp);
        Log.i("UnityWebView", "0000000000000:" + isGame);

        // Game mode overlays a back button on a WebView that fills the whole screen; other modes
        // stack a title bar above the WebView.
        if (isGame.equals(TYPE_GAME)) {  //游戏
            Log.i("UnityWebView", "111111111111111111111111111");

            ivBackGame = new ImageView(mContext);
            int defaultBackHeight = (int) (54 * screenW);
            int defaultBackWidth = (int) (54 * screenW);

            RelativeLayout.LayoutParams lpBack = new RelativeLayout.LayoutParams(defaultBackHeight, defaultBackWidth);
            lpBack.leftMargin = (int) (10 * screenW);
            lpBack.topMargin = (int) (30 * screenH);
            // The drawable is looked up by name in the app's package at run time; a name that is
            // not found gives id 0.
            int backIconId = getResources().getIdentifier(MainActivity.GetPackageName(this) + ":drawable/back_bg_blue", null, null);
            ivBackGame.setBackgroundResource(backIconId);
            relativeLayout.addView(ivBackGame, lpBack);
            // The back button only closes this activity; HideBack can hide it from the page.
            ivBackGame.setOnClickListener(v->{
                finish();
            });
        } else {

            //上面的标题栏
            ImageView imageView = new ImageView(mContext);
            int defaultIconId = getResources().getIdentifier(MainActivity.GetPackageName(this) + ":drawable/black_default", null, null);
            imageView.setImageResource(defaultIconId);
            imageView.setPadding((int) (10 * screenW), (int) (20 * screenH), (int) (10 * screenW), (int) (20 * screenH));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            RelativeLayout relativeLayoutTop = new RelativeLayout(mContext);
            relativeLayoutTop.setBackgroundColor(TitleColorInt);
            RelativeLayout.LayoutParams flp2 = new RelativeLayout.LayoutParams((int) (41 * screenW), (int) (73 * screenH));

            relativeLayoutTop.addView(imageView,flp2);
            // Id 1 is the anchor for the BELOW rule on the WebView params, so both must use the
            // same id.
            relativeLayoutTop.setId(1);  //webview排在这个view下面

            RelativeLayout.LayoutParams flp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (74 * screenH));
            // Pushes the bar below the status bar, since the window may draw under it after
            // fullScreen.
            flp1.topMargin = getStatusBarHeight(this);
            relativeLayout.addView(relativeLayoutTop, flp1);


            mTvTitle = new TextView(mContext);
            mTvTitle.setTextSize((int) (15 * screenW));
            mTvTitle.setTextColor(Color.BLACK);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            relativeLayoutTop.addView(mTvTitle, layoutParams);
            // flp is the object the WebView was already added with, so this rule still applies
            // once requestLayout lays the view out again.
            flp.addRule(RelativeLayout.BELOW, 1);

            mWebView.requestLayout();
        }

        setContentView(relativeLayout);
        // initWebView runs after the views exist, so its callbacks find mTvTitle or ivBackGame
        // already set for the chosen mode.
        initWebView();

      //  1 全屏
        Log.e("UnityWebView", "fullScreen = " + isFullScreen);
        // Only "1" switches to sticky immersive mode; any other value keeps the system bars.
        if (isFullScreen.equals("1")) {
            initWindow();
        }

    }

    //全屏
    public  void initWindow() {
        // Reads the current flags so that the change is made only when the decor view is not
        // already in exactly this immersive combination.
        int newUiOptions = getWindow().getDecorView().getSystemUiVisibility();

        if (newUiOptions == View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                || newUiOptions != (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)) {

            // This snippet hides the system bars.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Sticky immersive hides the status and navigation bars; a swipe shows them
                // briefly before they hide again.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }

            //不锁屏

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void initWebView() {

        // Page events drive Unity: each finished page or intercepted navigation tells
        // AppEntryManager to hide its loading mask.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                Log.i("Unity", "WebViewHideLoadMask onPageFinished");
                // Sent on every page finish, including inner navigations, with an empty message
                // body.
                UnityPlayer.UnitySendMessage("AppEntryManager", "WebViewHideLoadMask", "");

                // mTvTitle is only created in the titled layout, so game mode skips this step.
                if (mTvTitle != null) {
                    mTvTitle.setText(view.getTitle());
                }
            }



            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.i("Unity", "shouldOverrideUrlLoading WebResourceRequest");
                UnityPlayer.UnitySendMessage("AppEntryManager", "WebViewHideLoadMask", "");
                // The platform default for this overload calls the String overload below with the
                // request URL, so its routing rules apply here too.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("Unity", "shouldOverrideUrlLoading url");
                UnityPlayer.UnitySendMessage("AppEntryManager", "WebViewHideLoadMask", "");
                // An empty URL is consumed so that the WebView does nothing.
                if (TextUtils.isEmpty(url)) {
                    return true;
                }

                if (url.startsWith("http:") || url.startsWith("https:")) {
                    // Web links load inside this same WebView rather than an external browser, and
                    // Unity also receives the URL.
                    mWebView.loadUrl(url);
                    UnityPlayer.UnitySendMessage("AppEntryManager", "WebViewEntryApp", url);

                    return true;
                }


                //通知游戏主界面.
                if (url.startsWith("goalon")) {
                    // A URL starting with "goalon" closes this page and hands the URL to Unity so
                    // the game screen can act on it.
                    finish();

                    UnityPlayer.UnitySendMessage("AppEntryManager", "WebViewEntryApp", url);
                    return true;
                }

                // Any other scheme is left to the WebView's default handling.
                return false;
            }
        });


        // Exposes every @JavascriptInterface method below to the page as window.goApp. These calls
        // arrive on a background thread, not the UI thread.
        mWebView.addJavascriptInterface(this, "goApp");

        WebSettings webSetting = mWebView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookie = CookieManager.getInstance();
            // Lets pages from other hosts inside this WebView set and send cookies; this API needs
            // Lollipop.
            cookie.setAcceptThirdPartyCookies(mWebView, true);
        }
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webSetting.setJavaScriptEnabled(true);

        webSetting.setDomStorageEnabled(true);

        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setLoadWithOverviewMode(true);

        webSetting.setUseWideViewPort(true);
        // 设置可以支持缩放

        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        // 不显示缩放按钮
        webSetting.setDisplayZoomControls(false);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setSupportMultipleWindows(true);

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onExceededDatabaseQuota(
                    String url,
                    String databaseIdentifier,
                    long quota,
                    long estimatedDatabaseSize,
                    long totalQuota,
                    WebStorage.QuotaUpdater quotaUpdater) {
                // Grants 5 MB (5 × 1024 × 1024 = 5,242,880 bytes) whenever the page's database
                // outgrows its quota.
                quotaUpdater.updateQuota(1024 * 1024 * 5);
            }
        });

        //设置是否允许通过 file url加载的Javascript读取本地文件
        webSetting.setAllowFileAccessFromFileURLs(false);
        //设置是否允许访问文件
        webSetting.setAllowFileAccess(true);
        webSetting.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks http subresources on https pages.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);  //缓存

        /*  HTML5 API flags  */
        webSetting.setDatabaseEnabled(true);
        webSetting.setSavePassword(true);

        // Sets the application cache limit to 8 MB, which is 8,388,608 bytes.
        webSetting.setAppCacheMaxSize(1024 * 1024 * 8);
        webSetting.setAppCacheEnabled(true);
        // One app-private directory named "database" serves as the app cache, geolocation and
        // database path, so all three share the same files.
        String appCachePath = mWebView.getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSetting.setAppCachePath(appCachePath);
        webSetting.setGeolocationDatabasePath(appCachePath);
        webSetting.setDatabasePath(appCachePath);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);

        webSetting.setGeolocationEnabled(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
    }

    /**
     * Both spellings let the page close this activity.
     */
    @JavascriptInterface
    public void back(String param) {
        finish();
    }

    @JavascriptInterface
    public void Back(String param) {
        finish();
    }


    @JavascriptInterface
    public void HoldBalance(String param) {
        // Unity receives the millisecond time multiplied by 1000 as text; for example,
        // 1,700,000,000,000 ms becomes "1700000000000000".
        mRefreshTime = System.currentTimeMillis();
        UnityPlayer.UnitySendMessage("AppEntryManager", "WebviewRefreshTime", String.valueOf(mRefreshTime * 1000));
    }
    @JavascriptInterface
    public void HideBack(String param) {
        // View changes must run on the UI thread, since bridge calls arrive on a background
        // thread.
        runOnUiThread(() -> {
            // ivBackGame exists only in game mode, so in titled mode this does nothing.
            if(ivBackGame!=null){
                ivBackGame.setVisibility(View.GONE);
            }
        });
    }

    @JavascriptInterface
    public void InsufficientCoin(String param) {
        runOnUiThread(() -> {

        });
    }

    /**
     * Replies through a callback named by the page: param {"success":"onH"} runs
     * javascript:onH('{"statusBarHeight":30}'). The height is always the fixed 30, not the result
     * of getStatusBarHeight.
     */
    @JavascriptInterface
    public void GetStatusBarHeight(String param) {
        runOnUiThread(() -> {
            try {
                // A param that is not JSON throws and is only logged, so the page gets no reply.
                JSONObject jsonObject = new JSONObject(param);
                String success = jsonObject.optString("success");
                JSONObject data = new JSONObject();
                data.put("statusBarHeight",30);
                String func = String.format("javascript:%s('%s')", success, data.toString());
                sendMessageToJs(func);
            } catch (Exception err) {
                Log.e("UnityWebView", "InsufficientCoin err2222 = " + err.getLocalizedMessage());
            }
        });
    }

    /**
     * param is parsed as JSON. When its text contains "data", that key's value is itself a JSON
     * string that is parsed again, and base64, width and height are read with defaults of empty
     * and 0.
     */
    @JavascriptInterface
    public void Share(String param) {
        Log.e("UnityWebView", "InsufficientCoin param = " + param);
        runOnUiThread(() -> {
            try {
                JSONObject jsonObject = new JSONObject(param);
                // "data" is searched in the raw text, so the word anywhere in the payload triggers
                // the branch. If the key is absent, getString throws and the catch logs it.
                if (param.contains("data")) {
                    String dataStr = jsonObject.getString("data");
                    Log.e("UnityWebView", "InsufficientCoin dataStr = " + dataStr);
                    JSONObject data = new JSONObject(dataStr);
                    String base64 = data.optString("base64");
                    int width = data.optInt("width");
                    int height = data.optInt("height");
                    Log.e("UnityWebView", "InsufficientCoin data = " + data);

                }
            } catch (Exception err) {
                Log.e("UnityWebView", "InsufficientCoin err2222 = " + err.getLocalizedMessage());
            }
        });
    }


    /**
     * Pushes balances to Unity. It runs on the bridge thread and does nothing once the activity is
     * finishing.
     */
    @JavascriptInterface
    public void UpdateBalance(String param) {

        Log.i("UnityWebView", "UpdateBalance = " + param);
        if (WebviewActivity.this.isFinishing()) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(param);
            // Key presence is tested by substring on the raw text, so {"data":{"coin":"12"}}
            // unwraps to the inner object and sends "12" as WebViewCoinCallBackData.
            if (param.contains("data")) {
                jsonObject = jsonObject.getJSONObject("data");

            }
            if (param.contains("coin")) {

                 // getString also returns numbers as text, so coin 12 arrives in Unity as "12". A
                 // word found in the text but missing as a key throws, and the remaining sends are
                 // skipped.
                 UnityPlayer.UnitySendMessage("AppEntryManager", "WebViewCoinCallBackData", jsonObject.getString("coin"));

            }
            if (param.contains("diamond")) {
                UnityPlayer.UnitySendMessage("AppEntryManager", "WebViewDiamondCallBackData", jsonObject.getString("diamond"));
            }
            if (param.contains("money")) {

                 UnityPlayer.UnitySendMessage("AppEntryManager", "WebViewMoneyCallBackData", jsonObject.getString("money"));
            }
            if (param.contains("coupon")) {

                jsonObject.getDouble("coupon");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //在h5页面中执行js.
    public void sendMessageToJs(String value) {
        // Does nothing before initView has created the WebView.
        if (mWebView != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                // Older WebViews run script only through a javascript: URL load. Newer ones use
                // evaluateJavascript, which must be called on the UI thread.
                mWebView.loadUrl(value);
            } else {
                mWebView.evaluateJavascript(value, result -> { });
            }
        }
    }


    //全屏
    public static void fullScreen(Activity context, boolean enable) {
        // On Lollipop and later, the bars turn transparent and content extends under them. On
        // KitKat, only the status bar turns translucent, and older versions are left alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = context.getWindow();
                View decorView = window.getDecorView();
                if (enable) {
                    // The light status bar flag asks for dark status icons, suited to a light page
                    // behind them.
                    int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    decorView.setSystemUiVisibility(option);
                } else {
                    int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    decorView.setSystemUiVisibility(option);
                }
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
            } else {
                Window window = context.getWindow();
                WindowManager.LayoutParams winParams = window.getAttributes();
                int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                winParams.flags |= bits;
                window.setAttributes(winParams);
            }
        }
    }


    //摇一摇.
    public void sensor() {
        // Any failure while setting up the listener is logged and leaves shake detection off.
        try {
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            mSensorListener = new SensorEventListener() {   //实例化加速度传感器监听器
                @Override
                public void onSensorChanged(SensorEvent event) {
                    float[] values = event.values;
                    float x = Math.abs(values[0]);
                    float y = Math.abs(values[1]);
                    float z = Math.abs(values[2]);
                    // Gravity alone gives about 9.8 m/s², so one axis must exceed 30 m/s² in
                    // absolute value, which takes a hard shake.
                    if (x > 30 || y > 30 || z > 30) {
                        // 摇一摇
                        if (mLastShakeTime == 0 || System.currentTimeMillis() - mLastShakeTime > 1000) {
                            mLastShakeTime = System.currentTimeMillis();
                            //通知h5页面.
                            try {
                                // Calls the page's global gowebShake function with an empty
                                // string.
                                String func = String.format("javascript:gowebShake('%s')", "");
                                sendMessageToJs(func);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int i) {

                }
            };
            // Without a Handler, the callbacks arrive on the main thread, which lets
            // sendMessageToJs call evaluateJavascript. The fastest rate delivers every sample.
            mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST);  //注册监听器
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Time of the last accepted shake; 0 means none yet.
     */
    private long mLastShakeTime;
    private SensorManager mSensorManager;
    private SensorEventListener mSensorListener;

    @Override
    protected void onDestroy() {
        if (mSensorManager != null) {
            // Unregisters here so that the sensor service stops calling into a destroyed activity.
            mSensorManager.unregisterListener(mSensorListener);
        }
        super.onDestroy();
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(final Activity activity) {
        // Tries several sources in order and returns pixels, falling back to 60 when no source
        // gives a positive value.
        int statusHeight = 0;
        try {
            Resources resources = activity.getResources();
            // A notch height dimen, when the platform defines one, is the first candidate.
            int notchHeightResourceId = resources.getIdentifier("notch_height", "dimen", "android");
            if (notchHeightResourceId > 0) {
                statusHeight = resources.getDimensionPixelSize(notchHeightResourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

       try {
            // When present, a vendor notch utility loaded by reflection replaces any earlier
            // value, taking index 1 of its returned array. On devices without it, the exception is
            // logged and ignored.
            Class<?> hwNotchSizeUtil = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("getNotchSize");

            statusHeight = ((int[]) get.invoke(hwNotchSizeUtil))[1];
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            //需要Android 9.0 及以上版本
            if (statusHeight <= 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Used only when nothing positive was found yet. Before the window is attached,
                // the insets or cutout can be null, and the resulting exception is caught.
                statusHeight = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout().getSafeInsetTop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        if (statusHeight <= 0) {
            try {
                // The standard status bar dimen from the system resources is the last real source.
                Resources resources = Resources.getSystem();
                int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusHeight = resources.getDimensionPixelSize(resourceId);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        if (statusHeight <= 0) {
            // Fixed fallback in pixels.
            statusHeight = 60;
        }
        return statusHeight;
    }
}
