/*
 * Singleton that owns the push long connection. It fetches a connection config over HTTP, opens a
 * socket client framed by HeadParser, and routes each received frame by its header code. connect
 * goes through fetchConfigAndConnect, whose callback calls connectBusiness, which builds one
 * SocketBaseHandler subclass. In its two-argument a callback that handler sends a signed pulse
 * payload and then asks for offline messages. Offline and online bodies are turned into Msg
 * objects and queued in PushMessageQueue, and startKey carries each offline batch's end key into
 * the next request. The connecting and connected flags, both cleared when push is disabled, stop
 * requests and connections from piling up.
 */
package com.my.sdk.stpush.common.socket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.my.sdk.core.http.callback.base.HttpCallback;
import com.my.sdk.core.http.simple.HttpError;
import com.my.sdk.core.socket.client.sdk.client.ConnectionInfo;
import com.my.sdk.core.socket.client.sdk.client.OkSocketOptions;
import com.my.sdk.core.socket.client.sdk.client.a.c;
import com.my.sdk.core.socket.core.iocore.interfaces.IPulseSendable;
import com.my.sdk.core.socket.core.iocore.interfaces.ISendable;
import com.my.sdk.core.socket.core.pojo.OriginalData;
import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.core_framework.utils.text.ErrorMessageParser;
import com.my.sdk.stpush.business.statistics.log.StringUtils2;
import com.my.sdk.stpush.common.bean.Msg;
import com.my.sdk.stpush.common.bean.PulseMsg;
import com.my.sdk.stpush.common.bean.PushConfig;
import com.my.sdk.stpush.common.bean.SocketMsg;
import com.my.sdk.stpush.common.inner.Constants;
import com.my.sdk.stpush.common.inner.PushCore;
import com.my.sdk.stpush.common.inner.PushMessageQueue;
import com.my.sdk.stpush.common.inner.PushSession;
import com.my.sdk.stpush.common.inner.interceptors.PushConfigRegister;
import com.my.sdk.stpush.common.inner.interceptors.PushRequester;
import com.my.sdk.stpush.common.util.MsgFactory;
import com.my.sdk.stpush.global.StPushSdk;
import com.my.sdk.stpush.support.utils.ManifestUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.my.sdk.core_framework.utils.CommonUtils.isEmpty;

public class SocketManager {

    /**
     * 最大重试次数
     */
    private final int MAX_RETRY = 3;
    /**
     * 当前重试次数
     */
    private int retryCount = 0;

    /**
     * Built on the first connectBusiness call and reused for every later client, including clients
     * made by forceReconnect.
     */
    private c businessHandler;
    private OkSocketOptions socketOptions;
    private com.my.sdk.core.socket.client.sdk.client.c.c socketClient;
    private ConnectionInfo connectionInfo;

    /**
     * Stored by connectBusiness so forceReconnect can reuse the pair; appConfig is the fetched
     * reply and connectConfig is the caller's config.
     */
    private PushConfig appConfig;
    private PushConfig connectConfig;

    /**
     * 远端随机生成的一个客户端连接标识
     */
    private String startKey;

    /**
     * Set once the config request is issued. It is cleared only when that request fails, returns
     * no credentials, or push turns out to be disabled, and while it is set later connect calls
     * return early.
     */
    private final AtomicBoolean connecting = new AtomicBoolean(false);
    /**
     * Set after connectBusiness starts a client; it blocks further non-forced connects until
     * checkLogin clears it.
     */
    private final AtomicBoolean connected = new AtomicBoolean(false);

    private static SocketManager instance;

    /**
     * Posts every socket action callback onto the main looper.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());


    private SocketManager() {
        initOptions();
    }

    /**
     * Creates the instance lazily under a class lock, so the socket options are built once.
     */
    public static SocketManager getInstance() {
        if (instance == null) {
            synchronized (SocketManager.class) {
                if (instance == null) {
                    instance = new SocketManager();
                }
            }
        }
        return instance;
    }

