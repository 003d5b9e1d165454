package com.lannonex.assassin.account;


import static com.lannonex.assassin.account.AccountTestRig.await;
import static com.lannonex.assassin.account.AccountTestRig.params;
import static com.lannonex.assassin.account.AccountTestRig.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lannonex.assassin.login.LoginManager;
import com.lannonex.assassin.module.home.ui.MainActivity;
import com.lannonex.assassin.module.login.bean.User;
import com.lannonex.assassin.push.AppPushManager;
import com.lannonex.assassin.push.GTPushManager;
import com.lannonex.assassin.session.UserSession;
import com.renveza.common.event.EventBus;
import com.renveza.common.event.model.EventMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Observer;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Getui push: a client id for the game, the account's alias, and a message shown as a notification. */
@RunWith(RobolectricTestRunner.class)
public class AccountPushJobTest {

    @Test
    public void clientIdAliasAndMessageToNotification() throws Exception {
        Application app = AccountTestRig.startApp();
        final String[] cid = new String[1];
        Observer observer = (o, arg) -> {
            if (arg instanceof EventMessage && ((EventMessage) arg).getKey() == 26002) {
                cid[0] = (String) ((EventMessage) arg).getValue();
            }
        };
        // the app's start (after the agreement) started push; the client id reaches the game's bus
        EventBus.getInstance().addObserver(observer);
        await(() -> cid[0] != null);
        EventBus.getInstance().deleteObserver(observer);
        assertEquals(cid[0], AppPushManager.getClientId());

        // a login binds the account's id as the alias
        final User[] user = new User[1];
        LoginManager.getInstance().fetchUser(new LoginManager.LoginCallback<User>() {
            @Override
            public void onSuccess2(User data) {
                user[0] = data;
            }

            @Override
            public void onError(String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        await(() -> !received("/gt/alias").isEmpty());
        assertEquals(user[0].getAccid(), params(received("/gt/alias").get(0)).get("alias"));

        // the server sends to the alias; the message shows as a notification that opens the main screen
        String payload = "{\"pushId\":\"p77\",\"title\":\"新活动\",\"content\":\"快来看看\",\"extra\":{\"page\":\"shop\"}}";
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url("https://sdk.getui.example/gt/send")
                .post(new FormBody.Builder().add("alias", user[0].getAccid()).add("payload", payload).build()).build()).execute()) {
            assertEquals(200, r.code());
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        Notification n = shown.get(0);
        assertEquals("新活动", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("快来看看", n.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("action_app_push_action_click", tap.getAction());
        assertEquals(payload, tap.getStringExtra("payload"));
        assertEquals("{\"page\":\"shop\"}", tap.getStringExtra("gt_intent_extra"));
        assertNotNull(n.getSmallIcon());
    }
}
