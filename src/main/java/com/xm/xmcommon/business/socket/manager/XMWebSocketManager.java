/*
 * Keeps at most one OkHttp WebSocket per string type in a static map of XMSocketInfo entries whose
 * state is 0 when absent, 1 while connecting, 2 when open and 3 after close or failure.
 * connectSocket registers an entry in state 1 and starts the connection; EchoWebSocketListener
 * callbacks then move the state and forward events to the caller's IXMWebSocketListener.
 * socketFlush sends only in state 2, passing the JSON through XMBeinsHelper.eps, and incoming
 * binary frames are passed through XMBeinsHelper.drs. closeSocket cancels the socket and removes
 * the entry.
 */
package com.xm.xmcommon.business.socket.manager;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.xm.xmcommon.business.helper.XMBeinsHelper;
import com.xm.xmcommon.business.socket.bean.XMSocketInfo;
import com.xm.xmcommon.business.socket.interfaces.IXMWebSocketListener;
import com.xm.xmcommon.util.XMThreadManager;

import java.nio.charset.Charset;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONObject;

public class XMWebSocketManager {


    /**
     * Type key callers pass to select which connection they mean.
     */
    public static final String TYPE_ANTI_ADDICTION = "anti_addiction";
    /**
     * 默认超时时间,单位 毫秒
     */
    private static final long DEFAULT_TIME_OUT = 15 * 1000;

    /**
     * Static but assigned in the private constructor, so it exists only after getInstance has been
     * called once.
     */
    private static OkHttpClient client;
    private static XMWebSocketManager instance;

    /**
     * Keyed by type; callbacks read it to find the entry for their own connection.
     */
    private static final ConcurrentHashMap<String, XMSocketInfo> socketInfoMap = new ConcurrentHashMap<>();


    /**
     * Created lazily with a double null check so the synchronized block runs only until the
     * instance exists.
     */
    public static XMWebSocketManager getInstance() {
        if (instance == null) {
            synchronized (XMWebSocketManager.class) {
                if (instance == null) {
                    instance = new XMWebSocketManager();
                }
            }
        }
        return instance;
    }

    private XMWebSocketManager() {
        // The dispatcher runs calls on the shared XMThreadManager executor instead of OkHttp's own
        // pool.
        client = new OkHttpClient.Builder()
                .dispatcher(new Dispatcher(XMThreadManager.getExecutorService()))
                .connectTimeout(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS)
                .build();
    }


    /**
     * Uses cancel rather than a graceful close; because the entry is removed, later callbacks for
     * this type find no entry and update no state, but the caller's listener is still notified.
     */
    public synchronized void closeSocket(String type) {
        if (socketInfoMap.containsKey(type)) {
            XMSocketInfo info = socketInfoMap.get(type);
            if (info != null) {
                WebSocket line = info.getWebSocket();
                if (line != null) {
                    try {
                        line.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            socketInfoMap.remove(type);
        }
    }

    /**
     * An empty url reports onFailure; an entry already in state 1 or 2 makes the call return
     * silently, while state 3 or no entry starts a new connection that replaces the old entry.
     */
    public synchronized void connectSocket(String type, String url, IXMWebSocketListener listener) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }
        if (socketInfoMap.containsKey(type)) {
            XMSocketInfo info = socketInfoMap.get(type);
            if (info != null && (info.getState() == 2 || info.getState() == 1)) {
                return;
            }
        }
        XMSocketInfo info = new XMSocketInfo();
        info.setSocketAddress(url);
        info.setState(1);
        // Put before connecting so a second connectSocket for the same type sees state 1 and
        // returns.
        socketInfoMap.put(type, info);
        try {
            Request request = new Request.Builder().url(url).build();
            info.setWebSocket(client.newWebSocket(request, new EchoWebSocketListener(type, listener)));
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailure();
            }
        }
    }

    /**
     * Returns 0 when the type has no entry, e.g. before any connect or after closeSocket.
     */
    public int getSocketState(String type) {
        if (socketInfoMap.containsKey(type)) {
            XMSocketInfo info = socketInfoMap.get(type);
            if (info != null) {
                return info.getState();
            }
        }
        return 0;
    }

    /**
     * Messages are dropped unless the entry is open (state 2); the JSON text goes through
     * XMBeinsHelper.eps, is encoded as UTF-8 and sent as a binary frame, and any exception,
     * including a null json, is only printed.
     */
    public synchronized void socketFlush(String type, JSONObject json) {
        try {
            if (socketInfoMap.containsKey(type)) {
                XMSocketInfo info = socketInfoMap.get(type);
                if (info != null && info.getState() == 2) {
                    WebSocket webSocket = info.getWebSocket();
                    if (webSocket != null) {
                        webSocket.send(ByteString.of(XMBeinsHelper.eps(json.toString()).getBytes(Charset.forName("UTF-8"))));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each instance is bound to one type and one caller listener, fixed at connect time.
     */
    private static class EchoWebSocketListener extends WebSocketListener {

        private IXMWebSocketListener listener;
        private String type;

        public EchoWebSocketListener(String type, IXMWebSocketListener listener) {
            this.type = type;
            this.listener = listener;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            // The WebSocket is saved when the connect starts, so closeSocket can cancel it while
            // it is still connecting.
            if (socketInfoMap.containsKey(type)) {
                XMSocketInfo info = socketInfoMap.get(type);
                // The identity check keeps a socket from an earlier connect for the same type from
                // marking a newer entry open; the caller's onOpen still fires either way.
                if (info != null && info.getWebSocket() == webSocket) {
                    info.setState(2);
                    info.setWebSocket(webSocket);
                }
            }
            if (listener != null) {
                listener.onOpen();
            }
        }


        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
            String resultStr = "";
            try {
                if (bytes != null) {
                    String strBinary = bytes.utf8();
                    resultStr = XMBeinsHelper.drs(strBinary);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (listener != null) {
                listener.onMessage(resultStr);
            }
        }


        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            // Unlike onOpen and onFailure, this sets state 3 without checking that the entry holds
            // this same socket.
            super.onClosed(webSocket, code, reason);
            if (socketInfoMap.containsKey(type)) {
                XMSocketInfo info = socketInfoMap.get(type);
                if (info != null) {
                    info.setState(3);
                }
            }
            if (listener != null) {
                listener.onClosed();
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response response) {
            super.onFailure(webSocket, t, response);
            if (webSocket != null) {
                try {
                    // Cancels the failed socket to release its resources before the state update.
                    webSocket.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (socketInfoMap.containsKey(type)) {
                XMSocketInfo info = socketInfoMap.get(type);
                // Only the entry still holding this socket goes to state 3, so a failure of a
                // replaced socket does not affect a newer connection.
                if (info != null && info.getWebSocket() == webSocket) {
                    info.setState(3);
                }
            }
            if (listener != null) {
                listener.onFailure();
            }
        }

    }
}
