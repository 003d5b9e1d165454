/*
 * Stand-in for the Getui push SDK (com.igexin.sdk.PushManager); the real SDK and its push servers
 * can't be had here. initialize() hands the app a client id (kept in the app's preferences) through
 * the GTIntentService subclass the manifest declares, registers it with the server stand-in
 * (sdk.getui.example) and then delivers, on the main thread, each message that the server stand-in
 * holds for that id. Tags, aliases and feedback go to the same server; their command results come
 * back through GTIntentService.onReceiveCommandResult.
 */
package com.igexin.sdk;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.QueryTagCmdMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PushManager {

    static final String SERVER = "https://sdk.getui.example/gt/";
    private static final long PULL_INTERVAL_MS = 1000;
    private static final PushManager INSTANCE = new PushManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "gt-standin");
        t.setDaemon(true);
        return t;
    });
    private Context app;
    private GTIntentService receiver;
    private IUserLoggerInterface logger;
    private volatile String clientId;
    private Tag[] tags = new Tag[0];

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Each start connects again and hands the client id over again, as the SDK's service does. */
    public synchronized void initialize(Context context) {
        if (context == null) {
            return;
        }
        boolean first = app == null;
        app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        receiver = findReceiver(app);
        SharedPreferences prefs = app.getSharedPreferences("gt_standin", Context.MODE_PRIVATE);
        String cid = clientId != null ? clientId : prefs.getString("cid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString("cid", cid).apply();
        final String id = cid;
        clientId = id;
        log("initialize, client id " + id);
        worker.execute(() -> {
            call("register", "cid=" + id + "&pkg=" + app.getPackageName());
            deliver(r -> r.onReceiveClientId(app, id));
            deliver(r -> r.onReceiveOnlineState(app, true));
        });
        if (first) {
            worker.scheduleWithFixedDelay(this::pull, 0, PULL_INTERVAL_MS, TimeUnit.MILLISECONDS);
        }
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        this.logger = logger;
    }

    public void openNotification(Context context) {
        log("openNotification");
    }

    public boolean areNotificationsEnabled(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return nm != null && nm.areNotificationsEnabled();
    }

    public int setTag(Context context, Tag[] tags, String sn) {
        if (clientId == null) {
            return 20001;
        }
        this.tags = tags == null ? new Tag[0] : tags;
        StringBuilder names = new StringBuilder();
        for (Tag tag : this.tags) {
            names.append(names.length() == 0 ? "" : ",").append(tag.getName());
        }
        command(new SetTagCmdMessage(sn, "0"), "tag", "tags=" + enc(names.toString()));
        return 0;
    }

    public boolean queryTag(Context context, String sn) {
        if (clientId == null) {
            return false;
        }
        final Tag[] current = tags;
        deliver(r -> r.onReceiveCommandResult(app, new QueryTagCmdMessage(sn, "0", current)));
        return true;
    }

    public boolean bindAlias(Context context, String alias, String sn) {
        if (clientId == null || alias == null) {
            return false;
        }
        command(new BindAliasCmdMessage(sn, "0"), "alias", "alias=" + enc(alias));
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf, String sn) {
        if (clientId == null || alias == null) {
            return false;
        }
        command(new UnBindAliasCmdMessage(sn, "0"), "unalias", "alias=" + enc(alias) + "&self=" + isSelf);
        return true;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (clientId == null || taskId == null || messageId == null) {
            return false;
        }
        worker.execute(() -> call("feedback", "taskid=" + enc(taskId) + "&messageid=" + enc(messageId)
                + "&action=" + actionId));
        return true;
    }

    /** Sends a command to the server and reports the result; a refused command reports its code. */
    private void command(GTCmdMessage ok, String path, String params) {
        worker.execute(() -> {
            String answer = call(path, params);
            deliver(r -> r.onReceiveCommandResult(app, answer != null ? ok : failed(ok)));
        });
    }

    private static GTCmdMessage failed(GTCmdMessage ok) {
        if (ok instanceof BindAliasCmdMessage) {
            return new BindAliasCmdMessage(((BindAliasCmdMessage) ok).getSn(), "30001");
        }
        if (ok instanceof UnBindAliasCmdMessage) {
            return new UnBindAliasCmdMessage(((UnBindAliasCmdMessage) ok).getSn(), "30001");
        }
        return new SetTagCmdMessage(((SetTagCmdMessage) ok).getSn(), "20008");
    }

    /** Fetches the messages the server holds for this client id and delivers each. */
    private void pull() {
        String body = call("pull", "");
        if (body != null) {
            try {
                JSONArray messages = new JSONObject(body).optJSONArray("messages");
                for (int i = 0; messages != null && i < messages.length(); i++) {
                    JSONObject m = messages.getJSONObject(i);
                    GTTransmitMessage msg = new GTTransmitMessage(m.optString("taskId"), m.optString("messageId"),
                            m.optString("payload").getBytes(StandardCharsets.UTF_8));
                    msg.setClientId(clientId);
                    msg.setPkgName(app.getPackageName());
                    deliver(r -> r.onReceiveMessageData(app, msg));
                }
            } catch (Exception e) {
                log("pull: " + e);
            }
        }
    }

    private interface Delivery {
        void to(GTIntentService receiver);
    }

    private void deliver(Delivery delivery) {
        if (receiver == null) {
            return;
        }
        main.post(() -> delivery.to(receiver));
    }

    /** POSTs to the server stand-in; returns the body of a 200 answer, else null. */
    private String call(String path, String params) {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(SERVER + path).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(3000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String form = "cid=" + clientId + (params.isEmpty() ? "" : "&" + params);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            if (c.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                return buf.toString("UTF-8");
            }
        } catch (Exception e) {
            log(path + ": " + e);
            return null;
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    /** The GTIntentService subclass the app declares in its manifest. */
    private static GTIntentService findReceiver(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SERVICES);
            if (info.services == null) {
                return null;
            }
            for (ServiceInfo s : info.services) {
                Class<?> cls;
                try {
                    cls = Class.forName(s.name);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                if (GTIntentService.class.isAssignableFrom(cls)) {
                    return (GTIntentService) cls.getDeclaredConstructor().newInstance();
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void log(String message) {
        if (logger != null) {
            logger.log(message);
        }
    }
}
