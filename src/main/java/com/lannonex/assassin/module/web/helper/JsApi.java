/*
 * Connects JavaScript calls from web pages to native app features: ads, payment, login, user data,
 * page statistics, local storage, window and status bar settings, sharing, clipboard and
 * vibration. Almost every entry method turns its argument into a JSON string with getArgJsonStr,
 * checks it, and then either replies at once or posts a Runnable to weakHandler, which runs on the
 * main looper. Replies go back through ResultCallback as Gson-built JSON with a "status" field and
 * an optional "data" field, and callError uses -10000 unless a method picks another code. Requests
 * that wait for later events register one Observer per kind on the shared EventBus. A repeated
 * call replaces that observer, and onLocalDestroy removes them all, drops ctx and clears pending
 * posts. Page-level effects go to onCallBackListener, and they are skipped while no listener has
 * been set through setOnCallBackListener.
 */
package com.lannonex.assassin.module.web.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import ad.mediation.helper.BannerAdHelper;
import ad.mediation.helper.FeedAdHelper;
import ad.mediation.helper.RewardVideoHelper;
import ad.mediation.helper.report.RewardVideoReporter;

import com.google.gson.Gson;
import com.renveza.common.AppContext;
import com.renveza.common.event.EventBus;
import com.renveza.common.event.bean.EventMessage;
import com.renveza.common.systembar.SystemBarUtils;
import com.renveza.common.toast.ToastMessenger;
import com.renveza.common.util.ClipboardUtils;
import com.renveza.common.util.LogUtil;
import com.renveza.common.util.ScreenUtils;
import com.lannonex.assassin.R;
import com.lannonex.assassin.lifecycle.ActivityLifecycleManager;
import com.lannonex.assassin.lifecycle.listener.ActivityLifecycleListener;
import com.lannonex.assassin.core.params.SessionTimer;
import com.lannonex.assassin.common.dialog.LoadingDialog2;
import com.lannonex.assassin.common.net.CommonParams;
import com.lannonex.assassin.session.UserSession;
import com.lannonex.assassin.net.config.ConfigApi;
import com.lannonex.assassin.permission.AutoGrantPermissionHandler;
import com.lannonex.assassin.activitylog.ActivityLogHelper;
import com.lannonex.assassin.antiaddiction.RealNameService;
import com.lannonex.assassin.gamelog.upload.GameLogUploader;
import com.lannonex.assassin.login.LoginApi;
import com.lannonex.assassin.login.LoginFlow;
import com.lannonex.assassin.login.LoginManager;
import com.lannonex.assassin.feature.web.contract.ResultCallback;
import com.lannonex.assassin.game.JsBridgeUtil;
import com.lannonex.assassin.module.home.ui.MainActivity;
import com.lannonex.assassin.module.login.bean.PreventAddictionEvent;
import com.lannonex.assassin.module.login.bean.User;
import com.lannonex.assassin.module.share.bean.ShareInfo;
import com.lannonex.assassin.module.splash.dialog.ReConnectDialog;
import com.lannonex.assassin.pay.bean.OrderInfo;
import com.lannonex.assassin.pay.PayManager;
import com.lannonex.assassin.push.AppPushManager;
import com.lannonex.assassin.util.AppPrefs;
import com.lannonex.assassin.util.AppState;
import com.lannonex.assassin.util.DeviceUtils;
import com.lannonex.assassin.util.IntParser;
import com.lannonex.assassin.util.Navigator;
import com.lannonex.assassin.util.PreferenceUtils;
import com.lannonex.assassin.util.ScreenFlashUtils;
import com.lannonex.assassin.util.StringUtils;
import com.preface.permission.easypermission.EasyPermission;
import com.preface.permission.easypermission.PermissionAction;
import com.xm.xmcommon.XMCommonManager;
import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.interfaces.IAttributionInfoCallback;
import com.xm.xmlog.XMLogAgent;
import com.xyz.sdk.e.mediation.api.IRewardVideoListener;
import com.xyz.sdk.core.mediation.source.RewardVideoError;
import com.xyz.sdk.core.mediation.source.RewardVideoResult;

import app.util.ActivityUtils;
import app.util.CommonUtils;
import app.lib.android.base.common.util.WeakHandler;
import app.lib.android.base.common.util.text.TextChecks;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理H5调用原生的数据
 */
public class JsApi {