    /**
     * Apart from the library's own builder settings, this installs a dispatcher that posts every
     * action task to mainHandler and the HeadParser that reads 8-byte headers.
     */
    private void initOptions() {
        com.my.sdk.core.socket.core.b.b.a(Constants.DEBUG);
        socketOptions = (new OkSocketOptions.a())
                .a(new com.my.sdk.core.socket.client.sdk.client.c.b())
                .e(10)
                .d(2048)
                .c(2048)
                .a(60 * 1000L)
                .a(new OkSocketOptions.b() {
                    @Override
                    public void a(com.my.sdk.core.socket.client.impl.a.b.a.b socketActionTask) {
                        mainHandler.post(socketActionTask);//将回调替换为在主线程进行--统一管理
                    }
                })
                .a(new HeadParser())//设置包头解析器
                .a(); //构建配置
    }

    public void connect(Context context, PushConfig config) {
        // When push is disabled, any existing client is torn down first and the call ends.
        if (checkLogin(context)) {return;}
        if (isEmpty(context) || PushConfig.isIdentityMissing(config))return;
        fetchConfigAndConnect(context, config);
    }

    /**
     * Returns true when push is disabled. In that case the existing client, if there is one, gets
     * d() and, when a handler exists, a(businessHandler); both flags are then cleared so a later
     * connect starts from scratch.
     */
    private boolean checkLogin(Context context) {
        boolean enabled=PushCore.getInstance().isPushEnabled(context);
        if (!enabled) {
            if (!isEmpty(socketClient)) {
                socketClient.d();
                if(!isEmpty(businessHandler)){
                    socketClient.a(businessHandler);
                }
            }
            connecting.set(false);
            connected.set(false);
        }
        return !enabled;
    }

    private void fetchConfigAndConnect(Context context, PushConfig config) {
        if (checkLogin(context)) return;
        if (com.my.sdk.stpush.common.util.CommonUtils.isMetaDataMissing(context)) return;
        if (isEmpty(context) || PushConfig.isIdentityMissing(config)) {return;}
        if (connecting.get()) return;
        LogUtils.e("STLOG getBusinessSocketConfig");
        String cid = PushSession.getInstance().getCid(context);
        if (com.my.sdk.stpush.common.util.CommonUtils.isMetaDataMissing(context)) return;
        String appkey = ManifestUtils.getMetaData(context, "STPUSH_APP_KEY");
        String pkn=context.getPackageName();
        // Asks for the connection config using the package name, the stored cid and the manifest
        // app key; the reply, not the caller's config, becomes appConfig.
        PushRequester.getInstance4().requestPushConfig(pkn, cid, appkey, new HttpCallback<String, PushConfig>() {
            @Override
            public void onResponse(PushConfig config1, String s, HttpError<String, Exception> runtimeIOError) {
                // A reply without credentials clears connecting so that the next connect can ask
                // again.
                if (PushConfig.hasNoCredentials(config1)) {
                    connecting.set(false);
                } else {
                    // The call is not forced, so a disabled push or an existing connection stops
                    // it inside connectBusiness.
                    connectBusiness(context, config1, config, false);
                }
            }

            @Override
            public void onRequestFailed(String s, String s1, HttpError<String, Exception> errorBody, Exception exception) {
                connecting.set(false);
            }
        });
        // Set after the request is issued; only the failure paths clear it.
        connecting.set(true);
    }

