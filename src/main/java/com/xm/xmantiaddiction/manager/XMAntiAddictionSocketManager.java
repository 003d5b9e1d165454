/*
 * Keeps one anti-addiction WebSocket session open for the signed-in account and passes server
 * verdicts to app callbacks. onLogin and foreground events go through prepareToConnectSocket. It
 * fetches an address, connects, and sends a login frame when the socket opens. A valid login reply
 * starts the 5 s heartbeat and 10 s activity-report timers and releases any queued real-name
 * requests. Every timer is a message on one main-looper Handler, and the shared closeReason
 * decides whether a close, failure or fetch result leads to a reconnect (IDLE) or stops (logout,
 * background).
 */
package com.xm.xmantiaddiction.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xm.xmantiaddiction.bean.AntiAddictionMsg;
import com.xm.xmantiaddiction.bean.CloseReason;
import com.xm.xmantiaddiction.interfaces.IAntiAddictionCallback;
import com.xm.xmantiaddiction.interfaces.IAuthenticationCallback;
import com.xm.xmantiaddiction.interfaces.IRealNameAuthenticationCallback;
import com.xm.xmantiaddiction.model.AntiAddictionModel;
import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.base.XMActivityLifecycleMonitor;
import com.xm.xmcommon.base.XMParamFade;
import com.xm.xmcommon.business.socket.interfaces.IXMWebSocketListener;
import com.xm.xmcommon.business.socket.manager.XMWebSocketManager;
import com.xm.xmcommon.util.XMAppHandlerUtil;
import com.xm.xmcommon.util.XMStringUtil;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 防沉迷长连接
 */
public class XMAntiAddictionSocketManager {


    /**
     * Request and response "type" values come in pairs; onMessage dispatches only on the response
     * values and ignores any other type.
     */
    private static final String SOCKET_LOGIN_REQUEST = "10005";

    private static final String SOCKET_LOGIN_RESPONSE = "10006";

    private static final String SOCKET_HEART_REQUEST = "20002";

    private static final String SOCKET_HEART_RESPONSE = "20003";

    private static final String SOCKET_ACT_REPORT_REQUEST = "10007";

    private static final String SOCKET_ACT_REPORT_RESPONSE = "10008";

    private static final String SOCKET_REAL_NAME_REQUEST = "10009";

    private static final String SOCKET_REAL_NAME_RESPONSE = "10010";

    /**
     * Unanswered heartbeat ticks allowed before reconnecting. With no replies at all, heartCount
     * goes from 1 to 13 over 12 ticks, so the reconnect comes about 60 s after login.
     */
    private static final int HEART_MAX_TIMES = 12;

    /**
     * Delays in milliseconds, passed to Handler.sendMessageDelayed.
     */
    private static final int DELAY_HEART = 5000;

    private static final int DELAY_ACT_REPORT = 10000;

    private static final int DELAY_GET_SOCKET_URL = 5000;

    private static final int DELAY_LOGIN_NO_RESPONSE = 15000;

    private static final int DELAY_REAL_NAME_AUTHENTICATION_TIMEOUT = 15000;

    /**
     * Handler message codes. A reconnect close clears all of them except the real-name timeout.
     */
    private static final int CODE_ACT_REPORT = 1;

    private static final int CODE_HEART = 2;

    private static final int CODE_GET_SOCKET_URL = 3;

    private static final int CODE_RECONNECT = 4;

    private static final int CODE_LOGIN_NO_RESPONSE = 5;

    private static final int CODE_REAL_NAME_AUTHENTICATION_TIME_TIMEOUT = 6;

    private static XMAntiAddictionSocketManager instance;

    private IAntiAddictionCallback antiAddictionCallback;

    /**
     * Replaced on each realNameAuthentication call, so a reply or timeout for an earlier request
     * is reported to the latest caller.
     */
    private IRealNameAuthenticationCallback realNameAuthenticationCallback;

    /**
     * Starts at 1 on open, rises by one per heartbeat tick and falls by one per heartbeat reply,
     * so it tracks unanswered heartbeats.
     */
    private int heartCount = 1;

