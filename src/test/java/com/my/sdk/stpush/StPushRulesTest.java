package com.my.sdk.stpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.my.sdk.stpush.business.STPushActivity;
import com.my.sdk.stpush.open.Tag;
import com.my.sdk.stpush.open.message.BindAliasCmdMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The rules and error paths the push jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class StPushRulesTest {

    @Test
    public void tagAndAliasCallsAreCheckedBeforeAnythingIsSent() throws Exception {
        StPushTestRig rig = new StPushTestRig();
        STPushManager pm = STPushManager.getInstance();
        assertEquals(100003, pm.setTag(null, "sn", new Tag("a")));
        assertEquals(200002, pm.setTag(rig.app, "sn"));
        assertEquals(200002, pm.setTag(rig.app, " ", new Tag("a")));
        Tag[] many = new Tag[31];
        for (int i = 0; i < many.length; i++) {
            many[i] = new Tag("t" + i);
        }
        assertEquals(200001, pm.setTag(rig.app, "sn", many));
        // right after boot the throttle still holds, as the code says
        assertEquals(100005, pm.setTag(rig.app, "sn", new Tag("a")));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        assertEquals(200004, pm.setTag(rig.app, "sn", new Tag("a,b")));
        assertEquals(0, pm.setTag(rig.app, "sn", new Tag("a")));
        assertEquals(100005, pm.setTag(rig.app, "sn2", new Tag("b")));
        assertEquals(300001, pm.bindAlias(rig.app, "x,y", "sn"));
        assertEquals(300002, pm.bindAlias(rig.app, "x", ""));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        assertEquals(0, pm.bindAlias(rig.app, "x", "sn"));
        assertEquals(100005, pm.unBindAlias(rig.app, "sn"));
    }

    @Test
    public void serverRefusalReachesTheAppAsAParameterError() throws Exception {
        StPushTestRig rig = new StPushTestRig();
        rig.start();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        assertEquals(0, STPushManager.getInstance().bindAlias(rig.app, "", "sn-empty"));
        BindAliasCmdMessage result = StPushJobsTest.command(rig, BindAliasCmdMessage.class);
        assertEquals(100001, result.getCode());
    }

    @Test
    public void withNotificationsOffTheAppIsStillToldOfTheMessage() throws Exception {
        StPushTestRig rig = new StPushTestRig();
        shadowOf((NotificationManager) rig.app.getSystemService(Context.NOTIFICATION_SERVICE))
                .setImportance(NotificationManager.IMPORTANCE_NONE);
        rig.start();
        rig.connected();
        rig.socket.sendOnline(StPushJobsTest.msg(7101, 1, 1, 0, "Muted", "x", ""));
        rig.waitFor("arrived", () -> !StPushTestService.arrived.isEmpty());
        rig.turn();
        assertTrue(rig.notifications().isEmpty());
    }

    @Test
    public void longMessagesTravelGzipped() throws Exception {
        StPushTestRig rig = new StPushTestRig();
        rig.start();
        rig.connected();
        StringBuilder text = new StringBuilder();
        while (text.length() < 400) {
            text.append("long content ");
        }
        rig.socket.sendOnline(StPushJobsTest.msg(7102, 1, 1, 0, "Long", text.toString(), ""));
        rig.waitFor("notification", () -> !rig.notifications().isEmpty());
        assertEquals(text.toString(), rig.notifications().get(0).extras.getString("android.text"));
    }

    @Test
    public void aMessageOver32KbStillArrives() throws Exception {
        StPushTestRig rig = new StPushTestRig();
        rig.start();
        rig.connected();
        java.util.Random random = new java.util.Random(7);
        StringBuilder text = new StringBuilder();
        while (text.length() < 80000) {
            text.append((char) ('a' + random.nextInt(26)));
        }
        rig.socket.sendOnline(StPushJobsTest.msg(7109, 1, 1, 0, "Big", text.toString(), ""));
        rig.waitFor("notification", () -> !rig.notifications().isEmpty());
        assertEquals("Big", StPushJobsTest.title(rig.notifications().get(0)));
    }

    @Test
    public void messagesOfNoKnownCategoryOrStatusAreReceiptedButNotShown() throws Exception {
        StPushTestRig rig = new StPushTestRig();
        rig.start();
        rig.connected();
        rig.socket.sendOnline(StPushJobsTest.msg(7103, 3, 1, 0, "Bad category", "x", ""));
        rig.socket.sendOnline(StPushJobsTest.msg(7104, 1, 0, 0, "Bad status", "x", ""));
        rig.waitFor("receipts", () -> StPushJobsTest.reported(rig, "1", "7103")
                && StPushJobsTest.reported(rig, "1", "7104"));
        rig.turn();
        assertTrue(rig.notifications().isEmpty());
        assertTrue(StPushTestService.data.isEmpty());
        assertTrue(StPushTestService.arrived.isEmpty());
    }

    @Test
    public void aBrowserClickIsReportedButNotHandedToTheApp() throws Exception {
        StPushTestRig rig = new StPushTestRig();
        rig.start();
        rig.connected();
        rig.socket.sendOnline(StPushJobsTest.msg(7105, 1, 6, 1, "Web", "Open", "https://shop.example/p"));
        rig.waitFor("notification", () -> !rig.notifications().isEmpty());
        Intent click = shadowOf(rig.notifications().get(0).contentIntent).getSavedIntent();
        Robolectric.buildActivity(STPushActivity.class, click).create();
        Intent browser = shadowOf(rig.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://shop.example/p", browser.getDataString());
        rig.waitFor("click report", () -> StPushJobsTest.reported(rig, "3", "7105"));
        rig.turn();
        assertTrue(StPushTestService.clicked.isEmpty());
    }

    @Test
    public void flagTwoMessagesShowTheCustomView() throws Exception {
        StPushTestRig rig = new StPushTestRig();
        rig.start();
        rig.connected();
        String custom = StPushJobsTest.msg(7107, 1, 1, 0, "Custom", "Own view", "")
                .replace("}", ",\"flag\":2,\"pushTime\":\"1700000000000\"}");
        rig.socket.sendOnline(custom);
        rig.waitFor("notification", () -> !rig.notifications().isEmpty());
        android.widget.RemoteViews views = rig.notifications().get(0).contentView;
        assertEquals(com.lannonex.assassin.R.layout.st_push_notification, views.getLayoutId());
        android.view.View shown = views.apply(rig.app, new android.widget.FrameLayout(rig.app));
        assertEquals("Custom", ((android.widget.TextView) shown.findViewById(
                com.lannonex.assassin.R.id.st_push_notification_style1_title)).getText().toString());
        assertEquals(android.view.View.VISIBLE, shown.findViewById(
                com.lannonex.assassin.R.id.st_push_notification_style1).getVisibility());
    }

    @Test
    public void aFlagTwoMessageReachesTheAppOnce() throws Exception {
        StPushTestRig rig = new StPushTestRig();
        rig.start();
        rig.connected();
        rig.socket.sendOnline(StPushJobsTest.msg(7110, 1, 1, 0, "Custom", "Own view", "")
                .replace("}", ",\"flag\":2}"));
        rig.waitFor("arrived", () -> !StPushTestService.arrived.isEmpty());
        rig.turn();
        assertEquals(1, StPushTestService.arrived.size());
    }

    @Test
    public void downloadNoticeShowsItsProgressView() throws Exception {
        StPushTestRig rig = new StPushTestRig();
        com.my.sdk.stpush.common.bean.Msg msg = new com.my.sdk.stpush.common.bean.Msg();
        msg.setType(7108);
        msg.setTitle("Game update");
        com.my.sdk.stpush.business.notice.download.ApkDownloader.resetDownload(rig.app, msg);
        android.view.View shown = rig.notifications().get(0).contentView
                .apply(rig.app, new android.widget.FrameLayout(rig.app));
        assertEquals("Game update", ((android.widget.TextView) shown.findViewById(
                R.id.st_push_notice_appdownloader_desc)).getText().toString());
        assertEquals("继续", ((android.widget.TextView) shown.findViewById(
                R.id.st_push_notice_appdownloader_action)).getText().toString());
    }

    @Test(timeout = 60000)
    public void aShellCommandWithMoreOutputThanAPipeHoldsEnds() {
        com.my.sdk.stpush.business.statistics.log.RootCommand.CommandResult result =
                com.my.sdk.stpush.business.statistics.log.RootCommand.execRoot(
                        "seq 1 50000; seq 1 50000 >&2", false, true);
        assertEquals(0, result.exitCode);
        assertTrue(result.successMsg.endsWith("4999950000"));
        assertTrue(result.errorMsg.endsWith("4999950000"));
    }

    @Test
    public void aViewInAThemedWrapperFindsItsActivity() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        android.view.View view = new android.view.View(
                new android.view.ContextThemeWrapper(activity, android.R.style.Theme_Black));
        org.junit.Assert.assertSame(activity, com.my.sdk.stpush.common.util.AppUtil.findActivity(view));
    }
}