    private void connectBusiness(Context context, PushConfig appConfig, PushConfig connectConfig, boolean isForceReconnect) {
        LogUtils.e("STLOG_SocketManager connectBusiness isForceReconnect"+isForceReconnect);
        // checkLogin still runs when the call is forced, so a disabled push still tears down the
        // old client; only the early return is skipped.
        if (checkLogin(StPushSdk.onInitComplete().getContext())&&!isForceReconnect) {return;}
        if (PushConfig.hasNoCredentials(appConfig)||PushConfig.isIdentityMissing(connectConfig)) {return;}
        if (connected.get()&&!isForceReconnect) {return;}
        this.connectConfig=connectConfig;
        this.appConfig = appConfig;
        // The handler is built only once, so its config and fallbackConfig stay those of the first
        // call even when later calls pass different configs.
        if(isEmpty(businessHandler)) {
            businessHandler = new SocketBaseHandler(context, appConfig, connectConfig) {
                @Override
                public void a(ConnectionInfo info, String action) {
                    if (checkLogin(StPushSdk.onInitComplete().getContext())) {return;}
                    if(isEmpty(socketClient))return;
                    String ts = PushConfigRegister.getInstance().getCorrectedTime();
                    // params is a field kept across calls, so it is cleared before each new
                    // payload.
                    params.clear();
                    params.put("appkey", config.getAlias());
                    params.put("clientid", fallbackConfig.getAppId());
                    // ts is sent as a long, while the signature is computed over its string form.
                    params.put("ts", ErrorMessageParser.parseLong(ts));
                    params.put("sign", sign(ts));
                    // Sends the signed CMD_PULSE payload, then asks at once for offline messages
                    // with the current startKey.
                    socketClient.b(SocketMsg.getSocketMsg(params, ProtocolCode.CMD_PULSE));
                    pullOfflineMsg(config, fallbackConfig);
                }

                @Override
                public void b(ConnectionInfo info, String action, Exception e) {
                    if (e != null) {
                        LogUtils.e("STLOG 异常断开(Disconnected with exception):" + e.getMessage());
                    } else {
                        LogUtils.e("STLOG 正常断开(Disconnect Manually)");
                    }
                }

                @Override
                public void a(ConnectionInfo info, String action, Exception e) {
                    LogUtils.e("STLOG onSocketConnectionFailed>>" + e);
                }

                @Override
                public void a(ConnectionInfo info, String action, OriginalData originalData) {
                    // Every received frame is decoded through this handler in dispatchData.
                    dispatchData(this, originalData);
                }

                @Override
                public void a(ConnectionInfo info, IPulseSendable pulseSending) {

                }

                @Override
                public void a(ConnectionInfo info, String action, ISendable sendable) {

                }

            };
        }
        // Uses the appKey as the string argument and the appSecret parsed to int as the numeric
        // argument.
        connectionInfo = new ConnectionInfo(appConfig.getAppKey(), ErrorMessageParser.parseInt(appConfig.getAppSecret()));
        // Each call builds a new client from the shared options, and the handler is attached
        // before c() is called.
        socketClient = com.my.sdk.core.socket.client.sdk.a.a(connectionInfo).a(socketOptions);
        if (!isEmpty(socketClient)) {
            socketClient.a(businessHandler);
            socketClient.b(businessHandler);
            socketClient.c();
            LogUtils.e("STLOG_SocketManager mManager.connect();");
        }
        // Marked connected as soon as the start is attempted, whether or not a client was created.
        connected.set(true);
    }

    private void pullOfflineMsg(PushConfig config, PushConfig fallbackConfig) {
        if (isEmpty(socketClient) || isEmpty(config) || isEmpty(fallbackConfig)) {return;}
        Map<String, Object> map = new HashMap<>();
        map.clear();
        map.put("appkey", config.getAlias());
        map.put("clientid", fallbackConfig.getAppId());
        // startKey is null until the first offline reply is handled; after that it holds the
        // latest endkey.
        map.put("startkey", startKey);
        socketClient.b(SocketMsg.getSocketMsg(map, ProtocolCode.CMD_OFFLINE));
    }