    /**
     * Time in milliseconds of the last fullScreen call that got past the throttle. Any call within
     * 800 ms of it is dropped.
     */
    protected long preCallFullScreenMethodTime;
    /**
     * Fetched from the system on the first shake call and reused on later calls.
     */
    private Vibrator vibrator;
    /**
     * Time in milliseconds of the last reward video show request, used by lookVideoAd as a
     * two-second throttle. An ad error sets it back to 0 so the next request always passes.
     */
    private long callAdMethodTime;
    /**
     * Keeps the context and binds weakHandler to the main looper, so every task posted here runs
     * on the UI thread. It then subscribes to event type 26 so page statistics can be replayed or
     * cleared. pageIdMap already exists through its field initializer by the time this observer
     * can fire.
     */
    public JsApi(Context context) {
        ctx = context;
        completeLoadJs = false;
        weakHandler = new WeakHandler(Looper.getMainLooper());
        EventBus.getInstance().deleteObserver(pageUploadObserver);
        pageUploadObserver = new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                if (o != null && o instanceof EventMessage) {
                    EventMessage msg = (EventMessage) o;
                    // Event 26 carries either null, which forgets every tracked page id, or a
                    // Boolean handed to uploadPageId. Data of any other type is ignored.
                    if (msg.getType() == 26) {
                        //上传页面ID
                        Object obj = msg.getData();
                        if (obj == null) {
                            clearPageId();
                        } else if (obj instanceof Boolean) {
                            uploadPageId((boolean) obj);
                        }
                    }
                }
            }
        };
        EventBus.getInstance().addObserver(pageUploadObserver);
    }

    /**
     * Contract for the hosting page. Each method is one page-level action a web call can request,
     * such as opening pages, changing the title or status bar, toggling refresh or the tab bar,
     * blocking the back key, or reporting progress.
     */
    public interface JsBridgeListener {
        //开启新页面
        void openPage(String pageUrl, String pageTitle, String pageType, boolean showTitleBar, String showType);
        //开启普通的WebPage
        void openWebPage(String url, boolean needOpenNewPage,String jsonStr);
        //设置页面的title
        void updateTitle(String title);
        //设置页面的状态栏
        void updateStatusBar(String statusBarColor, boolean isLightStatusBar,boolean StatusBarTransparent, JSONObject json);
        //控制页面标题栏显示与否
        void setTitleVisible(boolean isShow);
        //设置页面刷新功能是否可用
        void setRefreshEnable(boolean enable,String argJson);
        //通过js返回按钮发送的事件
        void goBack2();
        //页面finish事件
        void finishPage2();
        //页面统计
        void sendPageStatics(PageStatics pageStatics);
        //设置页面是否隐藏Tabbar
        void setHiddenTabbar(boolean isHiddenTabbar);
        //设置是否强制禁用物理返回键
        void setForceForbidBack(boolean enableForbidBack);
        //获取Activity
        FragmentActivity getActivity();
        //获取内容布局容器
        ViewGroup getContentContainer();

        //更新标题栏颜色
        void setTitleBarColor(String titleBarColor);

        //控制页面加载布局
        void setLoadingPageVisible(boolean isShow);

        //通过 通知的方式传递信息
        void notifyObject(Object object);

        //H5页面类型改变时的回调
       void onPageTypeChanged(String h5PageType, String argJsonStr);

        //更新H5页面的loadingProgress
        void updateProgress(String progressStr);
    }


    /**
     * Receiver on the host side for page-level actions. Every use checks it for null, so while it
     * is unset those actions are skipped, yet most of those callers still reply with status 1.
     */
    protected DWebViewJsApi.JsApiCallback onCallBackListener;
    /**
     * Namespace string kept as a constant for code that registers this bridge.
     */
    protected static final String NAMESPACE_COMMON = "GameProverbJsNative";
    /**
     * Context used for dialogs, activities, preferences and system services. onLocalDestroy sets
     * it to null, and after that every method that checks it replies with an error.
     */
    Context ctx;
    /**
     * Handler on the main looper. All UI work started by bridge calls is posted here, and
     * onLocalDestroy removes every pending post.
     */
    protected WeakHandler weakHandler;
    /**
     * Each observer field holds the single EventBus subscription for its request type. A new
     * registration first deletes the previous one, so repeated calls from the page never stack
     * listeners.
     */
    private Observer payObserver;
    private Observer lookAdVideoBuyVipObserver;
    private Observer preventAddictionObserver;
    private Observer receiveNativeNoticeObserver;
    private Observer getShareInstallParamsObserver;


    /**
     * Page type from the latest h5PageType call. getH5PageType exposes it, and onLocalDestroy sets
     * it back to null.
     */
    private String h5PageType;
    /**
     * Set true once the page reports load progress or hides the resource layout. Set false again
     * on destroy.
     */
    private boolean completeLoadJs;

    /**
     * Must be called before page-level calls such as finishPage, goBack or updatePageTitle can
     * have any effect.
     */
    public void setOnCallBackListener(DWebViewJsApi.JsApiCallback listener) {
        this.onCallBackListener = listener;
    }

    public boolean isCompleteLoadJs() {
        return completeLoadJs;
    }

    /**
     * Marks the scripts as loaded, even when the argument turns out invalid. It then reads
     * progress, totalProgress and delayTime as strings and converts each with IntParser.parse,
     * using fallbacks of 0, 0 and 1500. The three ints are posted on the EventBus as event 21.
     * Example: {"progress":"40","totalProgress":"100","delayTime":"500"} posts [40, 100, 500] and
     * replies {"status":1}.
     */
    @JavascriptInterface
    public void gamePageLoadProgress(Object argJson, ResultCallback<String> callback) {
        completeLoadJs = true;
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isEmptySequence(jsonString)) {
            callError(callback);
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            String progress = json.optString("progress");
            String totalProgress = json.optString("totalProgress");
            String delayTime = json.optString("delayTime");

            // Slot order in the posted array is progress, then total, then delay.
            int[] intArr = new int[3];
            intArr[0] = IntParser.parse(progress, 0);
            intArr[1] = IntParser.parse(totalProgress, 0);
            intArr[2] = IntParser.parse(delayTime, 1500);
            EventBus.getInstance().postData(21, intArr);
            callSuccess(callback);

        } catch (JSONException e) {
            e.printStackTrace();
            callError(callback);
        }
    }

    /**
     * 保存门派名称
     */
    @JavascriptInterface
    public void gameSect(Object argJson, ResultCallback<String> callback) {
        // Only the whole argument is checked. A missing sectName gives optString's empty string,
        // which is still saved, and the reply is status 1.
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isEmptySequence(jsonString)) {
            callError(callback);
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            String sect = json.optString("sectName");
            AppPrefs.saveGameZone(sect);
            callSuccess(callback);
        } catch (JSONException e) {
            e.printStackTrace();
            callError(callback);
        }
    }

    /**
     * 隐藏加载布局
     */
    @JavascriptInterface
    public void hideGameResourceLayout(Object argJson, ResultCallback<String> callback) {
        // The argument is not read. Clearing KEY_IS_LOADING means later gameLoadError calls return
        // at once, so no reload dialog appears after the resources have finished.
        completeLoadJs = true;
        LoadingDialog2.dismiss();

        //去掉加载框
        PreferenceUtils.putBoolean2("KEY_IS_LOADING", false);
        // Event 23 tells other EventBus subscribers that the resource layout has been hidden.
        EventBus.getInstance().post(23);
        callSuccess(callback);
    }

    /**
     * h5跳转游戏
     */
    @JavascriptInterface
    public void h5ToGameByNative(Object argJson, ResultCallback<String> callback) {
        // Forwards the argument string unchanged as event 15. receiveNativeNotice listens for that
        // same type, so a page registered there gets this string as its data. This method never
        // completes its own callback.
        LogUtil.debug("argJson>>" + argJson);
        if (CommonUtils.isNullObject(ctx)) {
            callError(callback);
            return;
        }
        String jsonString = getArgJsonStr(argJson);
        EventMessage message = new EventMessage();
        message.setType(15);
        message.setData(jsonString);
        EventBus.getInstance().postMessage(message);
    }


    /**
     * 上传调用该方法的日志
     */
    @JavascriptInterface
    public void gameLogPassReport(Object argJson, ResultCallback<String> callback) {
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isEmptySequence(jsonString)) {
            callError(callback);
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            String passReport = json.optString("passReport");
            // passReport goes to the uploader even when it is an empty string, because only the
            // whole argument was checked.
            GameLogUploader.addLogAndUpload(passReport);
            callSuccess(callback);
        } catch (JSONException e) {
            e.printStackTrace();
            callError(callback);
        }
    }

    /**
     * 网络状态监听
     */
    @JavascriptInterface
    public void networkReachabilityStatus(Object argJson, final ResultCallback<String> callback) {
        // NetworkStatusTask receives this bridge and the callback and does its work on the main
        // thread. The catch covers only failures while posting.
        try {
            weakHandler.post(new NetworkStatusTask(this, callback));
        } catch (Exception e) {
            e.printStackTrace();
            callError(callback);
        }
    }


    /**
     * Both helpers return null while no host receiver is set, so callers must be ready for that.
     */
    private ViewGroup getH5AdsLocalContainer() {
        if (CommonUtils.isNullObject(onCallBackListener)) {
            return null;
        }
        return onCallBackListener.getContentContainer();
    }

    private FragmentActivity getH5AdsLocalActivity() {
        if (CommonUtils.isNullObject(onCallBackListener)) {
            return null;
        }
        return onCallBackListener.getActivity();
    }



    /**
     * 应用状态
     */
    @JavascriptInterface
    public void applicationState(Object argJson, ResultCallback<String> callback) {
        // AppStateTask runs on the main thread with this bridge and the callback. onLocalDestroy
        // later removes the AppState listener stored under the key "applicationState".
        try {
            weakHandler.post(new AppStateTask(this, callback));
        } catch (Exception e) {
            e.printStackTrace();
            callError(callback);
        }
    }


    /**
     * 拉起广告
     */
    @JavascriptInterface
    public synchronized void getNativeAds(Object argJson, ResultCallback<String> callback) {
        // synchronized shares the instance lock with hiddenBannerAd, so banner creation and
        // display cannot interleave with hiding it. The ads_type value picks one of four branches.
        // A missing page_type gets the special code -70101, while a missing ads_type gets the
        // generic -10000.
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isEmptySequence(jsonString)) {
            callError(callback);
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            String pageType = json.optString("page_type");             //广告页面
            String adsType = json.optString("ads_type");            //广告类型
            boolean preload = json.optBoolean("preload");          //预加载

            // A blank page_type is told apart from other input errors by its own status, -70101.
            if (CommonUtils.isBlankAfterTrim(pageType)) {
                callError(callback, -70101);
                return;
            }
            if (CommonUtils.isBlankAfterTrim(adsType)) {
                callError(callback);
                return;
            }
            // All comparisons ignore case, so "Banner" and "banner" pick the same branch. A type
            // matching none of the four branches ends without any reply.
            if (TextChecks.equalsIgnoreCase("video_reward", adsType)) {
                // When AppPrefs has no real-name check on record, pending real-name state is
                // cleared through RealNameService before the reward video is requested.
                if (!AppPrefs.isRealNameChecked()) {
                    RealNameService.getInstance().clearPending(null);
                }

                lookVideoAd(callback, pageType, preload);
            } else if (TextChecks.equalsIgnoreCase("feed", adsType)) {
                lookFeedAd(callback, pageType);
            } else if (TextChecks.equalsIgnoreCase("banner", adsType)) {
                lookBannerAd(callback, pageType);
            } else if (TextChecks.equalsIgnoreCase("video_fullscreen", adsType)) {
                lookCanCloseVideoAd(callback, pageType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The dialog is dismissed here in case a show call opened it before the parse error
            // surfaced.
            LoadingDialog2.dismiss();
            callError(callback);
        }
    }


    /**
     * 查看信息流广告
     */
    private void lookFeedAd(ResultCallback<String> callback, String pageType) {
        // A new FeedAdHelper is built for each request and shown with the page type. The page's
        // callback is not completed on this path.
        Activity activity = ActivityUtils.getActivity(ctx);
        FeedAdHelper adHelper = new FeedAdHelper(activity);
        adHelper.show(pageType, null);
    }

    /**
     * Created on the first banner request and then reused, so hiddenBannerAd can hide the same
     * instance that showed the ad.
     */
    private BannerAdHelper bannerHelper;

    /**
     * 查看Banner广告
     */
    private void lookBannerAd(ResultCallback<String> callback, String pageType) {
        Activity activity = ActivityUtils.getActivity(ctx);
        if (this.bannerHelper == null) {
            bannerHelper = new BannerAdHelper(activity);
        }
        // The navigation bar height is passed to the helper's show method together with the page
        // type.
        int navBarHeight = SystemBarUtils.getNavBarHeight(ctx);
        this.bannerHelper.show(pageType, navBarHeight);
    }

    /**
     * 查看可关闭广告
     */
    private void lookCanCloseVideoAd(ResultCallback<String> callback, String pageType) {
        ActivityUtils.getActivity(ctx);
    }


    /**
     * 查看激励视频广告
     */
    private void lookVideoAd(final ResultCallback<String> callback,String pageType, boolean isPreload) {
        // A preload call only warms up the ad for the page type and returns without replying. A
        // show call is throttled, shows the loading dialog and completes through one of three
        // paths. Those are ad error, ad complete, or event 16 from the EventBus, and each one
        // unregisters the event-16 observer and dismisses the dialog.
        if (isPreload) {
            //预加载
            RewardVideoHelper.preload(pageType);
            return;
        }

        long curTimeMills = System.currentTimeMillis();
        // Example: the last show was at 10 000 ms and a new call arrives at 11 500 ms. The gap of
        // 1 500 is at most 2 000, so the call returns with no reply, while a call at 12 100 ms
        // would pass. After an error the field is 0, so the gap is always large.
        if ((curTimeMills - callAdMethodTime) <= 2 * 1000) {
            return;
        }
        callAdMethodTime = curTimeMills;
        LoadingDialog2.show2(ctx);
        RewardVideoHelper.show(ActivityUtils.getActivity(ctx), pageType, new IRewardVideoListener() {
            @Override
            public void onError(RewardVideoError error) {
                callAdMethodTime = 0;
                EventBus.getInstance().deleteObserver(lookAdVideoBuyVipObserver);
                LoadingDialog2.dismiss();
                callError(callback);
            }

            @Override
            public void onComplete(RewardVideoResult result) {
                RewardVideoReporter.onRewardComplete();
                EventBus.getInstance().deleteObserver(lookAdVideoBuyVipObserver);
                LoadingDialog2.dismiss();
                Map map = new HashMap();
                // Both outcomes go through callSuccess, so the page tells them apart by status. A
                // verified reward replies {"status":11,"data":{}}, and an unverified one replies
                // {"status":-70103,"data":{}}.
                int code = (result.isVerified()) ? 11 : -70103;
                callSuccess(code, map, callback);
            }
        });

        // The event-16 observer is registered after show has been called. It answers with status
        // 11 and an empty data map, just as a verified completion does, and removes itself.
        EventBus.getInstance().deleteObserver(lookAdVideoBuyVipObserver);
        lookAdVideoBuyVipObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (!(arg instanceof EventMessage)) {
                    return;
                }
                EventMessage event = (EventMessage) arg;
                if (event.getType() == 16) {
                    EventBus.getInstance().deleteObserver(lookAdVideoBuyVipObserver);
                    LoadingDialog2.dismiss();
                    Map map = new HashMap();
                    callSuccess(11, map, callback);
                }
            }
        };
        EventBus.getInstance().addObserver(lookAdVideoBuyVipObserver);
    }

    /**
     * 退出页面
     */
    @JavascriptInterface
    public void finishPage(Object argJson, ResultCallback<String> callback) {
        // The reply is sent before the finish is posted, so the page receives it while it still
        // exists.
        callSuccess(callback);
        weakHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!CommonUtils.isNullObject(onCallBackListener)) {
                    onCallBackListener.finishPage2();
                }
            }
        });
    }


    /**
     * 绑定手机号
     */
    @JavascriptInterface
    public void bindMobile(Object argJson, ResultCallback<String> callback) {
        // The dialog is shown before validation, so each error path below must dismiss it. Parsing
        // only checks that the JSON is valid, since its content is never read. UserInfoTask then
        // continues on the main thread.
        LoadingDialog2.show2(ctx);
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isEmptySequence(jsonString)) {
            LoadingDialog2.dismiss();
            callError(callback);
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            weakHandler.post(new UserInfoTask(this, callback));
        } catch (JSONException e) {
            LoadingDialog2.dismiss();
            e.printStackTrace();
            callError(callback);
        }
    }

    /**
     * 绑定微信
     */
    @JavascriptInterface
    public void bindWX(Object argJson, ResultCallback<String> callback) {
        // Works the same way as bindMobile. The dialog is shown first and dismissed on each error,
        // the JSON is only checked for validity, and LoginTask carries on from the main thread.
        LoadingDialog2.show2(ctx);
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isEmptySequence(jsonString)) {
            LoadingDialog2.dismiss();
            callError(callback);
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            weakHandler.post(new LoginTask(this, callback));
        } catch (JSONException e) {
            LoadingDialog2.dismiss();
            e.printStackTrace();
            callError(callback);
        }
    }

    /**
     * 获取公共参数
     **/
    @JavascriptInterface
    public void getCommonParams(Object argJson, final ResultCallback<String> callback) {
        // Takes the shared request parameters, adds currentAppStatus as "1" or "0" from
        // AppPrefs.hasCurrentAppState, and replies with status 1 and the map as data.
        weakHandler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = CommonParams.getCommonParams();
                map.put("currentAppStatus", AppPrefs.hasCurrentAppState() ? "1" : "0");
                callSuccess(map, callback);
            }
        });
    }


    /************************辅助方法***********************/


    private void _pushPermissionSettingResult(final ResultCallback<String> callback) {
        // Replies -10000 when ctx is gone. Otherwise it always replies -50000, and the catch falls
        // back to -10000 only if that reply itself throws.
        if (CommonUtils.isNullObject(ctx)) {
            callError(callback);
            return;
        }
        try {
            callError(callback, -50000);
        } catch (Exception e) {
            e.printStackTrace();
            callError(callback, -10000);
        }
    }

    /**
     * 创建订单
     */
    private void createOrder(final Map<String, String> orderParamsMap, final String payType, final ResultCallback<String> callback) {
        // An empty parameter map dismisses the dialog opened by order and replies -10000.
        // Otherwise PayManager.queryOrderInfo receives an OrderPayCallback built from this bridge,
        // the pay type, the page callback and the parameters. Only exceptions thrown synchronously
        // reach the catch here.
        try {
            if (CommonUtils.isEmptyMap(orderParamsMap)) {
                LoadingDialog2.dismiss();
                callError(callback);
                return;
            }
            PayManager.queryOrderInfo(ctx, orderParamsMap, new OrderPayCallback(this, payType, callback, orderParamsMap));
        } catch (Exception e) {
            LoadingDialog2.dismiss();
            e.printStackTrace();
            callError(callback);
        }
    }

    /**
     * 支付
     */
    final void preparePay(OrderInfo orderInfo, final String payType, final ResultCallback<String> callback) {
        // Package-visible, so other classes in this package can start payment. It needs a non-null
        // order and a non-blank pay type. It registers a pay-event observer before
        // PayManager.requestPay, so events from that request find the observer already in place.
        if (CommonUtils.isNullObject(orderInfo) || CommonUtils.isBlankAfterTrim(payType)) {
            LoadingDialog2.dismiss();
            callError(callback);
            return;
        }
        // A one-element array lets the anonymous listener and observer share the latest pay
        // message. It starts as "", so a success that arrives before any onMessage replies
        // {"status":0,"data":""}.
        final String[] result = {""};
        EventBus.getInstance().deleteObserver(payObserver);
        payObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (!(arg instanceof EventMessage)) {
                    return;
                }
                EventMessage msg = (EventMessage) arg;
                // Event 10 replies status 0 with the stored message. Events 11 and 12 only show a
                // toast and send no reply.
                switch (msg.getType()) {
                    case 10:
                        callSuccess(0, result[0], callback);
                        break;
                    case 11:
                        ToastMessenger.show("支付失败，稍后重试");
                        break;
                    case 12:
                        ToastMessenger.show("取消支付");
                        break;
                    default:
                        break;
                }
            }
        };
        EventBus.getInstance().addObserver(payObserver);
        PayManager.requestPay(ctx, orderInfo.getOrderId(), payType, new PayManager.PayListener() {
            @Override
            public void onStart() {
                // The loading dialog is closed once the pay request reports that it has started.
                LoadingDialog2.dismiss();
            }

            @Override
            public void onSuccess() {
                // Removing the observer before replying means a later event 10 from the bus does
                // not answer the page a second time.
                EventBus.getInstance().deleteObserver(payObserver);
                callSuccess(0, result[0], callback);
            }

            @Override
            public void onMessage(String payMessage) {
                if (CommonUtils.isBlankAfterTrim(payMessage)) {
                    payMessage = "";
                }
                result[0] = payMessage;
            }


            /**
             * 失败
             */
            @Override
            public void onError(int errorCode, String errorMessage) {
                // A blank errorMessage falls back to a fixed toast text. The page always receives
                // status -1 on this path.
                LoadingDialog2.dismiss();
                EventBus.getInstance().deleteObserver(payObserver);
                if (CommonUtils.isBlankAfterTrim(errorMessage)) {
                    ToastMessenger.show("支付失败，请稍后重试");
                } else {
                    ToastMessenger.show(errorMessage);
                }
                callError(callback, -1);
            }
        });
    }

    //成功回掉
    protected void callSuccess(Object status, Object data, ResultCallback<String> callback) {
        // Builds {"status": status} in a LinkedHashMap so "status" is serialized first, then adds
        // "data" unless data is null. A Map is copied into a fresh LinkedHashMap, and anything
        // else is stored as it is. Example: callSuccess(1, {"time":"30"}, cb) produces
        // {"status":1,"data":{"time":"30"}}.
        LinkedHashMap map = new LinkedHashMap();
        map.put("status", status);
        if (CommonUtils.isNullObject(data)) {
            _callSuccess(map, callback);
        } else if (data instanceof Map) {
            LinkedHashMap map1 = new LinkedHashMap();
            if (!CommonUtils.isNullObject(data)) {
                map1.putAll((Map) data);
            }
            map.put("data", map1);
            _callSuccess(map, callback);
        } else {
            map.put("data", data);
            _callSuccess(map, callback);
        }
    }

    /**
     * Shorthand for {"status":1} with no data. A null callback returns before anything is built.
     */
    protected void callSuccess(ResultCallback<String> callback) {
        if (CommonUtils.isNullObject(callback)) {
            return;
        }
        Object status = 1;
        Object data = null;
        callSuccess(status, data, callback);
    }

    /**
     * 成功回调，不进行json数据转换
     */
    protected void callSuccessDirect(String json, ResultCallback<String> callback) {
        // Passes a ready JSON string through without Gson. An empty string becomes a -10000 error
        // instead.
        if (callback == null) {
            return;
        }
        if (CommonUtils.isEmptySequence(json)) {
            callError(callback);
            return;
        }
        callback.complete(json);
    }

    /**
     * Default failure code used across the bridge.
     */
    protected void callError(ResultCallback<String> callback) {
        callError(callback, -10000);
    }

    /**
     * 错误回调
     */
    protected void callError(ResultCallback<String> callback, int status) {
        // Serializes {"status": status} with Gson and completes the callback. A null callback is
        // ignored, so callers never need their own null check.
        if (CommonUtils.isNullObject(callback)) {
            return;
        }
        Map map = new LinkedHashMap();
        map.put("status", status);
        String json = new Gson().toJson(map);
        LogUtil.debug("json>>" + json);
        callback.complete(json);
    }

    /**
     * Turns the bridge argument into text. A String is returned unchanged and a JSONObject or
     * JSONArray is serialized. Null or any other type gives null, which the callers' empty checks
     * treat as a missing argument. An array string passes those checks but fails later in new
     * JSONObject, which ends in the JSONException branch.
     */
    protected String getArgJsonStr(Object argJson) {
        if (CommonUtils.isNullObject(argJson)) {
            return null;
        }
        if (argJson instanceof String) {
            return (String) argJson;
        } else if (argJson instanceof JSONObject) {
            return ((JSONObject) argJson).toString();
        } else if (argJson instanceof JSONArray) {
            return ((JSONArray) argJson).toString();
        } else {
            return null;
        }
    }

    protected void _callSuccess(Map map, ResultCallback<String> callback) {
        if (callback == null) {
            return;
        }
        String json = new Gson().toJson(map);
        LogUtil.debug("json>>" + json);
        callback.complete(json);
    }

    /**
     * app登录
     */
    @JavascriptInterface
    public void appLogin(Object argJson, ResultCallback<String> callback) {
        // loginType defaults to "-1", which falls to the default branch and replies -10000. "1"
        // replies with the outcome of loginWithWeChat. "2" tries one-key login, and when there is
        // no activity or one-key login fails it opens the default login page instead of replying.
        String jsonString = getArgJsonStr(argJson);
        if (DeviceUtils.isEmptyText(jsonString)) {
            callError(callback);
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            String loginType = json.optString("loginType", "-1");
            switch (loginType) {
                case "1":
                    LoginManager.getInstance().loginWithWeChat(ctx, new LoginManager.LoginCallback<User>() {
                        @Override
                        public void onSuccess2(User data) {
                            callSuccess(callback);
                        }

                        @Override
                        public void onError(String msg) {
                            callError(callback);
                        }
                    });
                    break;
                case "2":
                    // prepareOneKeyLogin runs before the activity lookup, so it is called even
                    // when the default login page is opened instead.
                    LoginManager.getInstance().prepareOneKeyLogin(ctx);
                    Activity activity = ActivityUtils.getActivity(ctx);
                    if (activity == null) {
                        Navigator.openLoginDefault(ctx);
                    } else {
                        LoginManager.getInstance().oneKeyLoginWithFallback(activity, false, new LoginManager.LoginCallback<User>() {
                            @Override
                            public void onSuccess2(User data) {
                                callSuccess(callback);
                            }

                            @Override
                            public void onError(String msg) {
                                Navigator.openLoginDefault(ctx);
                            }
                        });
                    }
                    break;
                default:
                    callError(callback);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设备注册
     */
    @JavascriptInterface
    public void deviceRegister(Object argJson, ResultCallback<String> callback) {
        // Replies status 1 or -10000 depending on how LoginManager.refreshUser reports back. A
        // synchronous exception is only logged.
        try {
            LoginManager.getInstance().refreshUser(new LoginManager.LoginCallback<User>() {
                @Override
                public void onSuccess2(User data) {
                    callSuccess(callback);
                }

                @Override
                public void onError(String msg) {
                    callError(callback);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void toPushPermissionSetting(Object argJson, ResultCallback<String> callback) {
        // Replies only when ctx is null, and then with an error. With a context present the call
        // just logs its argument.
        LogUtil.debug("argJson>>" + argJson);
        if (CommonUtils.isNullObject(ctx)) {
            callError(callback);
        }
    }

    /**
     * 跳转页面
     */
    @JavascriptInterface
    public void onOpenNewPage(Object argJson, final ResultCallback<String> callback) {
        // JSON is parsed on the calling thread and its fields are read inside the posted task.
        // show_type "1", in any case, opens the external browser with the application context. Any
        // other value opens an in-app web page through ctx. A blank page_url or a missing app
        // context replies -10000. Neither opening branch sends a reply.
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isEmptySequence(jsonString)) {
            callError(callback);
            return;
        }
        try {
            final JSONObject json = new JSONObject(jsonString);
            weakHandler.post(new Runnable() {
                @Override
                public void run() {
                    String pageUrl = json.optString("page_url");                    //网址
                    String pageTitle = json.optString("page_title");
                    String pageType = json.optString("page_type");
                    String showType = json.optString("show_type");
                    // show_title_layout must be exactly "1" for the title bar to appear.
                    boolean showTitleBar = StringUtils.equals("1", json.optString("show_title_layout"));      //是否显示标题栏
                    // The flag is inverted: fits_system_windows "1" passes false, and any other
                    // value, including a missing key, passes true.
                    boolean fitsSystemWindows = !(TextChecks.equals("1", json.optString("fits_system_windows")));

                    if (DeviceUtils.isBlankString(pageUrl) || DeviceUtils.isNull(AppContext.getContext())) {
                        callError(callback);
                        return;
                    }
                    if (StringUtils.equalsIgnoreCase("1", showType)) {
                        //打开外部浏览器
                        Navigator.openUrlInBrowser(AppContext.getContext(), pageUrl);
                    } else {
                        // Once onLocalDestroy has cleared ctx, the in-app branch returns without
                        // replying.
                        if (DeviceUtils.isNull(ctx)) {
                            return;
                        }
                        if (DeviceUtils.isEmptyText(pageUrl)) {
                            return;
                        }
                        Navigator.openWebPage(ctx, pageTitle, pageUrl, showTitleBar, false, fitsSystemWindows);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callError(callback);
        }
    }

    /**
     * Empties the set of tracked page ids. It is called when event 26 carries null data.
     */
    public void clearPageId() {
        if (pageIdMap != null) {
            pageIdMap.clear();
        }
    }

    /**
     * Page ids currently open on the page, stored with key equal to value as a set. A
     * ConcurrentHashMap lets uploadPageId iterate while onPageStatistics adds or removes entries
     * from another thread.
     */
    private Map<String, String> pageIdMap = new ConcurrentHashMap<>();

    /**
     * 页面统计
     */
    @JavascriptInterface
    public void onPageStatistics(Object argJson, ResultCallback<String> callback) {
        // Example: {"isInto":"1","pageId":"p1"} adds p1 and starts page timing.
        // {"isInto":"0","pageId":"p1"} removes it and ends timing. Any non-blank isInto other than
        // "1" counts as leaving, and a blank field on either side replies -10000.
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isEmptySequence(jsonString)) {
            callError(callback);
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            String isInto = json.optString("isInto");
            String pageId = json.optString("pageId");

            if (CommonUtils.isBlankAfterTrim(isInto) || CommonUtils.isBlankAfterTrim(pageId)) {
                callError(callback);
                return;
            }
            if (pageIdMap == null) {
                pageIdMap = new ConcurrentHashMap<String, String>();
            }
            if (TextChecks.equals("1", isInto)) {
                //进入
                pageIdMap.put(pageId, pageId);
                XMLogAgent.onPageStart(pageId);
            } else {
                pageIdMap.remove(pageId);
                XMLogAgent.onPageEnd(pageId);
            }
            callSuccess(callback);
        } catch (JSONException e) {
            e.printStackTrace();
            callError(callback);
        }
    }

    /**
     * 页面统计
     */
    @JavascriptInterface
    public void toPageStatics(Object argJson, ResultCallback<String> callback) {
        // There is no separate empty check, so any failure while parsing or building PageStatics
        // falls into the broad catch and replies -10000. The reply is sent on the main thread
        // after the statistics reach the host, or at once when no host is set.
        LogUtil.debug("argJson>>" + argJson);
        if (CommonUtils.isNullObject(ctx)) {
            callError(callback);
            return;
        }
        String jsonString = getArgJsonStr(argJson);
        try {
            JSONObject json = new JSONObject(jsonString);
            final PageStatics pageStatics = PageStatics.fromJson(json);
            weakHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!CommonUtils.isNullObject(onCallBackListener)) {
                        onCallBackListener.sendPageStatics(pageStatics);
                    }
                    callSuccess(callback);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callError(callback);
        }
    }


    /**
     * 获取游戏内用户信息
     */
    @JavascriptInterface
    public void getGameUserInfo(Object argJson, ResultCallback<String> callback) {
        // Stores the raw JSON through AppPrefs.saveGameInfo. It replies with status 1 only when
        // that call returns true.
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isEmptySequence(jsonString)) {
            callError(callback);
            return;
        }
        boolean isSuccess = AppPrefs.saveGameInfo(ctx, jsonString);
        if (isSuccess) {
            callSuccess(callback);
        }
    }

    ReConnectDialog gameReloadDialog;

    /**
     * 游戏加载失败
     */
    @JavascriptInterface
    public void gameLoadError(Object argJson, ResultCallback<String> callback) {
        // Acts only while KEY_IS_LOADING is true. After hideGameResourceLayout has cleared it,
        // this returns without a reply. Otherwise ReloadDialogTask runs on the main thread with
        // the parsed JSON.
        if (!PreferenceUtils.getBoolean2("KEY_IS_LOADING", false)) {
            return;
        }
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isEmptySequence(jsonString)) {
            callError(callback);
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            weakHandler.post(new ReloadDialogTask(this, json, callback));
        } catch (JSONException e) {
            e.printStackTrace();
            callError(callback);
        }
    }

    /**
     * 监听页面点击按钮
     */
    @JavascriptInterface
    public void h5StaticsClick(Object argJson, ResultCallback<String> callback) {
        // Copies every non-empty top-level key into an ordered map of strings. optString turns
        // numbers into text, so {"btn":"buy","pos":3} becomes btn=buy, pos=3. An object with no
        // usable keys replies -80001. Failures inside reportIfValid reply -10000.
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isBlankAfterTrim(jsonString)) {
            callError(callback);
            return;
        }
        LinkedHashMap<String, String> staticsMap = new LinkedHashMap<>();
        try {
            JSONObject json = new JSONObject(jsonString);
            if (!CommonUtils.isNullObject(json)) {
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (CommonUtils.isEmptySequence(key)) {
                        continue;
                    }
                    staticsMap.put(key, json.optString(key));
                }
            }
            if (CommonUtils.isEmptyMap(staticsMap)) {
                callError(callback, -80001);
                return;
            }
            try {
                ActivityLogHelper.reportIfValid(staticsMap);
                callSuccess(callback);
            } catch (Exception e) {
                e.printStackTrace();
                callError(callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callError(callback);
        }
    }

    /**
     * 获取屏幕配置
     */
    @JavascriptInterface
    public void getSceenConfig(Object argJson, final ResultCallback<String> callback) {
        // All sizes are read on the main thread and returned as ints from the helpers, except
        // height_main_tab, which is always 0.0. The reply has status 1 and the map as data.
        LogUtil.debug("argJson>>" + argJson);
        if (CommonUtils.isNullObject(ctx)) {
            callError(callback);
            return;
        }
        try {
            weakHandler.post(new Runnable() {
                @Override
                public void run() {
                    int statusBarHeight = SystemBarUtils.getStatusBarHeight(ctx);
                    int navBarHeight = SystemBarUtils.getNavBarHeight(ctx);
                    int notchHeight = AppPrefs.getCutoutHeight(ctx);
                    int notchWidth = SystemBarUtils.getNotchWidth(ctx);

                    int screenWidth = ScreenUtils.getScreenWidth(ctx);
                    int screenHeight = ScreenUtils.getScreenHeight(ctx);
                    LogUtil.debug("StatusBarHeight>>" + statusBarHeight + "\n"
                            + "NavBarHeight>>" + navBarHeight + "\n"
                            + "NotchHeight>>" + notchHeight + "\n"
                            + "NotchWidth>>" + notchWidth + "\n"
                            + "screenWidth>>" + screenWidth + "\n"
                            + "screenHeight>>" + screenHeight);
                    Map<String, Object> map = new LinkedHashMap<>();
                    map.put("height_status_bar", statusBarHeight);
                    map.put("height_nav_bar", navBarHeight);
                    map.put("height_notch", notchHeight);
                    map.put("height_main_tab", 0.0F);
                    map.put("sceen_width", screenWidth);
                    map.put("sceen_height", screenHeight);
                    callSuccess(map, callback);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callError(callback);
        }
    }

    /**
     * 播放视频
     */
    @JavascriptInterface
    public void playVideo(Object argJson, ResultCallback<String> callback) {
        // videoUrl is passed to CallbackTask even when it is empty. That task, on the main thread,
        // decides the reply.
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isEmptySequence(jsonString)) {
            callError(callback);
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            String videoUrl = json.optString("videoUrl");
            weakHandler.post(new CallbackTask(this, videoUrl, callback));
        } catch (JSONException e) {
            e.printStackTrace();
            callError(callback);
        }
    }


    /**
     * 输入兑换码
     */
    @JavascriptInterface
    public void inputRewardCode(Object argJson, final ResultCallback<String> callback) {
        // The reward code is read at once and handed to InputCodeTask on the main thread, even
        // when it is empty.
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isEmptySequence(jsonString)) {
            callError(callback);
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            final String inputCode = json.optString("rewardCode");
            weakHandler.post(new InputCodeTask(this, inputCode, callback));
        } catch (JSONException e) {
            e.printStackTrace();
            callError(callback);
        }
    }

    /**
     * 图片分享
     */
    final void _sharePicBase64Simple(ShareInfo shareInfo, ResultCallback<String> callback) {
        // Package-visible entry used by shareNetPicUrlSimple. It needs a callback, an application
        // context and parsed share info. When the callback is null, callError returns at once, so
        // nothing is reported. Otherwise the storage permission check decides whether sharing goes
        // ahead.
        if (DeviceUtils.isNull(callback) || DeviceUtils.isNull(AppContext.getContext()) || DeviceUtils.isNull(shareInfo)) {
            callError(callback);
            return;
        }
        checkPermissionAndShare(ctx, shareInfo, callback);

    }


    @JavascriptInterface
    public void logout(Object argJson, final ResultCallback<String> callback) {
        // Only replies with status 1 from the main thread. Nothing else happens here.
        weakHandler.post(new Runnable() {
            @Override
            public void run() {
                callSuccess(callback);
            }
        });
    }

    /**
     * 返回
     */
    @JavascriptInterface
    public void goBack(Object argJson, final ResultCallback<String> callback) {
        // As in finishPage, the page gets its reply before the back action is posted to the host.
        callSuccess(callback);
        weakHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!CommonUtils.isNullObject(onCallBackListener)) {
                    onCallBackListener.goBack2();
                }
            }
        });
    }

    /**
     * 校验时间
     */
    @JavascriptInterface
    public void verifyTime(Object argJson, final ResultCallback<String> callback) {
        // Handled on the main thread. isRetry "0" returns the cached time, and "1" first refreshes
        // it from the server. Any other value, or a missing app context, replies -10000.
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isEmptySequence(jsonString)) {
            callError(callback);
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            weakHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (DeviceUtils.isNull(AppContext.getContext())) {
                        callError(callback);
                        return;
                    }
                    String isRetryFlag = json.optString("isRetry");
                    switch (isRetryFlag) {
                        case "0":
                            //获取缓存的时间
                            getWebTime(callback);
                            break;
                        case "1":
                            //刷新时间后再获取
                            refreshWebTime(callback);
                            break;
                        default:
                            callError(callback);
                            break;
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callError(callback);
        }
    }

    /**
     * The callback type is fully qualified because the network ResultCallback is a different class
     * from the bridge's ResultCallback. After a non-blank server reply, the value is read again
     * through getWebTime rather than taken from the response.
     */
    private void refreshWebTime(final ResultCallback<String> callback) {
        ConfigApi.getInstance().fetchServerTime(new com.lannonex.assassin.common.net.ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (!DeviceUtils.isBlankString(data)) {
                    getWebTime(callback);
                } else {
                    callError(callback);
                }
            }

            @Override
            public void onError(String status, String msg) {
                callError(callback);
            }
        });

    }

    /**
     * A non-blank duration string s from SessionTimer replies {"status":1,"data":{"time":s}}. A
     * blank one replies -10000.
     */
    private void getWebTime(ResultCallback<String> callback) {
        String timeStr = SessionTimer.getSessionDuration(AppContext.getContext());
        if (DeviceUtils.isBlankString(timeStr)) {
            callError(callback);
        } else {
            Map map = new HashMap();
            map.put("time", timeStr);
            callSuccess(map, callback);
        }
    }

    /**
     * 页面类型
     */
    @JavascriptInterface
    public void h5PageType(Object argJson, final ResultCallback<String> callback) {
        // The type is parsed and stored on the calling thread before the post. getH5PageType
        // therefore returns the new value even before the host has been told. Any parse exception
        // replies -10000.
        LogUtil.debug("argJson>>" + argJson);
        if (CommonUtils.isNullObject(ctx)) {
            callError(callback);
            return;
        }
        final String pageTypeArgJson = getArgJsonStr(argJson);
        try {
            this.h5PageType = WebLinkOpener.parsePageType(pageTypeArgJson);
            LogUtil.debug("h5PageType>>" + argJson + "\t" + "pageType>>" + h5PageType);
            weakHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!CommonUtils.isNullObject(onCallBackListener)) {
                        onCallBackListener.onPageTypeChanged(h5PageType, pageTypeArgJson);
                    }
                    callSuccess(callback);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callError(callback);
        }
    }

    /**
     * 打开新的WebView页
     */
    @JavascriptInterface
    public void toWebNewsPage(Object argJson, final ResultCallback<String> callback) {
        // need_open_new_page must be exactly "1" to request a new page. The whole argument string
        // is passed along with the url so the host can read other fields.
        LogUtil.debug("argJson>>" + argJson);
        if (CommonUtils.isNullObject(ctx)) {
            callError(callback);
            return;
        }
        final String argJsonStr = getArgJsonStr(argJson);
        try {
            JSONObject json = new JSONObject(argJsonStr);
            final String url = json.optString("url");
            final boolean needOpenNewPage = TextChecks.equals(json.optString("need_open_new_page"), "1");
            String staticsPageId = json.optString("statics_page_id");

            weakHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!CommonUtils.isNullObject(onCallBackListener)) {
                        onCallBackListener.openWebPage(url, needOpenNewPage,argJsonStr);
                    }
                    callSuccess(callback);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callError(callback);
        }
    }

    /**
     * 震动效果
     */
    @JavascriptInterface
    public void shake(Object argJson, final ResultCallback<String> callback) {
        // time is read as milliseconds for Vibrator.vibrate, and zero, a negative value or a
        // missing key replies -10000. When ctx is already null the task returns without replying.
        // Any exception from the vibrator is turned into an error reply.
        final String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isEmptySequence(jsonString)) {
            callError(callback);
            return;
        }
        try {
            final JSONObject json = new JSONObject(jsonString);
            weakHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (ctx == null) {
                        return;
                    }
                    int shakeTime = json.optInt("time");
                    if (shakeTime <= 0) {
                        callError(callback);
                        return;
                    }
                    try {
                        if (vibrator == null) {
                            vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
                        }
                        vibrator.vibrate(shakeTime);
                        callSuccess(callback);
                    } catch (Exception e) {
                        callError(callback);
                    }
                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
            callError(callback);
        }
    }

    @JavascriptInterface
    public void toCopy(Object argJson, final ResultCallback<String> callback) {
        // A blank content replies -10000. msg is optional and shown as a toast only when it is
        // non-blank.
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isEmptySequence(jsonString)) {
            callError(callback);
            return;
        }
        try {
            final JSONObject json = new JSONObject(jsonString);
            weakHandler.post(new Runnable() {
                @Override
                public void run() {
                    String content = json.optString("content");
                    String msg = json.optString("msg");
                    if (DeviceUtils.isBlankString(content)) {
                        callError(callback);
                        return;
                    }
                    ClipboardUtils.copy(AppContext.getContext(), content);
                    if (!DeviceUtils.isBlankString(msg)) {
                        ToastMessenger.show(msg);
                    }
                    callSuccess(callback);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callError(callback);
        }
    }


    /**
     * Description : 推送权限是否开启
     */
    @JavascriptInterface
    public void isPushPermissionSettingOpen(Object argJson, final ResultCallback<String> callback) {
        // Delegates entirely to _pushPermissionSettingResult, so with a live context the page
        // always receives -50000.
        LogUtil.debug("argJson>>" + argJson);
        _pushPermissionSettingResult(callback);
    }


    /**
     * Description : 设置标题栏颜色
     */
    @JavascriptInterface
    public void onUpdateTitleBarConfig(Object argJson, final ResultCallback<String> callback) {
        // title_bar_color goes to the host unchanged, even when it is empty, and the reply is
        // status 1 whether or not a host is set.
        LogUtil.debug("argJson>>" + argJson);
        if (CommonUtils.isNullObject(argJson)) {
            callError(callback);
            return;
        }
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isEmptySequence(jsonString)) {
            callError(callback);
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            final String titleBarColor = json.optString("title_bar_color");
            weakHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!CommonUtils.isNullObject(onCallBackListener)) {
                        onCallBackListener.setTitleBarColor(titleBarColor);
                    }
                    callSuccess(callback);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callError(callback);
        }
    }

    /**
     * Description : 更新H5页面加载进度
     */
    @JavascriptInterface
    public void onUpdateH5LoadingProgress(Object argJson, final ResultCallback<String> callback) {
        // The progress value stays a string and is left for the host to interpret.
        LogUtil.debug("argJson>>" + argJson);
        if (CommonUtils.isNullObject(argJson)) {
            callError(callback);
            return;
        }
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isEmptySequence(jsonString)) {
            callError(callback);
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            final String progress = json.optString("progress");
            weakHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!CommonUtils.isNullObject(onCallBackListener)) {
                        onCallBackListener.updateProgress(progress);
                    }
                    callSuccess(callback);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callError(callback);
        }
    }

    /**
     * Description : 设置页面加载布局
     */
    @JavascriptInterface
    public void updateLoadingPage(Object argJson, final ResultCallback<String> callback) {
        // is_show must be exactly "1" to show the loading layout. Any other value hides it.
        LogUtil.debug("argJson>>" + argJson);
        if (CommonUtils.isNullObject(argJson)) {
            callError(callback);
            return;
        }
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isEmptySequence(jsonString)) {
            callError(callback);
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            final boolean isShow = TextChecks.equals(json.optString("is_show"), "1");
            weakHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!CommonUtils.isNullObject(onCallBackListener)) {
                        onCallBackListener.setLoadingPageVisible(isShow);
                    }
                    callSuccess(callback);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callError(callback);
        }
    }

    /**
     * Description : 设置页面标题
     */
    @JavascriptInterface
    public void updatePageTitle(Object argJson, final ResultCallback<String> callback) {
        // page_title is passed on as it is, so a missing key sets an empty title.
        LogUtil.debug("argJson>>" + argJson);
        if (CommonUtils.isNullObject(argJson)) {
            callError(callback);
            return;
        }
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isEmptySequence(jsonString)) {
            callError(callback);
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            final String pageTitle = json.optString("page_title");
            weakHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!CommonUtils.isNullObject(onCallBackListener)) {
                        onCallBackListener.updateTitle(pageTitle);
                    }
                    callSuccess(callback);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callError(callback);
        }
    }

    /**
     * Description : 设置H5导航栏是否显示
     */
    @JavascriptInterface
    public void updateTitleVisibility(Object argJson, final ResultCallback<String> callback) {
        // The title bar is shown only for isShow "1".
        LogUtil.debug("argJson>>" + argJson);
        if (CommonUtils.isNullObject(argJson)) {
            callError(callback);
            return;
        }
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isEmptySequence(jsonString)) {
            callError(callback);
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            final String isShow = json.optString("isShow");
            weakHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!CommonUtils.isNullObject(onCallBackListener)) {
                        onCallBackListener.setTitleVisible(TextChecks.equals("1", isShow));
                    }
                    callSuccess(callback);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callError(callback);
        }
    }

    /**
     * Description : 修改statue bar bg color
     */
    @JavascriptInterface
    public void updateStatueBarColor(Object argJson, final ResultCallback<String> callback) {
        // is_fits_system_windows is inverted, so "1" gives false, and is_status_bar_dark_font "1"
        // gives true. The host receives the color, the inverted flag, the dark-font flag and the
        // full JSON, in that order.
        LogUtil.debug("argJson>>" + argJson);
        if (CommonUtils.isNullObject(argJson)) {
            callError(callback);
            return;
        }
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isEmptySequence(jsonString)) {
            callError(callback);
            return;
        }
        try {
            final JSONObject json = new JSONObject(jsonString);
            final String statusBarColor = json.optString("statue_bar_color");
            final boolean notFitsSystemWindows = !(TextChecks.equals(json.optString("is_fits_system_windows"), "1"));
            final boolean isLightStatusBar = TextChecks.equals(json.optString("is_status_bar_dark_font"), "1");
            weakHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!CommonUtils.isNullObject(onCallBackListener)) {
                        onCallBackListener.updateStatusBar(statusBarColor, notFitsSystemWindows, isLightStatusBar, json);
                    }
                    callSuccess(callback);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callError(callback);
        }
    }

    /**
     * Description : 显示输入框
     */
    @JavascriptInterface
    public void showInputDialog(Object argJson, ResultCallback<String> callback) {
        // The JSON is handed whole to InputCodeShowTask on the main thread, and that task replies.
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isEmptySequence(jsonString)) {
            callError(callback);
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            weakHandler.post(new InputCodeShowTask(this, json, callback));
        } catch (JSONException e) {
            e.printStackTrace();
            callError(callback);
        }
    }


    /**
     * Description : 打开分享
     */
    @JavascriptInterface
    public void sharePicBase64Simple(Object argJson, final ResultCallback<String> callback) {
        // ShareTask receives the parsed JSON and the callback and runs on the main thread.
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isEmptySequence(jsonString)) {
            callError(callback);
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            weakHandler.post(new ShareTask(this, callback, json));
        } catch (JSONException e) {
            e.printStackTrace();
            callError(callback);
        }
    }

    /**
     * Description : 网络图片分享
     */
    @JavascriptInterface
    public void shareNetPicUrlSimple(Object argJson, ResultCallback<String> callback) {
        // ShareInfo is built from the JSON text on the main thread and then passes through the
        // same checks and permission step as _sharePicBase64Simple.
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isEmptySequence(jsonString)) {
            callError(callback);
            return;
        }
        try {
            final JSONObject json = new JSONObject(jsonString);
            weakHandler.post(new Runnable() {
                @Override
                public void run() {
                    ShareInfo shareInfo = ShareInfo.getShareInfo(json.toString());
                    _sharePicBase64Simple(shareInfo, callback);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callError(callback);
        }

    }


    @JavascriptInterface
    public void toLoginPage(Object argJson, final ResultCallback<String> callback) {
        // The loading dialog opens at once, and both branches of the posted task are responsible
        // for closing it.
        LoadingDialog2.show2(ctx);
        weakHandler.post(new Runnable() {
            @Override
            public void run() {
                if (DeviceUtils.isNull(AppContext.getContext())) {
                    LoadingDialog2.dismiss();
                    callError(callback);
                } else {
                    _toLoginPage(callback);
                }
            }
        });

    }

    /**
     * 打开登录页
     */
    private void _toLoginPage(final ResultCallback<String> callback) {
        // The listener's key comes from keyOf and is passed to the login page through
        // openLoginWithTag, so the lifecycle manager can route that page's events back here. Each
        // callback dismisses the dialog and removes the listener, so only the first event counts.
        // onEvent replies status 1 when the session has an accid and -10000 otherwise. onDetach
        // always replies -10000.
        final ActivityLifecycleListener listener = new ActivityLifecycleListener() {
            @Override
            public void onEvent(Activity activity, String event, String data) {
                LoadingDialog2.dismiss();
                ActivityLifecycleManager.getInstance().removeListener(this);
                boolean isUidEmpty = DeviceUtils.isEmptyText(UserSession.getInstance().getAccid());
                if (isUidEmpty) {
                    callError(callback);
                } else {
                    callSuccess(callback);
                }
            }

            @Override
            public void onDetach(Activity activity) {
                LoadingDialog2.dismiss();
                ActivityLifecycleManager.getInstance().removeListener(this);
                callError(callback);
            }
        };
        final String key = ActivityLifecycleManager.keyOf(listener);
        ActivityLifecycleManager.getInstance().removeListener(listener);
        ActivityLifecycleManager.getInstance().putListener(key, listener);
        Navigator.openLoginWithTag(AppContext.getContext(), key);
    }


    @JavascriptInterface
    public void toPermissionSetting(Object argJson, final ResultCallback<String> callback) {
        LogUtil.debug("argJson>>" + argJson);
        if (CommonUtils.isNullObject(ctx)) {
            callError(callback);
            return;
        }
        try {
            weakHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when ctx is not an
                        // Activity context. A launch failure is only logged, and the reply is
                        // still status 1.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.fromParts("package", ctx.getPackageName(), null));
                        ctx.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callSuccess(callback);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callError(callback);
        }
    }


    /**
     * Calls that pass just data and a callback, such as callSuccess(map, callback), bind to this
     * overload and reply with status 1.
     */
    protected void callSuccess(Object data, ResultCallback<String> callback) {
        callSuccess(1, data, callback);
    }


    @JavascriptInterface
    public void getWxCodeBeforeAccessToken(Object argJson, ResultCallback<String> callback) {
        // AuthTask handles the whole exchange on the main thread. Only a failure to post replies
        // here.
        LogUtil.debug("argJson>>" + argJson);
        if (CommonUtils.isNullObject(ctx)) {
            callError(callback);
            return;
        }
        try {
            weakHandler.post(new AuthTask(this, callback));
        } catch (Exception e) {
            e.printStackTrace();
            callError(callback);
        }
    }


    /**
     * 防沉迷
     */
    @JavascriptInterface
    public void preventAddiction(Object argJson, ResultCallback<String> callback) {
        // No immediate reply. Each later event 51 whose data is a PreventAddictionEvent replies
        // status 1 with status, overTime, totalTime and onlineTime, but only while MainActivity is
        // the current activity. The callback can therefore complete many times. The observer
        // removes itself after an event with overTime "2" and status "4", and that event is still
        // reported.
        try {
            if (preventAddictionObserver != null) {
                EventBus.getInstance().deleteObserver(preventAddictionObserver);
            }
            preventAddictionObserver = new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                    if (arg == null || !(arg instanceof EventMessage)) {
                        return;
                    }
                    EventMessage msg = (EventMessage) arg;
                    if (msg.getType() == 51) {
                        if (!(msg.getData() instanceof PreventAddictionEvent)) {
                            return;
                        }
                        PreventAddictionEvent event = (PreventAddictionEvent) msg.getData();
                        Map map = new HashMap();
                        map.put("status", event.getStatus());
                        map.put("overTime", event.getOverTime());
                        map.put("totalTime", event.getTotalTime());
                        map.put("onlineTime", event.getOnlineTime());
                        if (StringUtils.equals("2", event.getOverTime()) && StringUtils.equals("4", event.getStatus())) {
                            EventBus.getInstance().deleteObserver(preventAddictionObserver);
                        }
                        if (AppState.getCurrentActivity() instanceof MainActivity) {
                            callSuccess(1, map, callback);
                        }
                    }
                }
            };
            EventBus.getInstance().addObserver(preventAddictionObserver);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 接受原生消息
     */
    @JavascriptInterface
    public void receiveNativeNotice(Object argJson, ResultCallback<String> callback) {
        // No immediate reply. Every later event 15 replies status 1 with that event's data, and
        // h5ToGameByNative is one source of such events. The observer stays until the next call
        // replaces it or onLocalDestroy removes it.
        EventBus.getInstance().deleteObserver(receiveNativeNoticeObserver);
        receiveNativeNoticeObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (!(arg instanceof EventMessage)) {
                    return;
                }
                EventMessage msg = (EventMessage) arg;
                if (msg.getType() == 15) {
                    callSuccess(msg.getData(), callback);
                }

            }
        };
        EventBus.getInstance().addObserver(receiveNativeNoticeObserver);
    }


    @JavascriptInterface
    public void getUserInfo(Object obj, final ResultCallback<String> callback) {
        // Runs on the main thread. When the session is logged in and has a current user, the local
        // map is returned. Otherwise the user is fetched from the server.
        weakHandler.post(new Runnable() {
            @Override
            public void run() {
                UserSession userSession = UserSession.getInstance();
                if (userSession.isLoggedIn()) {
                    Map userInfoMap = getUserInfoDataForLocal(userSession);
                    if (userInfoMap != null) {
                        callSuccess(userInfoMap, callback);
                        return;
                    }
                }
                getUserInfoFromServer(callback);
            }
        });
    }

    /**
     * 从服务器获取用户信息
     */
    private void getUserInfoFromServer(final ResultCallback<String> callback) {
        // The fetched User object is not read. The reply is rebuilt from UserSession afterwards
        // and becomes -10000 when the session still yields no map.
        LoginApi.getInstance().fetchUserInfo(new com.lannonex.assassin.common.net.ResultCallback<User>() {
            @Override
            public void onSuccess(User user) {
                UserSession userSession = UserSession.getInstance();
                Map userInfoMap = getUserInfoDataForLocal(userSession);
                if (userInfoMap != null) {
                    callSuccess(userInfoMap, callback);
                } else {
                    callError(callback);
                }
            }

            @Override
            public void onError(String status, String msg) {
                callError(callback);
            }
        });
    }


    /**
     * Package-visible. On a confirmed login it posts event 24 before replying with status 1. A
     * failed check replies -10000.
     */
    final void toGetUserInfo(final ResultCallback<String> callback) {
        LoginFlow.checkLoginState(new LoginFlow.LoginResultListener() {
            @Override
            public void onSuccess() {
                EventBus.getInstance().post(24);
                callSuccess(callback);
            }

            @Override
            public void onError(String msg) {
                callError(callback);
            }
        });
    }


    public String getH5PageType() {
        return h5PageType;
    }


    /**
     * 生成用户信息数据参数
     */
    private Map getUserInfoDataForLocal(UserSession userSession) {
        // Returns null when the given session is null or logged out, or when there is no current
        // user. Most fields come from the singleton session, while the "_fit" fields and muid come
        // from the parameter, which is the same singleton when called from getUserInfo. Only key
        // names are logged, so tokens stay out of the log.
        if (userSession == null || !userSession.isLoggedIn()) {
            return null;
        }

        UserSession session = UserSession.getInstance();
        User user = session.getCurrentUser();
        if (user == null) {
            return null;
        }
        Map userInfoMap = new LinkedHashMap();
        userInfoMap.put("accid", user.getAccid());
        userInfoMap.put("login_token", user.getToken());
        userInfoMap.put("mobile", user.getMobile());
        userInfoMap.put("nick_name", session.getNickname());
        userInfoMap.put("avatar_url", session.getFigureUrl());
        userInfoMap.put("nick_name_fit", userSession.getNickname());
        userInfoMap.put("avatar_url_fit", userSession.getFigureUrl());
        userInfoMap.put("login_type", JsBridgeUtil.getLoginTypeCode());
        userInfoMap.put("login_type_v2", JsBridgeUtil.getUserPlatformCode());
        userInfoMap.put("muid", userSession.getMuid());
        userInfoMap.put("sm_deviceid", XMParam.getSmDeviceId());
        // Info type "2" becomes the WX binding flag and "1" becomes the phone binding flag, each
        // sent as "1" or "0".
        boolean isBindWeChat = session.hasInfoType("2");
        userInfoMap.put("bind_account_type_wx", isBindWeChat ? "1" : "0");
        boolean isBindMobile = session.hasInfoType("1");
        userInfoMap.put("bind_account_type_phone", isBindMobile ? "1" : "0");
        userInfoMap.put("invite_code", user.getInviteid());
        userInfoMap.put("user_register_time", session.getCreateTime());
        userInfoMap.put("user_auth_status", session.getStatus());
        // isAdult matches "true" in any case to give "1". Any other value, including null, gives
        // "0".
        userInfoMap.put("user_auth_isadult", "true".equalsIgnoreCase(session.getIsAdult()) ? "1" : "0");
        userInfoMap.put("historyaccid", session.getHistoryAccid());
        userInfoMap.put("historyusertype", session.getHistoryUserType());
        userInfoMap.put("gtcid", AppPushManager.getClientId());
        // 只记录字段名，避免把登录凭证写进日志
        LogUtil.debug("ccc user info: " + userInfoMap.keySet());
        return userInfoMap;
    }


    @JavascriptInterface
    public void getOrPlayVideo(Object argJson, ResultCallback<String> callback) {
        // All three strings, getOrPlay, videoPath and pageId, go to CGTask unchecked, and that
        // task replies from the main thread.
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isEmptySequence(jsonString)) {
            callError(callback);
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            String getOrPlay = json.optString("getOrPlay");
            String videoPath = json.optString("videoPath");
            String pageId = json.optString("pageId");
            weakHandler.post(new CGTask(this, getOrPlay, videoPath, pageId, callback));
        } catch (JSONException e) {
            e.printStackTrace();
            callError(callback);
        }

    }


    /**
     * 请求服务器
     */
    @JavascriptInterface
    public void requestServer(Object argJson, ResultCallback<String> callback) {
        // The parsed JSON is handed whole to RequestTask, which performs the request and replies.
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isEmptySequence(jsonString)) {
            callError(callback);
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            weakHandler.post(new RequestTask(this, json, callback));
        } catch (JSONException e) {
            e.printStackTrace();
            callError(callback);
        }
    }


    /**
     * 跳转到对应的页面
     */
    @JavascriptInterface
    public void startActivity(Object argJson, final ResultCallback<String> callback) {
        // A blank classKey replies -10000. A present one only leads to a status 1 reply from the
        // main thread, and the key itself is not used further.
        LogUtil.debug("argJson>>" + argJson);
        if (CommonUtils.isNullObject(ctx)) {
            callError(callback);
            return;
        }
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isBlankAfterTrim(jsonString)) {
            callError(callback);
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            final String classKey = json.optString("classKey");
            if (CommonUtils.isBlankAfterTrim(classKey)) {
                callError(callback);
                return;
            }
            weakHandler.post(new Runnable() {
                @Override
                public void run() {
                    callSuccess(callback);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callError(callback);
        }
    }

    /**
     * 下单
     */
    @JavascriptInterface
    public void order(Object argJson, final ResultCallback<String> callback) {
        // Every top-level key is copied into the order map as a string, payType included, and
        // payType is also read separately. Example: {"goodsId":"a","payType":"b"} gives the map
        // {goodsId=a, payType=b} with pay type "b". The dialog opened here is closed on every
        // failure path in this method and in createOrder.
        LoadingDialog2.show2(ctx);
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isEmptySequence(jsonString)) {
            LoadingDialog2.dismiss();
            callError(callback);
            return;
        }
        try {
            final JSONObject json = new JSONObject(jsonString);
            weakHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (DeviceUtils.isNull(AppContext.getContext()) || DeviceUtils.isNull(json)) {
                        LoadingDialog2.dismiss();
                        callError(callback);
                        return;
                    }
                    Map<String, String> orderParamsMap = new HashMap<>();
                    Iterator<String> iterator = json.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        orderParamsMap.put(key, json.optString(key));
                    }
                    String payType = json.optString("payType");
                    createOrder(orderParamsMap, payType, callback);
                }
            });
        } catch (JSONException e) {
            LoadingDialog2.dismiss();
            e.printStackTrace();
            callError(callback);
        }
    }

    @JavascriptInterface
    public void getShareInstallParams(Object argJson, ResultCallback<String> callback) {
        // A cached KEY_SHARE_INSTALL_JSON is parsed by Gson into a Map and replied with first.
        // Gson reads JSON numbers in it as doubles. The method then still waits for event 22, so
        // the callback can complete twice.
        final String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isEmptySequence(jsonString)) {
            callError(callback);
            return;
        }
        //优先读取缓存的数据
        try {
            String params = PreferenceUtils.getString2("KEY_SHARE_INSTALL_JSON", "");
            if (!CommonUtils.isBlankAfterTrim(params)) {
                Map shareParamsData = new Gson().fromJson(params, Map.class);
                callSuccess(shareParamsData, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        EventBus.getInstance().deleteObserver(getShareInstallParamsObserver);
        getShareInstallParamsObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (arg == null || !(arg instanceof EventMessage)) {
                    return;
                }
                EventMessage message = (EventMessage) arg;
                if (message.getType() == 22) {
                    String shareInstallJson = (String) message.getData();
                    Object isFirst = message.getExtra();
                    Map map = new HashMap();
                    map.put("shareInstallData", shareInstallJson);
                    // isFirstOpen is "1" only when the event extra is Boolean true. A missing or
                    // non-Boolean extra gives "0".
                    if (isFirst != null && isFirst instanceof Boolean && (boolean) isFirst) {
                        map.put("isFirstOpen", "1");
                    } else {
                        map.put("isFirstOpen", "0");
                    }
                    callSuccess(map, callback);
                }
            }
        };
        EventBus.getInstance().addObserver(getShareInstallParamsObserver);
    }

    @JavascriptInterface
    public void realNameAuth(Object argJson, final ResultCallback<String> callback) {
        // Both name and cardCode are required, and a blank one shows a toast and replies -10000.
        // Server status "2" maps to 20002, and any other failure maps to -10000. On success the
        // server data becomes the reply's data.
        String jsonString = getArgJsonStr(argJson);
        if (DeviceUtils.isEmptyText(jsonString)) {
            callError(callback);
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            String name = json.optString("name");
            String cardCode = json.optString("cardCode");
            if (DeviceUtils.isBlankString(name)) {
                ToastMessenger.show("请输入真实姓名");
                callError(callback);
                return;
            }
            if (DeviceUtils.isBlankString(cardCode)) {
                ToastMessenger.show("请输入身份证号");
                callError(callback);
                return;
            }

            RealNameService.getInstance().realNameAuth("", name, cardCode, new com.lannonex.assassin.common.net.ResultCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    callSuccess(1, data, callback);
                }

                @Override
                public void onError(String status, String msg) {
                    if (StringUtils.equals("2", status)) {
                        callError(callback, 20002);
                    } else {
                        callError(callback);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //上传页面ID
    public void uploadPageId(boolean isEnter) {
        // Replays a start or an end for every tracked page id, depending on isEnter. An empty map
        // does nothing. It is driven by Boolean data in event 26.
        if (CommonUtils.isEmptyMap(pageIdMap)) {
            return;
        }
        LogUtil.debug(isEnter + "==uploadPageId==" + new Gson().toJson(pageIdMap));
        for (String key : pageIdMap.keySet()) {
            if (isEnter) {
                XMLogAgent.onPageStart(key);
            } else {
                XMLogAgent.onPageEnd(key);
            }
        }
    }

    /**
     * Rebuilt in the constructor and removed in onLocalDestroy.
     */
    private Observer pageUploadObserver;

    @JavascriptInterface
    public void vipPageParams(Object argJson, final ResultCallback<String> callback) {
        // Stores the raw argument string under VIP_PAGE_PARAMS without parsing it.
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isEmptySequence(jsonString)) {
            callError(callback);
            return;
        }
        PreferenceUtils.putString2("VIP_PAGE_PARAMS", jsonString);
        callSuccess(callback);
    }


    @JavascriptInterface
    public void createVipOrderParams(Object argJson, final ResultCallback<String> callback) {
        // All five fields are stored, and a missing key is stored as an empty string through
        // optString.
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isEmptySequence(jsonString)) {
            callError(callback);
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            String commodityId = json.optString("commodityId");
            String commodityNum = json.optString("commodityNum");
            String roleId = json.optString("roleId");
            String entranceId = json.optString("entranceId");
            String vipAmount = json.optString("vipAmount");
            //缓存基本信息
            PreferenceUtils.putString2("COMMODITY_ID", commodityId);
            PreferenceUtils.putString2("COMMODITY_NUM", commodityNum);
            PreferenceUtils.putString2("ROLE_ID", roleId);
            PreferenceUtils.putString2("ENTRANCE_ID", entranceId);
            PreferenceUtils.putString2("VIP_AMOUNT", vipAmount);
            callSuccess(callback);
        } catch (JSONException e) {
            e.printStackTrace();
            callError(callback);
        }
    }

    @JavascriptInterface
    public void gameGetCGVideo(Object argJson, final ResultCallback<String> callback) {
        // Replies with status 1 right away, before the posted notification reaches the host.
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isEmptySequence(jsonString)) {
            callError(callback);
            return;

        }
        try {
            JSONObject json = new JSONObject(jsonString);
            final String videoUrl = json.optString("videoUrl");
            weakHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!CommonUtils.isNullObject(onCallBackListener)) {
                        onCallBackListener.notifyStatus(videoUrl, false, null);
                    }
                }
            });
            callSuccess(callback);
        } catch (JSONException e) {
            e.printStackTrace();
            callError(callback);
        }
    }

    /**
     * 屏幕闪光效果
     */
    @JavascriptInterface
    public void screenFlash(Object argJson, ResultCallback<String> callback) {
        // Only isOn "1" or "0", in any case, toggles the flash through the current activity.
        // Anything else replies -10000.
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isEmptySequence(jsonString)) {
            callError(callback);
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            weakHandler.post(new Runnable() {
                @Override
                public void run() {
                    String isOn = json.optString("isOn");
                    if (StringUtils.equalsIgnoreCase(isOn, "1")) {
                        ScreenFlashUtils.setFlash(ActivityUtils.getActivity(ctx), true);
                        //switch state on
                        callSuccess(callback);
                    } else if (StringUtils.equalsIgnoreCase(isOn, "0")) {
                        ScreenFlashUtils.setFlash(ActivityUtils.getActivity(ctx), false);
                        //switch state off
                        callSuccess(callback);
                    } else {
                        callError(callback);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callError(callback);
        }
    }

    /**
     * 强制禁用物理返回键
     */
    @JavascriptInterface
    public void forceForbidBack(Object argJson, final ResultCallback<String> callback) {
        // A null ctx or a blank argument replies -10000. is_force_forbid_back must be exactly "1"
        // to block the back key.
        LogUtil.debug("argJson>>" + argJson);
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isNullObject(ctx) || CommonUtils.isBlankAfterTrim(jsonString)) {
            callError(callback);
            return;
        }
        try {
            final boolean forbidBack = TextChecks.equals("1", new JSONObject(jsonString).optString("is_force_forbid_back"));
            weakHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!CommonUtils.isNullObject(onCallBackListener)) {
                        onCallBackListener.setForceForbidBack(forbidBack);
                    }
                    callSuccess(callback);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callError(callback);
        }
    }

    /**
     * 全屏切换
     */
    @JavascriptInterface
    public void fullScreen(Object argJson, final ResultCallback<String> callback) {
        // The timestamp is stored before the argument is checked, so even an invalid call blocks
        // others for 800 ms. Example: calls at 0 ms and 500 ms give a gap of 500, which is at most
        // 800, so the second returns with no reply. The change itself runs 200 ms later on the
        // main thread.
        long curTimeMills = System.currentTimeMillis();
        if ((curTimeMills - preCallFullScreenMethodTime) <= 800) {
            return;
        }
        preCallFullScreenMethodTime = curTimeMills;
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isEmptySequence(jsonString)) {
            callError(callback);
            return;
        }
        try {
            final JSONObject json = new JSONObject(jsonString);
            weakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Activity activity = ActivityUtils.getActivity(ctx);
                    if (activity == null) {
                        return;
                    }
                    // isShow "1" leaves full screen and forces the system bars to show. Any other
                    // value sets FLAG_FULLSCREEN.
                    if ("1".equals(json.optString("isShow"))) {
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    } else {
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                    callSuccess(callback);
                }
            }, 200);
        } catch (JSONException e) {
            e.printStackTrace();
            callError(callback);
        }
    }

    /**
     * 读取H5缓存数据
     */
    @JavascriptInterface
    public void h5GetCacheData(Object argJson, ResultCallback<String> callback) {
        // A missing cache_key replies -60000, which keeps it apart from the generic -10000.
        // Whatever AppPrefs returns for the key becomes the reply data, with status 1.
        LogUtil.debug("argJson>>" + argJson);
        if (CommonUtils.isNullObject(ctx)) {
            callError(callback);
            return;
        }
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isBlankAfterTrim(jsonString)) {
            callError(callback);
            return;
        }
        try {
            String cacheKey = new JSONObject(jsonString).optString("cache_key");
            if (CommonUtils.isBlankAfterTrim(cacheKey)) {
                callError(callback, -60000);
                return;
            }
            callSuccess(AppPrefs.getH5CacheData(ctx, cacheKey), callback);
        } catch (Exception e) {
            e.printStackTrace();
            callError(callback);
        }
    }

    /**
     * 保存H5缓存数据
     */
    @JavascriptInterface
    public void h5SetCacheData(Object argJson, ResultCallback<String> callback) {
        // A missing cache_key replies -60000. A save that returns false or throws replies -10000.
        LogUtil.debug("argJson>>" + argJson);
        if (CommonUtils.isNullObject(ctx)) {
            callError(callback);
            return;
        }
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isBlankAfterTrim(jsonString)) {
            callError(callback);
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            String cacheKey = json.optString("cache_key");
            String cacheValue = json.optString("cache_value");
            if (CommonUtils.isBlankAfterTrim(cacheKey)) {
                callError(callback, -60000);
                return;
            }
            try {
                if (AppPrefs.saveH5CacheData(ctx, cacheKey, cacheValue)) {
                    callSuccess(callback);
                    return;
                }
                callError(callback);
            } catch (Exception e) {
                e.printStackTrace();
                callError(callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callError(callback);
        }
    }

    /**
     * 隐藏Banner广告
     */
    @JavascriptInterface
    public synchronized void hiddenBannerAd(Object argJson, ResultCallback<String> callback) {
        // Sends no reply. Before any banner has been shown, bannerHelper is null and nothing
        // happens.
        if (bannerHelper != null) {
            bannerHelper.hide();
        }
    }

    /**
     * 设置页面是否隐藏Tabbar
     */
    @JavascriptInterface
    public void isHiddenTabbar(Object argJson, final ResultCallback<String> callback) {
        // A blank isHidden replies -10000. Only "1" hides the tab bar.
        LogUtil.debug("argJson>>" + argJson);
        if (CommonUtils.isNullObject(ctx)) {
            callError(callback);
            return;
        }
        String jsonString = getArgJsonStr(argJson);
        if (CommonUtils.isBlankAfterTrim(jsonString)) {
            callError(callback);
            return;
        }
        try {
            final String isHidden = new JSONObject(jsonString).optString("isHidden");
            if (CommonUtils.isBlankAfterTrim(isHidden)) {
                callError(callback);
                return;
            }
            weakHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!CommonUtils.isNullObject(onCallBackListener)) {
                        onCallBackListener.setHiddenTabbar(TextChecks.equals("1", isHidden));
                    }
                    callSuccess(callback);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callError(callback);
        }
    }

    /**
     * 设置页面刷新功能是否可用
     */
    @JavascriptInterface
    public void nativeRefreshEnable(Object argJson, final ResultCallback<String> callback) {
        // All work runs on the main thread. A blank argument still reaches the host, with refresh
        // disabled and the raw string. Only a parse or host failure replies -10000.
        LogUtil.debug("argJson>>" + argJson);
        final String jsonString = getArgJsonStr(argJson);
        try {
            weakHandler.post(new Runnable() {
                @Override
                public void run() {
                    boolean refreshEnable = false;
                    try {
                        if (!CommonUtils.isBlankAfterTrim(jsonString)) {
                            refreshEnable = TextChecks.equals("1", new JSONObject(jsonString).optString("refresh_enable"));
                        }
                        if (!CommonUtils.isNullObject(onCallBackListener)) {
                            onCallBackListener.setRefreshEnable(refreshEnable, jsonString);
                        }
                        callSuccess(callback);
                    } catch (Exception e) {
                        callError(callback);
                    }
                }
            });
        } catch (Exception e) {
            callError(callback);
        }
    }

     @JavascriptInterface
      public void notifyGetSrcQid(Object argJson, final ResultCallback<String> callback) {
       // The returned qid and amt are not used. The page learns only whether the attribution fetch
       // succeeded.
       XMCommonManager.getInstance().fetchAttributionInfo(new IAttributionInfoCallback() {
        @Override
        public void onSuccess(String qid, String amt) {
            callSuccess(callback);
        }

        @Override
        public void onFail() {
            callError(callback);
        }
    });
    }
    /**
     * Ends this bridge's use. Clearing ctx and then removing pending posts keeps queued tasks from
     * running against a cleared context. Every EventBus observer and the "applicationState"
     * AppState listener are removed. ctx is never set again, so calls after this reply with errors
     * or do nothing.
     */
    public void onLocalDestroy() {

        completeLoadJs = false;

        ctx = null;
        if (!CommonUtils.isNullObject(weakHandler)) {
            weakHandler.removeCallbacksAndMessages(null);
        }
        h5PageType = null;
        EventBus.getInstance().deleteObserver(payObserver);
        EventBus.getInstance().deleteObserver(lookAdVideoBuyVipObserver);
        EventBus.getInstance().deleteObserver(receiveNativeNoticeObserver);
        EventBus.getInstance().deleteObserver(getShareInstallParamsObserver);
        EventBus.getInstance().deleteObserver(preventAddictionObserver);
        EventBus.getInstance().deleteObserver(pageUploadObserver);
        AppState.getInstance().removeListener("applicationState");
    }


    /**
     * Asks for storage read and write permission through EasyPermission, using
     * AutoGrantPermissionHandler for the rationale step. When granted, SharePermissionCallback
     * continues the share with the same context, share info and callback. When denied, a toast
     * shows the storage-permission text and the page receives -10000.
     */
    private void checkPermissionAndShare(final Context context, final ShareInfo shareInfo, final ResultCallback<String> callback) {
        EasyPermission
                .with(AppContext.getContext())
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(new AutoGrantPermissionHandler())
                .onGranted(new SharePermissionCallback(this, context, shareInfo, callback))
                .onDenied(new PermissionAction<List<String>>() {
                    @Override
                    public void onAction(List<String> strings) {
                        ToastMessenger.show(context.getString(R.string.permission_download_storage));
                        callError(callback);
                    }
                })
                .start();
    }

}
