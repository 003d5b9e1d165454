package com.my.sdk.stpush;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.my.sdk.stpush.business.STPushService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.server.PushSocketServer;
import standin.server.ServerStandIn;

/**
 * Runs the push SDK as the app would, under Robolectric: started services are run as the system
 * would run them, and the main looper is turned while the SDK waits on the server stand-in.
 */
final class StPushTestRig {

    /** The SDK's process-wide singletons; each test starts from a fresh process. */
    private static final String[] SINGLETONS = {
            "com.my.sdk.stpush.STPushManager", "com.my.sdk.stpush.business.ServiceManager",
            "com.my.sdk.stpush.business.PushCoreLoader", "com.my.sdk.stpush.global.StPushControlRegister",
            "com.my.sdk.stpush.global.StPushSdk", "com.my.sdk.stpush.global.StPushSdkConfig",
            "com.my.sdk.stpush.global.ActivityLifecycleWatcher", "com.my.sdk.stpush.common.inner.PushSession",
            "com.my.sdk.stpush.common.inner.ActionDispatcher", "com.my.sdk.stpush.common.inner.PushActionHandler",
            "com.my.sdk.stpush.common.inner.PushMessageQueue",
            "com.my.sdk.stpush.common.inner.interceptors.PushConfigRegister",
            "com.my.sdk.stpush.common.inner.interceptors.PushSwitchRegister",
            "com.my.sdk.stpush.common.socket.SocketManager"};

    final Application app = RuntimeEnvironment.getApplication();
    final ServerStandIn server = ServerStandIn.start();
    final PushSocketServer socket = PushSocketServer.get();

    StPushTestRig() throws Exception {
        for (String name : SINGLETONS) {
            Field f = Class.forName(name).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Field clients = Class.forName("com.my.sdk.core.socket.client.sdk.a").getDeclaredField("CLIENTS");
        clients.setAccessible(true);
        for (Object client : ((Map<?, ?>) clients.get(null)).values()) {
            ((com.my.sdk.core.socket.client.sdk.client.c.c) client).d();
        }
        ((Map<?, ?>) clients.get(null)).clear();
        socket.dropConnections();
        server.clearReceived();
        socket.clearReceived();
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .setImportance(NotificationManager.IMPORTANCE_DEFAULT);
        StPushTestService.clear();
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(
                new ComponentName(app, StPushTestService.class));
    }

    /** The app's start of push: its receiver service, then init; returns the client id heard. */
    String start() {
        STPushManager.getInstance().registerPushIntentService(app, StPushTestService.class);
        STPushManager.getInstance().init(app);
        waitFor("client id", () -> !StPushTestService.clientIds.isEmpty());
        return StPushTestService.clientIds.get(0);
    }

    /** Waits until the socket's pulse reached the server. */
    PushSocketServer.Packet connected() {
        PushSocketServer.Packet[] pulse = new PushSocketServer.Packet[1];
        waitFor("pulse", () -> {
            for (PushSocketServer.Packet p : socket.received()) {
                if (p.cmd == PushSocketServer.CMD_PULSE) {
                    pulse[0] = p;
                    return true;
                }
            }
            return false;
        });
        return pulse[0];
    }

    List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            turn();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Runs what the main looper holds and every service the SDK started. */
    void turn() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String cls = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            if (cls.equals(STPushService.class.getName())) {
                Robolectric.buildService(STPushService.class, intent).create().startCommand(0, 1);
            } else if (cls.equals(StPushTestService.class.getName())) {
                Robolectric.buildService(StPushTestService.class, intent).create().get().handle(intent);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