    /**
     * True while an address fetch is pending; overlapping prepareToConnectSocket calls return
     * without starting a second fetch.
     */
    private boolean loadingSocketUrl;

    /**
     * Reason for the last close. Only IDLE lets closes, failures and fetch results start another
     * connect attempt.
     */
    private CloseReason closeReason = CloseReason.IDLE;

    /**
     * One-shot listeners fired after a valid login reply. Copy-on-write lets a listener unregister
     * itself while the list is being iterated.
     */
    private final CopyOnWriteArrayList<IAuthenticationCallback> callbackList = new CopyOnWriteArrayList<>();

    /**
     * reqIDs of real-name requests still waiting. An id leaves on its reply, on its timeout or on
     * logout, and replies or deferred sends for ids not in the list are dropped.
     */
    private final CopyOnWriteArrayList<String> messageIdList = new CopyOnWriteArrayList<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Report tick: sendActReportMsg(false) sends a report and schedules the next tick,
                // giving one report every 10 s.
                case CODE_ACT_REPORT: {
                    sendActReportMsg(false);
                    break;
                }
                case CODE_REAL_NAME_AUTHENTICATION_TIME_TIMEOUT: {
                    // Removing the id makes handleMsgObject ignore a late reply with this reqID
                    // and stops a deferred send from going out after login.
                    Object obj = msg.obj;
                    if (obj instanceof String) {
                        String msgId = (String) obj;
                        messageIdList.remove(msgId);
                    }
                    if (realNameAuthenticationCallback != null) {
                        realNameAuthenticationCallback.onError();
                    }
                    break;
                }
                case CODE_LOGIN_NO_RESPONSE: {
                    // No valid login reply within 15 s. Pending address retries are cleared before
                    // a new connect cycle starts.
                    mHandler.removeMessages(CODE_LOGIN_NO_RESPONSE);
                    mHandler.removeMessages(CODE_GET_SOCKET_URL);
                    prepareToConnectSocket();
                }
                // falls through
                case CODE_RECONNECT: {
                    mHandler.removeMessages(CODE_RECONNECT);
                    prepareToConnectSocket();
                    break;
                }
                case CODE_GET_SOCKET_URL: {
                    mHandler.removeMessages(CODE_GET_SOCKET_URL);
                    prepareToConnectSocket();
                    break;
                }
                case CODE_HEART: {
                    mHandler.removeMessages(CODE_HEART);
                    // Example: the login heartbeat goes unanswered, so the count is 1. Each tick
                    // then adds one (2, 3, …) until 13 > 12 triggers a reconnect. With replies the
                    // count keeps falling back, and heartbeats keep going out every 5 s.
                    ++heartCount;
                    if (heartCount > HEART_MAX_TIMES) {
                        prepareToConnectSocket();
                    } else {
                        sendHeartMsg();
                    }
                    break;
                }
            }
        }
    };

    private XMAntiAddictionSocketManager() {
        // Field initializers run before the constructor body, so appLifeCallback is already set
        // here even though it is declared below. The first getInstance call starts watching app
        // foreground and background.
        XMActivityLifecycleMonitor.addAppLifeCallback(appLifeCallback);
    }

    /**
     * Cancels heartbeats, reports and retries, so callers that need one of these must schedule it
     * again after this call. A reconnect (IDLE) keeps a pending real-name timeout; any other close
     * clears it too.
     */
    private void closeSocket(CloseReason closeReason) {
        // Set before closing so the old socket's onClosed callback sees the new reason and
        // reconnects only on IDLE.
        this.closeReason = closeReason;
        if (closeReason == CloseReason.IDLE) {
            mHandler.removeMessages(CODE_ACT_REPORT);
            mHandler.removeMessages(CODE_HEART);
            mHandler.removeMessages(CODE_GET_SOCKET_URL);
            mHandler.removeMessages(CODE_RECONNECT);
            mHandler.removeMessages(CODE_LOGIN_NO_RESPONSE);
        } else {
            mHandler.removeCallbacksAndMessages(null);
        }
        XMWebSocketManager.getInstance().closeSocket("anti_addiction");
    }

    private void connectSocket(String url) {
        printLog("开始连接长连接:");
        // All traffic uses the "anti_addiction" key. onClosed and onFailure reconnect only while
        // closeReason is IDLE, so a logout or background close stays closed.
        XMWebSocketManager.getInstance().connectSocket("anti_addiction", url, new IXMWebSocketListener() {
            @Override
            public void onClosed() {
                printLog("连接关闭:");
                if (closeReason == CloseReason.IDLE) {
                    prepareToConnectSocket();
                }
            }

            @Override
            public void onFailure() {
                printLog("连接失败:");
                if (closeReason == CloseReason.IDLE) {
                    prepareToConnectSocket();
                }
            }

            @Override
            public synchronized void onMessage(String body) {
                // A frame that arrives after a logout or background close closes the socket again
                // with the same reason and is not processed.
                if (closeReason != CloseReason.IDLE) {
                    closeSocket(closeReason);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    String type = jsonObject.optString("type");
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (TextUtils.equals(SOCKET_LOGIN_RESPONSE, type)) {
                        // A missing data object or a "valid" that is not true counts as a failed
                        // login and restarts the whole connect cycle.
                        if (data != null && data.optBoolean("valid")) {
                            printLog("认证成功: = " + body);
                            mHandler.removeMessages(CODE_LOGIN_NO_RESPONSE);
                            // The heartbeat starts only after login succeeds.
                            // sendActReportMsg(true) schedules the first report 10 s later without
                            // sending one now.
                            sendHeartMsg();
                            sendActReportMsg(true);
                            handleMsgObject(type, data);
                            // Listeners run on the UI thread; those registered by
                            // realNameAuthentication send their deferred request here.
                            XMAppHandlerUtil.runInUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (IAuthenticationCallback callback : callbackList) {
                                        callback.onSuccess();
                                    }
                                }
                            });
                        } else {
                            prepareToConnectSocket();
                        }
                    } else if (TextUtils.equals(SOCKET_HEART_RESPONSE, type)) {
                        // Each reply undoes one tick's increment, keeping the count below the
                        // reconnect limit.
                        --heartCount;
                        printLog("心跳: ");
                    } else if (TextUtils.equals(SOCKET_ACT_REPORT_RESPONSE, type)) {
                        printLog("用户行为上报: = " + body);
                        handleMsgObject(type, data);
                    } else if (TextUtils.equals(SOCKET_REAL_NAME_RESPONSE, type)) {
                        printLog("实名认证: = " + body);
                        handleMsgObject(type, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onOpen() {
                // Each new connection resets the heartbeat counter before login.
                heartCount = 1;
                printLog("连接成功:");
                sendLoginMsg();
            }
        });
    }

    /**
     * Lazily creates the single instance. Construction also registers the app lifecycle callback.
     */
    public static XMAntiAddictionSocketManager getInstance() {
        if (instance == null) {
            synchronized (XMAntiAddictionSocketManager.class) {
                if (instance == null) {
                    instance = new XMAntiAddictionSocketManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds an AntiAddictionMsg from status, overtime, totalTime and onlineTime, where missing
     * fields give "" or 0, and delivers it on the UI thread. Real-name replies go to
     * realNameAuthenticationCallback; login and activity-report replies go to
     * antiAddictionCallback.onMessage.
     */
    private void handleMsgObject(String type, JSONObject jsonObject) {
        XMAppHandlerUtil.runInUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String status = jsonObject.optString("status");
                    String overTime = jsonObject.optString("overtime");
                    String reqId = jsonObject.optString("reqID");
                    long totalTime = jsonObject.optLong("totalTime");
                    long onlineTime = jsonObject.optLong("onlineTime");
                    AntiAddictionMsg msg = new AntiAddictionMsg();
                    msg.setStatus(status);
                    msg.setOverTime(overTime);
                    msg.setTotalTime(totalTime);
                    msg.setOnlineTime(onlineTime);
                    if (TextUtils.equals(SOCKET_REAL_NAME_RESPONSE, type)) {
                        // Only a pending reqID is accepted. It is removed first so a duplicate
                        // reply is ignored, and the single pending timeout message is cancelled.
                        if (messageIdList.contains(reqId)) {
                            messageIdList.remove(reqId);
                            mHandler.removeMessages(CODE_REAL_NAME_AUTHENTICATION_TIME_TIMEOUT);
                            if (realNameAuthenticationCallback != null) {
                                // The "msg" text is copied only when status equals the string "5".
                                if (TextUtils.equals("5", status)) {
                                    msg.setMsg(jsonObject.optString("msg"));
                                }
                                realNameAuthenticationCallback.onSuccess(msg);
                            }
                        }
                    } else {
                        if (antiAddictionCallback != null) {
                            antiAddictionCallback.onMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Null and already-registered callbacks are ignored.
     */
    private void register(IAuthenticationCallback callback) {
        if (callback == null) {
            return;
        }
        if (!callbackList.contains(callback)) {
            callbackList.add(callback);
        }
    }

    /**
     * isLogin true only schedules the first report. Later ticks pass false, which sends a report
     * now.
     */
    private void sendActReportMsg(boolean isLogin) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("type", SOCKET_ACT_REPORT_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isLogin) {
            sendCommonSocketMsg(msg);
        }
        // Always reschedules, so reports continue until closeSocket removes CODE_ACT_REPORT.
        Message message = mHandler.obtainMessage();
        message.what = CODE_ACT_REPORT;
        mHandler.sendMessageDelayed(message, DELAY_ACT_REPORT);
    }

    /**
     * Frames go through the shared socket manager under the same key used for connect, close and
     * state queries.
     */
    private void sendCommonSocketMsg(JSONObject msg) {
        XMWebSocketManager.getInstance().socketFlush("anti_addiction", msg);
    }

    private void sendHeartMsg() {
        JSONObject msg = new JSONObject();
        try {
            msg.put("type", SOCKET_HEART_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendCommonSocketMsg(msg);
        // Schedules the next tick in 5 s; the tick decides whether to send again or reconnect.
        Message message = mHandler.obtainMessage();
        message.what = CODE_HEART;
        mHandler.sendMessageDelayed(message, DELAY_HEART);
    }

    /**
     * Sends the name and ID number with msgId as reqID; the server's reply carries reqID back for
     * matching in handleMsgObject.
     */
    private void sendIdentityCheckMsg(String name, String idCard, String msgId) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("type", SOCKET_REAL_NAME_REQUEST);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", name);
            jsonObject.put("idNum", idCard);
            jsonObject.put("reqID", msgId);
            msg.put("data", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendCommonSocketMsg(msg);
    }

    private void sendLoginMsg() {
        JSONObject msg = new JSONObject();
        try {
            msg.put("type", SOCKET_LOGIN_REQUEST);
            JSONObject jsonObject = new JSONObject();
            // The login payload is the common app parameters plus platformId; null values are sent
            // as empty strings.
            Map<String, String> map = XMParam.getAppCommonParamMap();
            map.put("platformId", XMParamFade.getCustomParams().getPlatformId());
            for (String key : map.keySet()) {
                String val = map.get(key);
                val = val == null ? "" : val;
                jsonObject.put(key, val);
            }
            msg.put("data", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendCommonSocketMsg(msg);
        // 15 s watchdog that a valid login reply cancels; otherwise the connect cycle restarts.
        Message message = mHandler.obtainMessage();
        message.what = CODE_LOGIN_NO_RESPONSE;
        mHandler.sendMessageDelayed(message, DELAY_LOGIN_NO_RESPONSE);
    }

    private void unregister(IAuthenticationCallback callback) {
        if (callback == null) {
            return;
        }
        if (callbackList.contains(callback)) {
            callbackList.remove(callback);
        }
    }

    /**
     * Stores the receiver for login and activity-report verdicts, then starts the connect cycle.
     */
    public void onLogin(IAntiAddictionCallback antiAddictionCallback) {
        this.antiAddictionCallback = antiAddictionCallback;
        prepareToConnectSocket();
    }

    /**
     * Clears pending ids and listeners. LOGOUT removes every Handler message, including the
     * real-name timeout, so a pending request gets neither onSuccess nor onError. LOGOUT holds
     * until prepareToConnectSocket runs again, which blocks lifecycle reconnects.
     */
    public void onLogout() {
        messageIdList.clear();
        callbackList.clear();
        closeSocket(CloseReason.LOGOUT);
    }

    public synchronized void prepareToConnectSocket() {
        // Without an account id nothing happens and closeReason is left unchanged.
        if (XMStringUtil.isEmpty(XMParam.getAccid())) {
            return;
        }
        if (loadingSocketUrl) {
            return;
        }
        loadingSocketUrl = true;
        // Closing as IDLE drops the old socket and its timers. If the old socket's onClosed
        // arrives while the fetch is pending, its reconnect returns at the loadingSocketUrl check.
        closeSocket(CloseReason.IDLE);
        printLog("开始获取长连接地址");
        AntiAddictionModel.fetchSocketAddress(new AntiAddictionModel.Callback() {
            @Override
            public void onFail() {
                loadingSocketUrl = false;
                printLog("长连接地址获取失败");
                // Results arriving after a logout or background close are discarded. A failed
                // fetch is retried after 5 s.
                if (closeReason != CloseReason.IDLE) {
                    return;
                }
                Message message = mHandler.obtainMessage();
                message.what = CODE_GET_SOCKET_URL;
                mHandler.sendMessageDelayed(message, DELAY_GET_SOCKET_URL);
            }

            @Override
            public void onSuccess(String url) {
                loadingSocketUrl = false;
                printLog("长连接地址获取成功");
                if (closeReason != CloseReason.IDLE) {
                    return;
                }
                connectSocket(url);
            }
        });
    }

    private void printLog(String msg) {
    }

    /**
     * Registers msgId as pending and arms a 15 s timeout that reports onError. The request is sent
     * now if the socket is connected; otherwise it is deferred until the next valid login reply.
     */
    public void realNameAuthentication(String name, String identityCardNum, IRealNameAuthenticationCallback realNameAuthenticationCallback) {
        this.realNameAuthenticationCallback = realNameAuthenticationCallback;
        String msgId = String.valueOf(System.currentTimeMillis());
        messageIdList.add(msgId);
        // Only one timeout is armed at a time. A new request cancels the previous request's
        // timeout, so the earlier id stays in messageIdList until its reply arrives or logout.
        mHandler.removeMessages(CODE_REAL_NAME_AUTHENTICATION_TIME_TIMEOUT);
        Message message = mHandler.obtainMessage();
        message.what = CODE_REAL_NAME_AUTHENTICATION_TIME_TIMEOUT;
        message.obj = msgId;
        mHandler.sendMessageDelayed(message, DELAY_REAL_NAME_AUTHENTICATION_TIMEOUT);
        int ready = XMWebSocketManager.getInstance().getSocketState("anti_addiction");
        // 2: connected, 1: connecting
        if (ready == 2) {
            sendIdentityCheckMsg(name, identityCardNum, msgId);
        } else {
            // State 1 means a connect is already under way, so no new cycle is started.
            if (ready != 1) {
                prepareToConnectSocket();
            }
            // The listener sends only if the request has not timed out meanwhile, then removes
            // itself so it fires once.
            register(new IAuthenticationCallback() {
                @Override
                public void onSuccess() {
                    if (messageIdList.contains(msgId)) {
                        sendIdentityCheckMsg(name, identityCardNum, msgId);
                    }
                    unregister(this);
                }
            });
        }
    }

    private XMActivityLifecycleMonitor.AppLifeCallback appLifeCallback = new XMActivityLifecycleMonitor.AppLifeCallback() {

        @Override
        public void onAppBackground(Activity activity) {
            // ON_APP_BACKGROUND clears every Handler message, including a pending real-name
            // timeout, and blocks reconnects until the foreground callback.
            if (closeReason != CloseReason.LOGOUT) {
                closeSocket(CloseReason.ON_APP_BACKGROUND);
            }
        }

        /**
         * 后台拉起时重连
         */
        @Override
        public void onAppForeground(Activity activity) {
            // Reconnects unless logged out. This includes before any onLogin call, as long as an
            // account id exists.
            if (closeReason != CloseReason.LOGOUT) {
                prepareToConnectSocket();
            }
        }

        @Override
        public void tryTriggerAppForeground() {

        }
    };
}
