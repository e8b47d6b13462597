/*
 * Keeps one shared ad controller that turns online config into an ordered playlist of channel
 * codes for each ad type. It hands each show request to the channel adapter at the head of that
 * playlist, and reorders the playlist after each finished show so that each channel's share of
 * plays tracks its configured weight. init starts the online config and registers a callback
 * object. initAdvertLists builds the interstitial, video, banner and native playlists, and
 * initAdverts creates every adapter and preloads the types whose playlists hold that adapter's
 * code. Show requests run as tasks on the UI thread with listener objects, and onShowEnd feeds
 * play counts back into sortAdverts. The same method that creates the adapters can also post
 * cached error messages as a signed JSON report.
 */
package com.drateno.advert.channel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateno.advert.AdEventListener;
import com.drateno.advert.ChannelAdapter;
import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.NativeCallback;
import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.config.AdvertConfigUtils;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.entity.AdvertType;
import com.drateno.advert.factory.ChannelFactory;
import com.drateno.advert.onlineconfig.OnlineConfigItem;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.analytics.api.AnalyticsBridge;
import com.drateno.core.Logger;
import com.drateno.core.PermissionUtils;
import com.drateno.core.SdkUtils;
import com.drateno.core.SignUtils;
import com.drateno.core.ToggleState;
import com.drateno.http.HttpManager;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.drateno.onlineconfig.OnlineConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertHelper {
    private static AdvertHelper instance;

    private AdvertHelper() {
    }

    /**
     * Synchronized so that two threads racing on the first call still get one instance; the fields
     * below have no locking of their own.
     */
    public static synchronized AdvertHelper getInstance() {
        if (instance == null) {
            instance = new AdvertHelper();
        }
        return instance;
    }

    /**
     * Stays null until setPrivacy runs. initAdverts passes it to each adapter only when it is
     * non-null, so it must be set before that method runs to have any effect there.
     */
    ToggleState privacy;

    /**
     * One entry per channel code in a type's item list. percentage holds a share between 0 and 1
     * of the summed weights, or -1 when the weight is empty or "-1". A maxCount of -1 means no
     * cap. playedCount only grows in memory through onShowEnd and is not stored.
     */
    public final class AdvertItem {
        public String code;
        // 投放比例
        public float percentage;
        // 单个渠道广告展示最大次数
        public int maxCount;
        // 展示次数
        public int playedCount = 0;
    }

    /**
     * Each ad type has two lists. The codes list is the playlist, and show methods always take
     * index 0. The items list holds the weights and counts that sortAdverts uses to rebuild the
     * codes list in place. The show count is the divisor for each item's played share.
     */
    ArrayList<String> interstitialCodes = new ArrayList<String>();
    ArrayList<AdvertItem> interstitialItems = new ArrayList<AdvertItem>();
    int interstitialShowCount = 0;
    /**
     * Starts at 0, so the first interval check in showInterstitialAd compares the interval with
     * the full epoch time and passes for any realistic interval.
     */
    long lastInterstitialShowTime = 0;

    ArrayList<String> videoCodes = new ArrayList<String>();
    ArrayList<AdvertItem> videoItems = new ArrayList<AdvertItem>();
    int videoShowCount = 0;

    ArrayList<String> bannerCodes = new ArrayList<String>();
    ArrayList<AdvertItem> bannerItems = new ArrayList<AdvertItem>();
    int bannerShowCount = 0;

    ArrayList<String> nativeCodes = new ArrayList<String>();
    ArrayList<AdvertItem> nativeItems = new ArrayList<AdvertItem>();
    int nativeShowCount = 0;
    long lastNativeShowTime = 0;

    /**
     * Built once by initSplashAdList and never reordered by onShowEnd, which has no splash branch.
     * splashShowAllTimes is read back from stored preferences.
     */
    ArrayList<String> splashCodes = new ArrayList<String>();
    int splashShowAllTimes = 0;

    /**
     * adListLoaded is set before the region check in initAdvertLists, so a call that returned
     * early still blocks every later call. bannerHidden is set by hideBannerAd and removeBannerAd
     * and cleared by showBanner.
     */
    boolean adListLoaded = false;
    private boolean initialized = false;
    boolean bannerHidden = false;
    /** Holds the banner rotation's pending step, which a new showBanner drops. */
    final Handler bannerRotation = new Handler(Looper.getMainLooper());

    /**
     * Each test button gets its own listener instance that carries the button, the activity and
     * the info text view the panel shows.
     */
    private static void bindClickListener(Activity activity, Button button, final TextView output) {
        button.setOnClickListener(new AdClickListener(button, activity, output));
    }

    /**
     * Static, so the panel outlives the activity that built it; showTestPanel rebuilds it when its
     * content belongs to a different activity.
     */
    static PopupWindow testPanel;

    /**
     * initialized is set only after the arguments pass the check, so a call with a null activity
     * or empty key can be retried. The online config is initialized before its listener is
     * registered, and the listener receives this helper, the activity and the key.
     */
    public final void init(final Activity activity, final String appKey) {
        if (initialized) {
            Logger.debug("Drateno Ad core has been initialized");
            return;
        }
        if (activity == null || TextUtils.isEmpty(appKey)) {
            Logger.error("Drateno Ad initialization failed, activity is null or appKey is null, please check your code.");
            return;
        }
        initialized = true;
        OnlineConfigManager.getInstance().init(activity, appKey);
        OnlineConfigManager.getInstance().setListener(new OnlineConfigCallback(this, activity, appKey));
    }

    /**
     * Runs its steps in a fixed order: a permission request, a test-mode button, analytics setup,
     * an optional error report, then per-adapter setup. The per-type init only happens for codes
     * already in the playlists, so initAdvertLists must run first or no type-specific init or
     * preload takes place.
     */
    static void initAdverts(AdvertHelper helper, Activity activity, String appKey) {
        if (AdvertConfigUtils.isPermissionRequestOn()) {
            Logger.verbose("Drateno Ad SDK will request the necessary permissions");
            PermissionUtils.requestPermissions(activity);
        }
        // The floating "Test Mode" button is only added on a test device whose source is "PA". It
        // is placed in the activity's content view, and its listener receives the activity.
        if (AdvertConfigUtils.isTestDevice(activity) && AdvertConfigUtils.getTestDeviceSource(activity).equals("PA")) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            Button testButton = new Button(activity);
            testButton.setText("Test Mode");
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            content.addView(testButton, params);
            testButton.setOnClickListener(new TestModeClickListener(activity));
        }
        boolean consent = Yodo1Advert.getPrivacy().getEnabled();
        // Analytics is started only when the privacy state is not visible and consent is enabled.
        // The same two values gate the error report below.
        if (!Yodo1Advert.getPrivacy().getVisible() && consent) {
            AnalyticsBridge.initSdk(activity, appKey);
        }

        // Fetched before the checks so that the response listener can be given the collector if a
        // report is sent.
        ErrorReporter collector = ErrorReporter.getInstance();
        boolean userConsent = Yodo1Advert.getPrivacy().getEnabled();
        // A report is posted only when all of these hold: the privacy state is not visible,
        // consent is enabled, the error-report switch is on, and cached error text exists under
        // the stored key.
        if (Yodo1Advert.getPrivacy().getVisible() || !userConsent) {
            Logger.debug("ErrorCollection 当前隐私未同意或者为儿童 错误信息收集开关关闭，暂停上报");
        } else if (!AdvertConfigUtils.isErrorReportOn()) {
            Logger.debug("ErrorCollection 错误信息收集开关关闭，暂停上报");
        } else {
            // The cached text is parsed as a JSON array further down. If parsing throws, the catch
            // only prints the trace and the request is still sent with whatever fields were put
            // before the failure, possibly an empty object.
            String errorMessages = SdkUtils.getString(activity, "Yodo1ErrorUpdataMsg");
            if (TextUtils.isEmpty(errorMessages)) {
                Logger.debug("ErrorCollection 本地无缓存信息，暂停上报");
            } else {
                // 0: no network, 1: wifi, 2: LTE outside roaming, 3: other mobile
                NetworkInfo networkInfo = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
                // Maps the connection to the label sent in "network": Wi-Fi becomes "wifi", LTE
                // while not roaming becomes "4g", any other mobile becomes "2g", and no connection
                // or another type becomes "net_error".
                int networkState;
                if (networkInfo != null) {
                    int type = networkInfo.getType();
                    if (type == ConnectivityManager.TYPE_WIFI) {
                        networkState = 1;
                    } else if (type == ConnectivityManager.TYPE_MOBILE) {
                        int subtype = networkInfo.getSubtype();
                        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                        // Roaming is read from the telephony service rather than from the network
                        // info. An LTE connection while roaming therefore falls to state 3 and is
                        // reported as "2g".
                        if (subtype == TelephonyManager.NETWORK_TYPE_LTE && !telephonyManager.isNetworkRoaming()) {
                            networkState = 2;
                        } else {
                            networkState = 3;
                        }
                    } else {
                        networkState = 0;
                    }
                } else {
                    networkState = 0;
                }
                String network = networkState == 1 ? "wifi" : networkState == 2 ? "4g" : networkState == 3 ? "2g" : "net_error";
                Locale locale;
                // Android N added a locale list, and the first entry is the primary one. Older
                // versions only expose the single deprecated locale field. Either way, country and
                // language come from that locale.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    locale = activity.getResources().getConfiguration().getLocales().get(0);
                } else {
                    locale = activity.getResources().getConfiguration().locale;
                }
                JSONObject report = new JSONObject();
                JSONObject data = new JSONObject();
                try {
                    JSONArray errors = new JSONArray(errorMessages);
                    data.put("game_appkey", appKey);
                    data.put("game_version", SdkUtils.getVersionName(activity));
                    data.put("channel", OnlineConfigManager.channel);
                    data.put("sdk_type", OnlineConfigManager.sdkType);
                    data.put("sdk_version", OnlineConfigManager.sdkVersion);
                    data.put("os", "android");
                    data.put("os_version", Build.VERSION.RELEASE);
                    data.put("device_id", SdkUtils.getDeviceId(activity));
                    data.put("device_name", Build.MODEL);
                    data.put("device_country_code", locale.getCountry());
                    data.put("device_language_code", locale.getLanguage());
                    data.put("network", network);
                    data.put("error", errors);
                    // One clock reading feeds both the signature and the "timestamp" field, so the
                    // two always agree.
                    long currentTimeMillis = System.currentTimeMillis();
                    report.put("record", "client_ad");
                    // The signature covers the record name, the same timestamp and a constant, so
                    // changing the record name here also means changing it in the signed string.
                    report.put("sign", SignUtils.sign("client_ad" + currentTimeMillis + "YOUR_SIGN_SECRET"));
                    report.put("timestamp", currentTimeMillis);
                    report.put("data", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String submitStr = report.toString();
                Logger.debug("ErrorCollection  上报信息 submitStr ： " + submitStr);
                // The JSON is sent as a plain-text POST body with request id 0, and the response
                // goes to an ErrorReportListener holding the collector and the activity.
                Request request = SdkUtils.createStringRequest("https://errors.example/feedback",
                        RequestMethod.POST);
                request.setDefineRequestBody(submitStr, "text/plain;charset=UTF-8");
                HttpManager.getInstance().request(0, request, new ErrorReportListener(collector, activity));
            }
        }

        // The four init events are sent once per call, whatever the playlists hold. The
        // per-channel events below are sent once for each non-null adapter.
        AnalyticsBridge.onEvent("InterstitialAdInit", "", "");
        AnalyticsBridge.onEvent("VideoAdInit", "", "");
        AnalyticsBridge.onEvent("BannerAdInit", "", "");
        AnalyticsBridge.onEvent("NativeAdInit", "", "");
        // For each registered adapter, privacy is applied before onCreate so the adapter has it
        // when it is created. Each ad type's init and preload runs only when that type's playlist
        // contains the adapter's key. Banners are only initialized here; showBannerByChannel later
        // requires a loaded banner.
        for (Map.Entry<String, ChannelAdapter> entry : ChannelFactory.getInstance().getAdapters().entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (helper.privacy != null) {
                entry.getValue().setPrivacy(helper.privacy, activity);
            }
            entry.getValue().onCreate(activity);
            AnalyticsBridge.onEvent("BannerAdInitChannel", entry.getKey(), "");
            AnalyticsBridge.onEvent("NativeAdInitChannel", entry.getKey(), "");
            AnalyticsBridge.onEvent("VideoAdInitChannel", entry.getKey(), "");
            AnalyticsBridge.onEvent("InterstitialAdInitChannel", entry.getKey(), "");
            if (helper.interstitialCodes.contains(entry.getKey())) {
                entry.getValue().initInterstitialAd(activity);
                helper.loadInterstitial(entry.getValue(), activity, entry.getKey());
            }
            if (helper.videoCodes.contains(entry.getKey())) {
                entry.getValue().initVideoAd(activity);
                helper.loadVideoAd(entry.getValue(), activity, entry.getKey());
            }
            if (helper.nativeCodes.contains(entry.getKey())) {
                entry.getValue().initNativeAd(activity);
                helper.reloadNativeAd(entry.getValue(), activity, entry.getKey());
            }
            if (helper.bannerCodes.contains(entry.getKey())) {
                entry.getValue().initBannerAd(activity);
            }
        }
    }

    /**
     * Does nothing on a second call. When isAdSwitchOnOutsideChina returns true it stops before
     * the channel factory is initialized and before any list is built. The factory is initialized
     * before the lists because initAdvertList drops every configured code that has no adapter.
     * Splash lists are not built here; they come from initSplashAdList.
     */
    static void initAdvertLists(AdvertHelper helper, Context context) {
        if (helper.adListLoaded) {
            Logger.debug("Drateno Ad list have been loaded");
            return;
        }
        helper.adListLoaded = true;
        if (AdvertConfigUtils.isAdSwitchOnOutsideChina(context)) {
            Logger.verbose("Drateno ads have been configured for simplified Chinese users only.");
            return;
        }
        Logger.debug("Initialize the Drateno Ads list...");
        ChannelFactory.getInstance().init(context);
        helper.interstitialShowCount = 0;
        helper.videoShowCount = 0;
        helper.bannerShowCount = 0;
        helper.nativeShowCount = 0;
        helper.initAdvertList(context, Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd);
        helper.initAdvertList(context, Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd);
        helper.initAdvertList(context, Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd);
        helper.initAdvertList(context, Yodo1OnlineConfigAgent.AdvertType.Platform_NativeAd);
    }

    /**
     * Counts one finished show, raises playedCount on the matching items and reorders that type's
     * playlist. The code is lowercased before matching, so only items whose stored code is already
     * lowercase are counted. Splash and other types fall through all branches unchanged.
     */
    static void onShowEnd(AdvertHelper helper, AdvertType advertType, String advertCode) {
        Logger.debug("Yodo1AdvertHelper, showEnd call ...");
        String code = advertCode.toLowerCase();
        if (advertType == AdvertType.Interstitial) {
            helper.interstitialShowCount++;
            Logger.debug("Yodo1AdvertHelper, Interstitial总共播放了" + helper.interstitialShowCount + "次");
            for (int i = 0; i < helper.interstitialItems.size(); i++) {
                AdvertItem bean = helper.interstitialItems.get(i);
                if (!TextUtils.isEmpty(bean.code) && bean.code.equals(code)) {
                    bean.playedCount++;
                    Logger.debug("Yodo1AdvertHelper, 当前[" + code + "]播放了" + bean.playedCount + "次");
                }
            }
            // Example with weights 0.75 for a and 0.25 for b: after the first show of a, the count
            // is 1 and a has played 1, so a's share of 1.0 is not below 0.75 and a goes to the
            // tail. b's share of 0 is below 0.25, so b goes first and the list becomes [b, a].
            sortAdverts(helper.interstitialItems, helper.interstitialCodes, helper.interstitialShowCount);
        } else if (advertType == AdvertType.Video) {
            helper.videoShowCount++;
            Logger.debug("Yodo1AdvertHelper, Video总共播放了" + helper.videoShowCount + "次");
            for (int i = 0; i < helper.videoItems.size(); i++) {
                AdvertItem bean = helper.videoItems.get(i);
                if (!TextUtils.isEmpty(bean.code) && bean.code.equals(code)) {
                    bean.playedCount++;
                    Logger.debug("Yodo1AdvertHelper, 当前[" + code + "]播放了" + bean.playedCount + "次");
                }
            }
            sortAdverts(helper.videoItems, helper.videoCodes, helper.videoShowCount);
        } else if (advertType == AdvertType.Banner) {
            helper.bannerShowCount++;
            Logger.debug("Yodo1AdvertHelper, Banner总共播放了" + helper.bannerShowCount + "次");
            // Unlike the interstitial and video loops, the banner and native loops do not check
            // for an empty code before calling equals, so every item code must be non-null here.
            for (int i = 0; i < helper.bannerItems.size(); i++) {
                AdvertItem bean = helper.bannerItems.get(i);
                if (bean.code.equals(code)) {
                    bean.playedCount++;
                    Logger.debug("Yodo1AdvertHelper, 当前[" + code + "]播放了" + bean.playedCount + "次");
                }
            }
            sortAdverts(helper.bannerItems, helper.bannerCodes, helper.bannerShowCount);
        } else if (advertType == AdvertType.Native) {
            helper.nativeShowCount++;
            Logger.debug("Yodo1AdvertHelper, Native总共播放了" + helper.nativeShowCount + "次");
            for (int i = 0; i < helper.nativeItems.size(); i++) {
                AdvertItem bean = helper.nativeItems.get(i);
                if (bean.code.equals(code)) {
                    bean.playedCount++;
                    Logger.debug("Yodo1AdvertHelper, 当前[" + code + "]播放了" + bean.playedCount + "次");
                }
            }
            sortAdverts(helper.nativeItems, helper.nativeCodes, helper.nativeShowCount);
        }
    }

    /**
     * These three static methods are package-level entry points to the private per-channel show
     * methods; each one only forwards its arguments.
     */
    static void callShowInterstitialByChannel(AdvertHelper helper, Activity activity, String advertCode, AdEventListener eventListener) {
        helper.showInterstitialByChannel(activity, advertCode, eventListener);
    }

    static void callShowVideoByChannel(AdvertHelper helper, Activity activity, String advertCode, AdEventListener eventListener) {
        helper.showVideoByChannel(activity, advertCode, eventListener);
    }

    static void callShowSplashByChannel(AdvertHelper helper, Activity activity, String advertCode, AdEventListener eventListener) {
        helper.showSplashByChannel(activity, advertCode, eventListener);
    }

    /**
     * The panel is built on the first call for each activity and kept in a static field. Later
     * calls from the same activity reuse it and only show it again.
     */
    static void showTestPanel(Activity activity) {
        // The panel is rebuilt when it was never built or when its content view belongs to another
        // activity. Comparing the context avoids showing views tied to a finished activity.
        if (testPanel == null || testPanel.getContentView().getContext() != activity) {
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            layout.setPadding(20, 20, 20, 20);
            String info = "AppKey: " + AdvertConfigUtils.getGameAppKey(activity) + "\nDeviceId: "
                    + SdkUtils.getString(activity, "YDEVICEID");
            TextView infoView = new TextView(activity);
            infoView.setText(info);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layout.addView(infoView, params);
            String testModeType = AdvertConfigUtils.getTestDeviceSource(activity);
            // A non-empty test source other than "PA" shows a 300-pixel-high web page with
            // JavaScript on and caching off in place of the buttons. An empty source or "PA" gives
            // the four ad buttons.
            if (!TextUtils.isEmpty(testModeType) && !testModeType.equals("PA")) {
                WebView webView = new WebView(activity);
                webView.loadUrl("https://docs.example/#/");
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                webView.getSettings().setSupportZoom(false);
                webView.getSettings().setBuiltInZoomControls(false);
                layout.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 300));
            } else {
                Button interstitialButton = new Button(activity);
                interstitialButton.setText("InterstitialAd");
                // One layout-params object is shared by the info view and every button.
                layout.addView(interstitialButton, params);
                Button videoButton = new Button(activity);
                videoButton.setText("VideoAd");
                layout.addView(videoButton, params);
                Button bannerButton = new Button(activity);
                bannerButton.setText("BannerAd");
                layout.addView(bannerButton, params);
                Button hideBannerButton = new Button(activity);
                hideBannerButton.setText("HideBannerAd");
                layout.addView(hideBannerButton, params);
                bindClickListener(activity, interstitialButton, infoView);
                bindClickListener(activity, videoButton, infoView);
                bindClickListener(activity, bannerButton, infoView);
                bindClickListener(activity, hideBannerButton, infoView);
            }
            testPanel = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The empty drawable is set on every show. Together with setOutsideTouchable, it lets a
        // tap outside the panel close it.
        testPanel.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        testPanel.setTouchable(true);
        testPanel.setOutsideTouchable(true);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        testPanel.showAtLocation(content, Gravity.CENTER, 0, 0);
    }

    /**
     * Reports error code 2 at once when no adapter is registered for the code. Otherwise the
     * native view is drawn on the UI thread by a NativeShowTask that keeps the position and size.
     */
    final void showNativeByChannel(Activity activity, String advertCode, float xLocation, float yLocation, float nativeWidth, float nativeHeight, final AdEventListener eventListener) {
        ChannelAdapter adapter = ChannelFactory.getInstance().getAdapters().get(advertCode);
        if (adapter == null) {
            Logger.debug("Try to show [" + advertCode + "] native ad failed, the network adapter is not exist.");
            eventListener.onError(2, "the network adapter is not exist", advertCode);
            return;
        }
        activity.runOnUiThread(new NativeShowTask(this, advertCode, adapter, activity, xLocation, yLocation, nativeWidth, nativeHeight, eventListener));
    }

    /**
     * Two failure cases both send a "fail" event and report error code 0: no adapter for the code,
     * and an adapter with no banner loaded. Only when both checks pass does a BannerShowTask run
     * on the UI thread with the rotation interval.
     */
    final void showBannerByChannel(Activity activity, final String advertCode, final long bannerInterval, final AdEventListener eventListener) {
        Logger.debug("Yodo1AdvertHelper, showBannerAdByChannel call ..." + advertCode);
        AnalyticsBridge.onEvent("BannerAdShowChannel", advertCode, "");
        ChannelAdapter adapter = ChannelFactory.getInstance().getAdapters().get(advertCode);
        if (adapter == null) {
            Logger.debug("Try to show [" + advertCode + "] banner ad failed, the network adapter is not exist.");
            AnalyticsBridge.onEvent("BannerAdShowChannel", advertCode, "fail");
            eventListener.onError(0, "the network adapter is not exist", advertCode);
            return;
        }
        ChannelAdapter bannerAdapter = ChannelFactory.getInstance().getAdapters().get(advertCode);
        boolean hasLoad = bannerAdapter != null && bannerAdapter.hasLoadBanner();
        if (!hasLoad) {
            Logger.debug("Try to show [" + advertCode + "] banner ad failed, no cached ads.");
            AnalyticsBridge.onEvent("BannerAdShowChannel", advertCode, "fail");
            eventListener.onError(0, "no cached banner ads", advertCode);
            return;
        }
        activity.runOnUiThread(new BannerShowTask(this, adapter, activity, eventListener, bannerInterval));
    }

    /**
     * The early return runs only when the adapter call finishes without throwing. An exception
     * falls through with the default message, and a missing adapter replaces that message; both
     * cases report error code 11.
     */
    private void showInterstitialByChannel(Activity activity, String advertCode, AdEventListener eventListener) {
        Logger.debug("Yodo1AdvertHelper, showInterstitialAdByChannel call ... advertCode:" + advertCode);
        String error = "try catch";
        ChannelAdapter adapter = ChannelFactory.getInstance().getAdapters().get(advertCode);
        if (adapter != null) {
            try {
                AnalyticsBridge.onEvent("InterstitialAdShowChannel", advertCode, "");
                adapter.showIntersititalAdvert(activity, new InterstitialChannelListener(this, eventListener, adapter, activity));
                return;
            } catch (Exception e) {
            }
        } else {
            Logger.verbose("Try to show [" + advertCode + "] interstitial ad failed, the network adapter is not exist.");
            error = "the network adapter is not exist";
        }
        eventListener.onError(11, error, advertCode);
    }

    /**
     * Builds one type's item list and playlist from online config, but leaves both untouched when
     * that type's switch is off. It appends to the existing lists without clearing them.
     */
    private void initAdvertList(Context context, Yodo1OnlineConfigAgent.AdvertType advertType) {
        Logger.debug("Yodo1AdvertHelper, initAdvertList call ...");
        if (!AdvertConfigUtils.isAdvertSwitchOn(advertType)) {
            Logger.verbose("Initialize " + ("" + advertType).replace("Platform_", "") + " failed, the switch is turn off.");
            return;
        }

        List<OnlineConfigItem> onlineConfig = Yodo1OnlineConfigAgent.getAdvertConfigs(advertType);

        // Walks the config backwards so that removing entries whose code has no adapter does not
        // shift entries not yet visited. This edits the list returned by the config agent.
        for (int n = onlineConfig.size() - 1; n >= 0; n--) {
            String advertCode = onlineConfig.get(n).getCode();
            ChannelAdapter adapter = ChannelFactory.getInstance().getAdapters().get(advertCode);
            if (adapter == null) {
                onlineConfig.remove(n);
            }
        }
        ArrayList<AdvertItem> items = null;
        ArrayList<String> codes = null;

        // Chooses which pair of fields this call fills. Any type other than the four handled here
        // is logged and ignored.
        switch (advertType) {
            case Platform_InterstitialAd: {
                items = this.interstitialItems;
                codes = this.interstitialCodes;
            }
            break;
            case Platform_VideoAd: {
                items = this.videoItems;
                codes = this.videoCodes;
            }
            break;
            case Platform_BannerAd: {
                items = this.bannerItems;
                codes = this.bannerCodes;
            }
            break;
            case Platform_NativeAd: {
                items = this.nativeItems;
                codes = this.nativeCodes;
            }
            break;
            default:
                Logger.verbose("Yodo1AdvertHelper, 初始化播放列表异常， 传入的AdvertType不正确, advertType: " + advertType);
                return;
        }

        // On a test device with no ad config at all, the list is a single "drateno" entry. Its
        // maxCount is -1, so it is never capped, and its percentage stays 0, so sortAdverts keeps
        // it at the head.
        if (AdvertConfigUtils.isTestDevice(context) && AdvertConfigUtils.isAllAdConfigMissing()) {
            AdvertItem bean = new AdvertItem();
            bean.code = "drateno";
            bean.maxCount = -1;
            codes.add(bean.code);
            Logger.debug("Yodo1AdvertHelper, 初始化 Test Mode [" + advertType + "]播放列表：" + codes.toString());

            items.add(bean);
            return;
        }

        // Weights are normalized against the sum of all weights that are neither empty nor "-1".
        // Example: "60", "20" and "-1" give a total of 80 and percentages of 0.75, 0.25 and -1. An
        // empty weight also gives -1. A weight of "0" gives 0, which sortAdverts always places at
        // the head.
        float total = 0;
        for (int i = 0; i < onlineConfig.size(); i++) {
            String weight = onlineConfig.get(i).getPercentage();
            if (TextUtils.isEmpty(weight) || weight.equals("-1")) {
                continue;
            }
            // Each counted weight is parsed with Float.valueOf, so a weight that is not numeric
            // throws here and stops the list from being built.
            total += Float.valueOf(weight);
        }

        for (int i = 0; i < onlineConfig.size(); i++) {
            AdvertItem bean = new AdvertItem();
            bean.code = onlineConfig.get(i).getCode();
            // maxCount is parsed as an integer. A value of "-1" makes sortAdverts treat the item
            // as uncapped.
            bean.maxCount = Integer.valueOf(onlineConfig.get(i).getMaxCount());
            String weight = onlineConfig.get(i).getPercentage();
            float ratio = TextUtils.isEmpty(weight) ? -1 : Float.valueOf(weight);
            // When every counted weight is "0", total is 0, so a "0" weight gives 0 divided by 0,
            // which is NaN. NaN is not 0, so sortAdverts puts such an item in the sort list, where
            // the played-share test is always false, and it lands at the tail.
            if (ratio != -1) {
                bean.percentage = ratio / total;
                Logger.debug("Yodo1AdvertHelper, ratio: " + ratio + ", total: " + total);
            } else
                bean.percentage = -1;
            Logger.debug("Yodo1AdvertHelper, bean: " + bean.code + ", percentage: " + bean.percentage);
            items.add(bean);
            // The starting playlist follows config order after filtering. Later orders come only
            // from sortAdverts.
            codes.add(items.get(i).code);
            Logger.debug("Yodo1AdvertHelper, 初始化[" + advertType + "]播放列表, 序列" + (i + 1) + ":" + codes.get(i));
        }
        Logger.debug("Yodo1AdvertHelper, 初始化[" + advertType + "]播放列表：" + codes.toString());
    }

    /**
     * Rebuilds the playlist in place, so the field that holds it sees the new order. Items with
     * percentage 0 come first in item order. Next come items whose played share is below their
     * target, then the rest, including -1 weights, which no share can be below. Capped items are
     * left out entirely, and since playedCount never drops they do not return; if every item is
     * capped the list becomes empty and shows fail with no ad list.
     */
    private static void sortAdverts(ArrayList<AdvertItem> advertItems, ArrayList<String> playlist, int showCount) {
        Logger.debug("Yodo1AdvertHelper, sortAdvert call ...");
        if (playlist != null) {
            playlist.clear();
        } else {
            playlist = new ArrayList<>();
        }

        List<String> lowList = new ArrayList<>();
        List<String> playedLimitList = new ArrayList<>();
        List<AdvertItem> sortList = new ArrayList<>();
        for (int i = 0; i < advertItems.size(); i++) {
            AdvertItem bean = advertItems.get(i);
            Logger.debug("Yodo1AdvertHelper, " + bean.code + "   播放次数为 : " + bean.playedCount);
            Logger.debug("Yodo1AdvertHelper, " + bean.code + "   最大播放次数为 : " + bean.maxCount);
            if (bean.maxCount != -1 && bean.playedCount >= bean.maxCount) {
                playedLimitList.add(bean.code);
                Logger.debug("Yodo1AdvertHelper, " + bean.code + " 已播放至最大播放次数  播放次数为 : " + bean.maxCount);
            } else {
                if (bean.percentage != 0) {
                    Logger.debug("Yodo1AdvertHelper, " + bean.code + " 需进入排序队列 ");
                    sortList.add(bean);
                } else {
                    playlist.add(bean.code);
                    Logger.debug("Yodo1AdvertHelper, " + bean.code + " 放入对首 ");
                }
            }
        }
        for (int id = 0; id < sortList.size(); id++) {
            AdvertItem bean = sortList.get(id);
            // showCount is never 0 here because onShowEnd increments it just before calling.
            // Example: 3 plays out of 4 gives a share of 0.75.
            float percentage_played = bean.playedCount / (float)showCount;
            Logger.debug("Yodo1AdvertHelper, " + bean.code + " percentage_played : " + percentage_played);
            Logger.debug("Yodo1AdvertHelper, " + bean.code + " bean.percentage : " + bean.percentage);
            if (percentage_played < bean.percentage) {
                playlist.add(bean.code);
            } else {
                lowList.add(bean.code);
            }
        }
        if (lowList.size() > 0) {
            playlist.addAll(lowList);
        }
        if (playedLimitList.size() > 0) {
            Logger.debug("Yodo1AdvertHelper, 超过最大播放次数的广告列表 : " + playedLimitList.toString());
        }
        Logger.debug("Yodo1AdvertHelper, 排序后 playList : " + playlist.toString());
    }

    /**
     * Reports error code 11 when no adapter exists; otherwise a VideoShowTask runs on the UI
     * thread with the code and adapter.
     */
    private void showVideoByChannel(Activity activity, String advertCode, AdEventListener eventListener) {
        Logger.debug("Yodo1AdvertHelper, showVideoAdByChannel call ...");
        ChannelAdapter adapter = ChannelFactory.getInstance().getAdapters().get(advertCode);
        if (adapter == null) {
            Logger.debug("Try to show [" + advertCode + "] rewarded video ad failed, the network adapter is not exist.");
            eventListener.onError(11, "the network adapter is not exist", advertCode);
            return;
        }
        activity.runOnUiThread(new VideoShowTask(this, advertCode, adapter, activity, eventListener));
    }

    /**
     * Works like the video path, with the same error code 11, but the SplashShowTask is not given
     * the code.
     */
    private void showSplashByChannel(Activity activity, String advertCode, AdEventListener eventListener) {
        Logger.debug("Yodo1AdvertHelper, showInterstitialAdByChannel call ...");
        ChannelAdapter adapter = ChannelFactory.getInstance().getAdapters().get(advertCode);
        if (adapter == null) {
            Logger.debug("Try to show [" + advertCode + "] splash ad failed, the network adapter is not exist.");
            eventListener.onError(11, "the network adapter is not exist", advertCode);
            return;
        }

        activity.runOnUiThread(new SplashShowTask(this, adapter, activity, eventListener));
    }

    /**
     * Posts one alignment task to the UI thread for each code in the banner list that has an
     * adapter, so every channel gets the alignment, not only the one showing.
     */
    public final void setBannerAlign(Activity activity, final int iAlign) {
        Logger.debug("Yodo1AdvertHelper, SetBannerAlign call ...");
        for (int i = 0; i < bannerCodes.size(); i++) {
            final String advertCode = bannerCodes.get(i);
            ChannelAdapter adapter = ChannelFactory.getInstance().getAdapters().get(advertCode);
            if (adapter != null) {
                activity.runOnUiThread(new BannerAlignTask(this, adapter, activity, iAlign));
            } else {
                Logger.debug("Try to set [" + advertCode + "] banner ad align failed, the network adapter is not exist.");
            }
        }
    }

    /**
     * Hides every banner first so that at most one is on screen, and drops the rotation step still
     * pending from an earlier show, so that at most one rotation runs. It also clears bannerHidden,
     * so a later hide or remove must set it again. The first code is the one sortAdverts last put
     * in front.
     */
    public final void showBanner(final Activity activity, final BannerCallback callback) {
        Logger.debug("Yodo1AdvertHelper, showBannerAd call ...");
        hideBanners(activity);
        bannerRotation.removeCallbacksAndMessages(null);

        AnalyticsBridge.onEvent("BannerAdShow", "", "");
        bannerHidden = false;

        // Banners are hidden and rotation cleared before this check, so a call with an empty list
        // still clears anything already on screen.
        if (bannerCodes.size() == 0) {
            Logger.verbose("Show banner ad failed, ad list is empty.");
            AnalyticsBridge.onEvent("BannerAdShow", "", "fail");
            callback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return;
        }
        // The interval is given both to the show task and to the listener, so both work with the
        // same value.
        long mBannerInterval = AdvertConfigUtils.getBannerInterval();
        String advertCode = bannerCodes.get(0);
        Logger.debug("The banner ads list: " + bannerCodes.toString() + ", first ad code: " + advertCode);
        this.showBannerByChannel(activity, advertCode, mBannerInterval, new BannerShowListener(this, callback, activity, mBannerInterval));
    }

    /**
     * Orders splash codes once for this launch. Only configured codes with an adapter are kept,
     * and nothing happens when the switch is off or no code remains. The stored launch counter is
     * raised only after those checks pass.
     */
    public final void initSplashAdList(Context context) {
        if (!AdvertConfigUtils.isAdvertSwitchOn(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd)) {
            Logger.debug("Init splash ad failed, the switch is trun off.");
            return;
        }

        List<OnlineConfigItem> onlineConfig = Yodo1OnlineConfigAgent.getAdvertConfigs(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd);
        for (int n = onlineConfig.size() - 1; n >= 0; n--) {
            String advertCode = onlineConfig.get(n).getCode();
            ChannelAdapter adapter = ChannelFactory.getInstance().getAdapters().get(advertCode);
            if (adapter == null) {
                onlineConfig.remove(n);
            }
        }
        if (onlineConfig.size() == 0) {
            Logger.debug("Init splash ad failed, SplashAdControl is empty.");
            return;
        }
        // 开启几次后开始投放开屏，根据sp存储读这次是第几次打开app
        int showTime = SdkUtils.getInt(context, "Platform_SplashAdShowFirstTimes");
        showTime++;
        int platform_firstSplash = Integer.valueOf(OnlineConfigManager.getInstance().getString("Platform_SplashAdShowFirstTimes", "1"));
        SdkUtils.putInt(context, "Platform_SplashAdShowFirstTimes", showTime);
        // The counter is saved before this check, so skipped launches still count. Example: with a
        // setting of "3", launches 1 and 2 return here and launch 3 builds the list.
        if (platform_firstSplash > showTime) {
            Logger.debug("Yodo1AdvertHelper, 第" + platform_firstSplash + "次启动开始展示开屏广告");
            return;
        }

        ArrayList<OnlineConfigItem> notPlayItems = new ArrayList<OnlineConfigItem>();
        ArrayList<OnlineConfigItem> playItems = new ArrayList<OnlineConfigItem>();

        splashShowAllTimes = SdkUtils.getInt(context, "Platform_SplashAdShowAllTimes");
        int weightTotal;
        weightTotal = 0;

        for (int i = 0; i < onlineConfig.size(); i++) {
            // Weights are parsed as integers here, unlike the float parsing in initAdvertList, so
            // a value such as "0.5" or an empty weight throws NumberFormatException.
            weightTotal += Integer.valueOf(onlineConfig.get(i).getPercentage());
        }

        for (int i = 0; i < onlineConfig.size(); i++) {
            // With no stored total, every code goes to the play list in config order.
            if (splashShowAllTimes == 0) {
                playItems.add(onlineConfig.get(i));
            } else {
                // Each code's share of past plays is read from a stored counter keyed by its
                // lowercased code. Example: a total of 10 with a code shown 4 times gives 0.4. A
                // weight of 60 out of 100 gives 0.6, so that code goes to the front group.
                float shownShare = (float) SdkUtils.getInt(context, onlineConfig.get(i).getCode().toLowerCase()) / splashShowAllTimes;
                float targetShare = (float) Integer.valueOf(onlineConfig.get(i).getPercentage()) / weightTotal;

                if (shownShare < targetShare) {
                    playItems.add(onlineConfig.get(i));
                } else {
                    notPlayItems.add(onlineConfig.get(i));
                }
            }
        }

        // Codes under their target come first, then the rest, each group in config order. The list
        // is appended to, not cleared.
        for (int i = 0; i < playItems.size(); i++) {
            splashCodes.add(playItems.get(i).getCode());
        }
        for (int i = 0; i < notPlayItems.size(); i++) {
            splashCodes.add(notPlayItems.get(i).getCode());
        }

        Logger.debug("The Splash ads list: " + splashCodes.toString());
    }

    /**
     * Offline calls return quietly and do not reach the callback. Otherwise the reload runs on the
     * UI thread through an InterstitialReloadTask.
     */
    public final void loadInterstitial(final ChannelAdapter channelAdapter, final Activity activity, final String advertCode) {
        if (!SdkUtils.isNetworkConnected(activity)) {
            Logger.verbose("Load interstitial ad failed, the network is unavailable.");
            return;
        }

        activity.runOnUiThread(new InterstitialReloadTask(this, channelAdapter, activity, advertCode));
    }

    public final void setPrivacy(ToggleState toggleState) {
        this.privacy = toggleState;
    }

    /**
     * Checks every code, not only the head, and returns true if any adapter has an ad loaded. A
     * true result therefore does not mean that index 0, the one a show uses, is ready. Each
     * adapter without an ad is asked to load again as a side effect.
     */
    public final boolean isInterstitialAdLoaded(Activity activity) {
        if (interstitialCodes.size() == 0) {
            Logger.verbose("No cached interstitial ads, ad list is empty.");
            return false;
        }

        boolean isloaded = false;

        for (int i = 0; i < interstitialCodes.size(); i++) {
            String advertCode = interstitialCodes.get(i);
            ChannelAdapter adapter = ChannelFactory.getInstance().getAdapters().get(advertCode);
            if (adapter == null) {
                Logger.debug("Try to load [" + advertCode + "] interstitial ad failed, the network adapter is not exist.");
                continue;
            }

            if (adapter.interstitialAdvertIsLoaded(activity)) {
                isloaded = true;
                Logger.debug("[" + advertCode + "] interstitial ad has been loaded");
            } else {
                Logger.debug("[" + advertCode + "] interstitial ad preloading failed, will reload it again.");
                this.loadInterstitial(adapter, activity, advertCode);
            }
        }

        return isloaded;
    }

    /**
     * The checks run in a fixed order: network, then list, then interval, and each failure sends a
     * "fail" event and calls the callback. A true return only means the request was handed to the
     * channel; the outcome arrives through the listener.
     */
    public final boolean showNativeAd(final Activity activity, float xLocation, float yLocation, float nativeWidth, float nativeHeight, final NativeCallback callback) {
        Logger.debug("Yodo1AdvertHelper, showNative call ...");
        AnalyticsBridge.onEvent("NativeAdShow", "", "");
        if (!SdkUtils.isNetworkConnected(activity)) {
            Logger.verbose("Show native ad failed, the network is unavailable.");
            AnalyticsBridge.onEvent("NativeAdShow", "", "fail");
            callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_NETWORK);
            return false;
        }

        if (nativeCodes.size() == 0) {
            Logger.verbose("Show native ad failed, native ad list is null.");
            AnalyticsBridge.onEvent("NativeAdShow", "", "fail");
            callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return false;
        }

        long mNativeInterval = AdvertConfigUtils.getNativeInterval();
        long timeSpan = System.currentTimeMillis() - lastNativeShowTime;
        if (timeSpan < mNativeInterval) {
            Logger.verbose("Show native ad failed, ad interval not completed.");
            AnalyticsBridge.onEvent("NativeAdShow", "", "fail");
            callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_MISS_INTERVAL);
            return false;
        }

        String advertCode = nativeCodes.get(0);
        Logger.debug("The native ads list: " + nativeCodes.toString() + ", first ad code: " + advertCode);

        showNativeByChannel(activity, advertCode, xLocation, yLocation, nativeWidth, nativeHeight, new NativeShowListener(this, activity, callback, xLocation, yLocation, nativeWidth, nativeHeight));
        return true;
    }

    /**
     * Uses the same three checks, in the same order, as showNativeAd, with its own interval and
     * timestamp.
     */
    public final boolean showInterstitialAd(final Activity activity, final InterstitialCallback callback) {
        Logger.debug("Yodo1AdvertHelper, showInterstitialAd call ...");
        AnalyticsBridge.onEvent("InterstitialAdShow", "", "");
        if (!SdkUtils.isNetworkConnected(activity)) {
            Logger.verbose("Show interstitial ad failed, the network is unavailable.");
            AnalyticsBridge.onEvent("InterstitialAdShow", "", "fail");
            callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_NETWORK);
            return false;
        }

        if (interstitialCodes.size() == 0) {
            Logger.verbose("Show interstitial ad failed, ad list is empty");
            AnalyticsBridge.onEvent("InterstitialAdShow", "", "fail");
            callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return false;
        }

        long mInterstitialInterval = AdvertConfigUtils.getInterstitialInterval();
        long timeSpan = System.currentTimeMillis() - lastInterstitialShowTime;
        if (timeSpan < mInterstitialInterval) {
            Logger.verbose("Show interstitial ad failed, ad interval not completed.");
            AnalyticsBridge.onEvent("InterstitialAdShow", "", "fail");
            callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_MISS_INTERVAL);
            return false;
        }

        String advertCode = interstitialCodes.get(0);
        Logger.debug("The interstitial ads list: " + interstitialCodes.toString() + ", first ad code: " + advertCode);

        showInterstitialByChannel(activity, advertCode, new InterstitialShowListener(this, activity, callback));
        return true;
    }

    /**
     * Has no network or interval check, and sends no analytics events. An empty list is the only
     * early failure.
     */
    public final boolean showSplashAd(final Activity activity, final SplashCallback splashCallback) {
        Logger.debug("Yodo1AdvertHelper, showSplashAd call ...");
        if (splashCodes.size() == 0) {
            Logger.verbose("Show splash ads is failed, ad list is empty.");
            splashCallback.onSplashShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return false;
        }
        String advertCode = splashCodes.get(0);
        Logger.debug("Yodo1AdvertHelper, showSplashAdByChannel : " + advertCode);

        showSplashByChannel(activity, advertCode, new SplashShowListener(this, splashCallback, activity));
        return true;
    }

    /**
     * Has no network or interval check. Only an empty list fails here; a missing adapter is
     * reported later by showVideoByChannel through the listener.
     */
    public final boolean showVideoAd(final Activity activity, final VideoCallback callback) {
        AnalyticsBridge.onEvent("VideoAdShow", "", "");
        Logger.debug("Yodo1AdvertHelper, showVideoAd call ...");

        if (videoCodes.size() == 0) {
            Logger.verbose("Show rewarded video ad failed, ads list is empty.");
            AnalyticsBridge.onEvent("VideoAdShow", "", "fail");
            callback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return false;
        }

        String advertCode = videoCodes.get(0);
        Logger.debug("The rewarded video ads list: " + videoCodes.toString() + ", first ad code: " + advertCode);

        showVideoByChannel(activity, advertCode, new VideoShowListener(this, activity, callback));
        return true;
    }

    /**
     * Unless loading on mobile data is allowed, a load runs only on Wi-Fi. No activity, no active
     * network or an unavailable one leaves the type at -1, which is not Wi-Fi, so the load is
     * skipped.
     */
    public final void loadVideoAd(final ChannelAdapter channelAdapter, final Activity activity, String advertCode) {
        if (!SdkUtils.isNetworkConnected(activity)) {
            Logger.verbose("Load rewarded video ad failed, the network is unavailable.");
            return;
        }
        if (!Yodo1Advert.loadAdForTypeMobile) {
            int networkType = -1;
            if (activity != null) {
                NetworkInfo networkInfo = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    networkType = networkInfo.getType();
                }
            }
            if (networkType != ConnectivityManager.TYPE_WIFI) {
                Logger.verbose("Load rewarded video ad failed, ads are no longer requested in non-wifi state.");
                return;
            }
        }
        activity.runOnUiThread(new VideoReloadTask(this, channelAdapter, activity, advertCode));
    }

    /**
     * Checks the network first, then every code, and triggers a reload for each channel that has
     * no video ready. The reload can still be skipped off Wi-Fi by loadVideoAd.
     */
    public final boolean isVideoAdLoaded(Activity activity) {
        Logger.debug("Yodo1AdvertHelper, videoAdIsLoaded call ...");
        if (!SdkUtils.isNetworkConnected(activity)) {
            Logger.verbose("No cached rewarded video ads, the network is unavailable.");
            return false;
        }

        if (videoCodes.size() == 0) {
            Logger.verbose("No cached rewarded video ads, ad list is empty.");
            return false;
        }

        boolean isloaded = false;

        for (int i = 0; i < videoCodes.size(); i++) {
            String advertCode = videoCodes.get(i);
            Logger.debug("Yodo1AdvertHelper, adverts_video advertCode :  " + advertCode);
            ChannelAdapter adapter = ChannelFactory.getInstance().getAdapters().get(advertCode);
            if (adapter == null) {
                Logger.debug("Try to load [" + advertCode + "] rewarded video ad failed, the network adapter is not exist.");
                continue;
            }

            if (adapter.videoAdvertIsLoaded(activity)) {
                isloaded = true;
                Logger.debug("[" + advertCode + "] rewarded video ad has been loaded");
            } else {
                Logger.debug("[" + advertCode + "] rewarded video ad preloading failed, will reload it again.");
                this.loadVideoAd(adapter, activity, advertCode);
            }
        }
        return isloaded;
    }

    /**
     * Sets bannerHidden before removal and calls removeBanner directly, not through the UI thread.
     */
    public final void removeBannerAd(Activity activity) {
        bannerHidden = true;
        Logger.debug("Yodo1AdvertHelper, removeBannerAd call ...");
        for (int i = 0; i < bannerCodes.size(); i++) {
            String advertCode = bannerCodes.get(i);
            ChannelAdapter adapter = ChannelFactory.getInstance().getAdapters().get(advertCode);
            if (adapter != null) {
                adapter.removeBanner(activity);
            }
        }
    }

    /**
     * The code is only used for the analytics event and the log; the NativeReloadTask receives
     * just the adapter and the activity.
     */
    public final void reloadNativeAd(ChannelAdapter adapter, Activity activity, String advertCode) {
        AnalyticsBridge.onEvent("NativeAdReloadResultChannel", advertCode, "");
        Logger.debug("Yodo1AdvertHelper, reloadNativeAdvert: " + advertCode);

        activity.runOnUiThread(new NativeReloadTask(this, adapter, activity));
    }

    /**
     * Unlike hideBanners, also sets bannerHidden. showBanner calls hideBanners directly so that
     * its own step does not mark the banner as hidden.
     */
    public final void hideBannerAd(final Activity activity) {
        bannerHidden = true;
        hideBanners(activity);
    }

    public final void hideBanners(final Activity activity) {
        Logger.debug("Yodo1AdvertHelper, HideBanner call ...");
        for (int i = 0; i < AdvertHelper.this.bannerCodes.size(); i++) {
            final String advertCode = AdvertHelper.this.bannerCodes.get(i);
            ChannelAdapter adapter = ChannelFactory.getInstance().getAdapters().get(advertCode);
            if (adapter != null) {
                adapter.hideBanner(activity);
            }
        }
    }

    /**
     * Has no network check. Like the interstitial and video checks, it returns true if any channel
     * has a native ad and triggers a reload on each that has none.
     */
    public final boolean isNativeAdLoaded(final Activity activity) {
        if (nativeCodes.size() == 0) {
            Logger.verbose("No cached native ads, ad list is empty.");
            return false;
        }

        boolean isloaded = false;
        for (int i = 0; i < AdvertHelper.this.nativeCodes.size(); i++) {
            String advertCode = AdvertHelper.this.nativeCodes.get(i);
            ChannelAdapter adapter = ChannelFactory.getInstance().getAdapters().get(advertCode);
            if (adapter != null) {
                if (adapter.nativeAdvertIsLoaded(activity)) {
                    isloaded = true;
                    Logger.debug("[" + advertCode + "] native(原生广告) ad has been loaded, don't need to reload it again.");
                } else {
                    Logger.debug("[" + advertCode + "] native(原生广告) ad preloading failed, will reload it again.");
                    this.reloadNativeAd(adapter, activity, advertCode);
                }
            }
        }
        return isloaded;
    }

    /**
     * Removes the native ad on every channel in the list that has an adapter, and sets no flag.
     */
    public final void removeNativeAd(Activity activity) {
        for (int i = 0; i < nativeCodes.size(); i++) {
            String advertCode = nativeCodes.get(i);
            ChannelAdapter adapter = ChannelFactory.getInstance().getAdapters().get(advertCode);
            if (adapter != null) {
                adapter.removeNativeAdvert(activity);
            }
        }
    }
}
