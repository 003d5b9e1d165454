package com.my.sdk.stpush;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.my.sdk.stpush.business.STPushActivity;
import com.my.sdk.stpush.business.STPushH5Activity;
import com.my.sdk.stpush.business.STPushReceiver;
import com.my.sdk.stpush.business.STPushService;
import com.my.sdk.stpush.open.message.BindAliasCmdMessage;
import com.my.sdk.stpush.open.message.QueryAliasCmdMessage;
import com.my.sdk.stpush.open.message.QueryTagsCmdMessage;
import com.my.sdk.stpush.open.message.STCmdMessage;
import com.my.sdk.stpush.open.message.SetTagsCmdMessage;
import com.my.sdk.stpush.open.message.UnBindAliasCmdMessage;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.PushSocketServer;

/** The push SDK's jobs, each from STPushManager as the app calls it. */
@RunWith(RobolectricTestRunner.class)
public class StPushJobsTest {

    @Test
    public void initRegistersAndOpensTheSocket() throws Exception {
        StPushTestRig rig = new StPushTestRig();
        // the process start creates the manifest's providers; Robolectric leaves that to the test
        Robolectric.buildContentProvider(androidx.startup.InitializationProvider.class).create();
        String cid = rig.start();
        assertTrue(cid.startsWith("cid"));
        JSONObject pulse = new JSONObject(rig.connected().body);
        assertEquals(cid, pulse.getString("clientid"));
        assertEquals("lannonex-stpush-key", pulse.getString("appkey"));
        assertEquals(32, pulse.getString("sign").length());
        assertNotNull(rig.socket.await(PushSocketServer.CMD_OFFLINE, 5000));
        java.util.List<androidx.work.WorkInfo> reconnect = androidx.work.WorkManager.getInstance(rig.app)
                .getWorkInfosForUniqueWork("StJobWorker").get();
        assertEquals(androidx.work.WorkInfo.State.ENQUEUED, reconnect.get(0).getState());
    }

    static String msg(int code, int category, int status, int mode, String title, String content, String url) {
        return "{\"code\":" + code + ",\"category\":" + category + ",\"type\":" + (code % 1000)
                + ",\"status\":" + status + ",\"mode\":" + mode + ",\"title\":\"" + title
                + "\",\"content\":\"" + content + "\",\"url\":\"" + url + "\"}";
    }