    private void dispatchData(SocketBaseHandler handler, OriginalData data) {
        if (isEmpty(socketClient) || isEmpty(handler) || isEmpty(data)) {return;}
        // A header ending in 00 c9 00 01 gives code 201 (CMD_OFFLINE), and the body is then
        // gunzipped.
        short headerCode = handler.readCode(data);
        String body = handler.readBody(data);
        LogUtils.e("STLOG headerCode>>" + headerCode + "\nBodyData>>" + body);
        switch (headerCode) {
            case ProtocolCode.CMD_FEED: {
                com.my.sdk.core.socket.client.impl.a.d sender = socketClient.h();
                if (!isEmpty(sender)) {
                    sender.e();
                    LogUtils.e("STLOG feed");
                }
                break;
            }
            case ProtocolCode.CMD_PULSE: {
                if (isEmpty(socketClient)) return;
                com.my.sdk.core.socket.client.impl.a.d sender = socketClient.h();
                if (!isEmpty(sender)) {
                    // Answers the server's pulse by sending a PulseMsg through the sender and
                    // calling b() on the result.
                    sender.a(new PulseMsg()).b();//需要回执这个包
                    LogUtils.e("STLOG pulse");
                }
                break;
            }
            case ProtocolCode.CMD_OFFLINE: {
                // A non-OK reply either sends another pull and skips this body, or, once
                // retryCount reaches MAX_RETRY, falls through and processes the body.
                if(shouldRetry(handler,body))return;
                // The batch's endkey becomes the startkey of the next pullOfflineMsg; a missing
                // key gives an empty string.
                startKey = parseEndKey(body);
                pushMsgs(handler.context, body, false);
                LogUtils.e("STLOG OFFLINE_MSG>>" + body + "\nstartKeyHistory>>" + startKey);
                break;
            }
            case ProtocolCode.CMD_ONLINE: {
                LogUtils.e("STLOG ONLINE_MSG>>" + body);
                pushMsgs(handler.context, body, true);
                break;
            }
            // Any other code, including -1 from an unreadable header, is ignored.
            default:break;
        }
    }

    /**
     * Expects a JSON object with a "msgs" array whose entries are JSON objects or their string
     * form. Each entry is parsed again and passed to MsgFactory with 1 and the online flag.
     */
    private void pushMsgs(Context context, String body, boolean isOnline) {
        try {
            JSONObject bdJson = new JSONObject(body);
            if (isEmpty(bdJson)) return;
            JSONArray msgsArr = bdJson.optJSONArray("msgs");
            if (isEmpty(msgsArr)) return;
            if (msgsArr.length() <= 0) return;
            for (int i = 0; i < msgsArr.length(); i++) {
                String m = msgsArr.optString(i);
                // Blank entries are skipped without stopping the loop.
                if (CommonUtils.trimToEmptyNull(m)) {
                    continue;
                }
                // A JSONException here, or on the body, leaves the loop, so entries after a
                // malformed one are not queued.
                JSONObject jsonObject = new JSONObject(m);
                if (isEmpty(jsonObject)) continue;
                Msg msg = MsgFactory.fromJson(jsonObject.toString(), 1, isOnline);
                if (!isEmpty(msg)) {
                    LogUtils.e("STLOG_SocketManager pushMsg" + msg);
                    // Each built message is appended to the queue for this context.
                    PushMessageQueue.getInstance(context).addMsg(msg);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String parseEndKey(String bodyData) {
        // Returns an empty string for a blank body, a missing "endkey" or JSON that cannot be
        // parsed.
        if (CommonUtils.trimToEmptyNull(bodyData)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(bodyData);
            return jsonObject.optString("endkey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Counts non-OK offline replies in retryCount. With MAX_RETRY at 3, the first and second
     * failures resend the pull and return true, and the third resets the count to 0 and returns
     * false. An OK reply leaves the count unchanged.
     */
    private boolean shouldRetry(SocketBaseHandler handler,String body) {
        boolean isRetry=false;
        String code = handler.parseCode(body);
        if (!CommonUtils.isEmpty(handler)) {
            if (!StringUtils2.equals(code,SocketBaseHandler.OK_CODE)) {
                retryCount++;
                if (retryCount < MAX_RETRY) {
                    pullOfflineMsg(handler.config, handler.fallbackConfig);
                    isRetry=true;
                } else {
                    retryCount = 0;
                }
            }
        }
        return isRetry;
    }

    /**
     * Works only after connectBusiness has stored both configs. It returns when an existing
     * client's f() reports true; otherwise it calls connectBusiness with force set, which skips
     * the disabled and connected returns.
     */
    public void forceReconnect() {
        if (isEmpty(connectConfig) || isEmpty(appConfig)) return;
        if (!isEmpty(socketClient) && socketClient.f()) return;
        LogUtils.e("STLOG_SocketManager forceReConnect reconnect");
        connectBusiness(StPushSdk.onInitComplete().getContext(),appConfig, connectConfig, true);
    }
}