    static String title(Notification n) {
        return n.extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void onlineNotificationShowsAndArrives() throws Exception {
        StPushTestRig rig = new StPushTestRig();
        rig.start();
        rig.connected();
        rig.socket.sendOnline(msg(7001, 1, 1, 0, "Sale today", "Half price", ""));
        rig.waitFor("notification", () -> !rig.notifications().isEmpty());
        Notification n = rig.notifications().get(0);
        assertEquals("Sale today", title(n));
        assertEquals("Half price", n.extras.getString(Notification.EXTRA_TEXT));
        assertTrue("a tap clears it", (n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        rig.waitFor("arrived", () -> !StPushTestService.arrived.isEmpty());
        assertEquals("7001", StPushTestService.arrived.get(0).getSymbolId());
    }

    @Test
    public void passThroughReachesTheIntentService() throws Exception {
        StPushTestRig rig = new StPushTestRig();
        rig.start();
        rig.connected();
        rig.socket.sendOnline(msg(7002, 2, 1, 0, "cmd", "level=9", ""));
        rig.waitFor("pass-through", () -> !StPushTestService.data.isEmpty());
        assertEquals("level=9", new String(StPushTestService.data.get(0).getPenetrate(), StandardCharsets.UTF_8));
        assertTrue(rig.notifications().isEmpty());
    }

    @Test
    public void offlineMessageIsFetchedAtLogin() throws Exception {
        StPushTestRig rig = new StPushTestRig();
        rig.socket.queueOffline("*", msg(7003, 1, 1, 0, "While you were away", "3 new", ""));
        rig.start();
        rig.waitFor("offline notification", () -> !rig.notifications().isEmpty());
        assertEquals("While you were away", title(rig.notifications().get(0)));
    }

    @Test
    public void clickOpensTheH5PageAndIsReported() throws Exception {
        StPushTestRig rig = new StPushTestRig();
        rig.start();
        rig.connected();
        rig.socket.sendOnline(msg(7004, 1, 2, 1, "News", "Read it", "https://news.example/a"));
        rig.waitFor("notification", () -> !rig.notifications().isEmpty());
        Intent click = shadowOf(rig.notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(STPushActivity.class.getName(), click.getComponent().getClassName());

        Robolectric.buildActivity(STPushActivity.class, click).create();
        Intent h5 = shadowOf(rig.app).getNextStartedActivity();
        assertEquals(STPushH5Activity.class.getName(), h5.getComponent().getClassName());
        assertEquals("https://news.example/a", h5.getStringExtra("open_url"));
        STPushH5Activity page = Robolectric.buildActivity(STPushH5Activity.class, h5).create().get();
        assertEquals("https://news.example/a",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.st_push_web)).getLastLoadedUrl());
        page.findViewById(R.id.st_push_iv_back).performClick();
        assertTrue(page.isFinishing());

        rig.waitFor("clicked", () -> !StPushTestService.clicked.isEmpty());
        assertEquals("7004", StPushTestService.clicked.get(0).getSymbolId());
        rig.waitFor("click report", () -> reported(rig, "3", "7004"));
    }

    static boolean reported(StPushTestRig rig, String type, String msgId) {
        for (okhttp3.mockwebserver.RecordedRequest r : rig.server.received("/push/report")) {
            String body = r.getBody().clone().readUtf8();
            if (body.contains("type=" + type + "&") || body.endsWith("type=" + type)) {
                if (body.contains("msgId=" + msgId)) {
                    return true;
                }
            }
        }
        return false;
    }

    static <T extends STCmdMessage> T command(StPushTestRig rig, Class<T> type) {
        rig.waitFor(type.getSimpleName(), () -> {
            for (STCmdMessage m : StPushTestService.commands) {
                if (type.isInstance(m)) {
                    return true;
                }
            }
            return false;
        });
        for (STCmdMessage m : StPushTestService.commands) {
            if (type.isInstance(m)) {
                StPushTestService.commands.remove(m);
                return type.cast(m);
            }
        }
        throw new AssertionError();
    }

    @Test
    public void aliasAndTagsGoToTheServerAndBack() throws Exception {
        StPushTestRig rig = new StPushTestRig();
        rig.start();
        STPushManager pm = STPushManager.getInstance();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        assertEquals(0, pm.bindAlias(rig.app, "user42", "sn-bind"));
        BindAliasCmdMessage bound = command(rig, BindAliasCmdMessage.class);
        assertEquals("sn-bind", bound.getSn());
        assertEquals(0, bound.getCode());

        assertEquals(0, pm.queryAlias(rig.app, "sn-qa"));
        assertArrayEquals(new String[]{"user42"}, command(rig, QueryAliasCmdMessage.class).getTags());

        assertEquals(0, pm.setTag(rig.app, "sn-tag", new com.my.sdk.stpush.open.Tag("vip"),
                new com.my.sdk.stpush.open.Tag("beta")));
        assertEquals(0, command(rig, SetTagsCmdMessage.class).getCode());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        assertEquals(0, pm.queryTag(rig.app, "sn-qt"));
        assertArrayEquals(new String[]{"vip", "beta"}, command(rig, QueryTagsCmdMessage.class).getTags());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        assertEquals(0, pm.unBindAlias(rig.app, "sn-unbind"));
        assertEquals("sn-unbind", command(rig, UnBindAliasCmdMessage.class).getSn());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        assertEquals(0, pm.queryAlias(rig.app, "sn-qa2"));
        assertEquals(0, command(rig, QueryAliasCmdMessage.class).getTags().length);
    }

    @Test
    public void droppedSocketReconnectsOnTheReceiversBroadcast() throws Exception {
        StPushTestRig rig = new StPushTestRig();
        rig.start();
        rig.connected();
        com.my.sdk.core.socket.client.sdk.client.c.c client = com.my.sdk.core.socket.client.sdk.a.a(
                new com.my.sdk.core.socket.client.sdk.client.ConnectionInfo("push.stpush.example", rig.socket.port()));
        int before = rig.socket.connections();
        rig.socket.dropConnections();
        rig.waitFor("disconnect", () -> !client.f());

        rig.app.sendBroadcast(new Intent(rig.app, STPushReceiver.class)
                .setAction("com.my.sdk.stpush.action.broadcast.socket.reconnect"));
        rig.waitFor("reconnect", () -> rig.socket.connections() > before && client.f());
        rig.waitFor("second pulse", () -> rig.socket.received().stream()
                .filter(p -> p.cmd == PushSocketServer.CMD_PULSE).count() >= 2);
    }

    @Test
    public void aServiceDestroyedWhileRegisteringConnectsWhenStartedAgain() throws Exception {
        StPushTestRig rig = new StPushTestRig();
        java.util.concurrent.CountDownLatch asked = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.CountDownLatch destroyed = new java.util.concurrent.CountDownLatch(1);
        rig.server.on("push.stpush.example", "/push/time", r -> {
            asked.countDown();
            destroyed.await(10, java.util.concurrent.TimeUnit.SECONDS);
            return null;
        });
        STPushManager.getInstance().registerPushIntentService(rig.app, StPushTestService.class);
        STPushManager.getInstance().init(rig.app);
        rig.waitFor("registration", () -> asked.getCount() == 0);
        // the system destroys the service while its registration is on the way, and starts it later
        Robolectric.buildService(STPushService.class).create().destroy();
        destroyed.countDown();
        rig.app.startService(new Intent(rig.app, STPushService.class));
        rig.connected();
    }
}
