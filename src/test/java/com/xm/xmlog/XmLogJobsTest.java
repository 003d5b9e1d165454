package com.xm.xmlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.lannonex.assassin.activitylog.report.ActivityLogApi;
import com.xm.xmcommon.XMCommonManager;
import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.XmTestApp;
import com.xm.xmcommon.business.envcheck.AppEnvCheckManager;
import com.xm.xmcommon.business.envcheck.AppEnvCheckResultInfo;
import com.xm.xmcommon.business.manager.AppHostLinkManager;
import com.xm.xmcommon.business.storage.XMCommonSpManager;
import com.xm.xmlog.bean.XMActivityBean;
import com.xm.xmlog.bean.XMEventBean;
import com.xm.xmlog.db.AppActivityLogDao;
import com.xm.xmlog.db.AppEventLogDao;
import com.xm.xmlog.db.AppOnlineLogDao;
import com.xm.xmlog.db.PageOnlineLogDao;
import com.xm.xmlog.logger.EventLogger;
import com.xm.xmlog.manager.LogSpManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.XmEndpoints;

@RunWith(RobolectricTestRunner.class)
public class XmLogJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        XmTestApp.newProcess();
        XmTestApp.User user = new XmTestApp.User();
        user.accid = "20001";
        app = XmTestApp.start(user);
        // the host links (batch sizes of 5) come from url.json at start
        XmTestApp.await("host links", () -> AppHostLinkManager.getInstance().getAppActNum() == 5);
    }

    private static List<JSONObject> stored(String path) {
        return XmEndpoints.stored(path);
    }

    @Test
    public void installLogIsSentOncePerInstall() throws Exception {
        XmTestApp.await("install logs", () -> stored("/apppubliclogs/install").size() == 2);
        Set<String> batches = new HashSet<>();
        for (JSONObject log : stored("/apppubliclogs/install")) {
            assertEquals("0", log.getString("isreturn"));
            assertEquals("0", log.getString("isupdate"));
            assertEquals(XmTestApp.APP_TYPE_ID, log.getString("apptypeid"));
            batches.add(log.getString("installbatchid"));
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("4", "6")), batches);
        XmTestApp.await("version kept", () -> "3.0.5".equals(LogSpManager.getInstance().getString("key_app_ver_ipv6", ""))
                && "3.0.5".equals(LogSpManager.getInstance().getString("key_app_ver", "")));

        // a later check of the same version sends nothing more
        XMLogManager.getInstance().onReadPhoneStatePermissionGranted();
        XmTestApp.settle(500);
        assertEquals(2, stored("/apppubliclogs/install").size());
    }

    @Test
    public void aChangedVersionIsReportedAsAnUpdate() throws Exception {
        XmTestApp.await("install logs", () -> stored("/apppubliclogs/install").size() == 2);
        XmTestApp.await("version kept", () -> "3.0.5".equals(LogSpManager.getInstance().getString("key_app_ver_ipv6", ""))
                && "3.0.5".equals(LogSpManager.getInstance().getString("key_app_ver", "")));
        LogSpManager.getInstance().putString("key_app_ver", "0.9");
        XMLogManager.getInstance().onReadPhoneStatePermissionGranted();
        XmTestApp.await("update log", () -> stored("/apppubliclogs/install").size() == 3);
        JSONObject update = stored("/apppubliclogs/install").get(2);
        assertEquals("1", update.getString("isupdate"));
        assertEquals("4", update.getString("installbatchid"));
    }

    @Test
    public void activityLogsAreStoredThenUploadedInABatchAndLeaveTheTable() throws Exception {
        final AppActivityLogDao dao = AppActivityLogDao.getInstance(app);
        long start = System.currentTimeMillis();
        // as the game's h5StaticsClick reports them: the app's beans carry no time
        for (int i = 0; i < 4; i++) {
            ActivityLogApi.getInstance().reportActivity("act" + i, null, null, XMActivityBean.TYPE_SHOW);
        }
        XmTestApp.await("4 rows", () -> dao.queryLogNumber() == 4);
        long storedAt = dao.queryLog(1).get(0).getActTime();
        assertTrue("stored at " + storedAt, storedAt >= start);
        XmTestApp.settle(200);
        assertTrue(stored("/apppubliclogs_act/activity2").isEmpty());

        long click = System.currentTimeMillis();
        ActivityLogApi.getInstance().reportActivity("act4", null, null, XMActivityBean.TYPE_CLICK);
        XmTestApp.await("batch upload", () -> stored("/apppubliclogs_act/activity2").size() == 1);
        JSONArray content = stored("/apppubliclogs_act/activity2").get(0).getJSONArray("content");
        assertEquals(5, content.length());
        assertEquals("act0", content.getJSONObject(0).getString("actid"));
        long ts = Long.parseLong(content.getJSONObject(4).getString("ts"));
        assertTrue("ts " + ts, ts >= click / 1000 && ts <= System.currentTimeMillis() / 1000);
        assertEquals(XmTestApp.APP_TYPE_ID, new JSONObject(stored("/apppubliclogs_act/activity2").get(0).getString("param")).getString("apptypeid"));
        XmTestApp.await("rows deleted", () -> dao.queryLogNumber() == 0);
    }

    @Test
    public void pageDwellTimesAreStoredThenUploadedInABatch() throws Exception {
        final PageOnlineLogDao dao = PageOnlineLogDao.getInstance(app);
        for (int i = 0; i < 5; i++) {
            XMLogAgent.onPageStart("page" + i);
            Thread.sleep(3);
            XMLogAgent.onPageEnd("page" + i);
            if (i == 3) {
                XmTestApp.await("4 rows", () -> dao.queryLogNumber() == 4);
                assertTrue(stored("/apppubliclogs/ontime").isEmpty());
            }
        }
        XmTestApp.await("batch upload", () -> stored("/apppubliclogs/ontime").size() == 1);
        JSONArray pages = new JSONArray(stored("/apppubliclogs/ontime").get(0).getString("params"));
        assertEquals(5, pages.length());
        assertTrue(pages.getString(0).startsWith("page0\tnull\t"));
        XmTestApp.await("rows deleted", () -> dao.queryLogNumber() == 0);
        // a page that never started reports nothing
        XMLogAgent.onPageEnd("never-started");
        XmTestApp.settle(200);
        assertEquals(0, dao.queryLogNumber());
    }

    @Test
    public void foregroundAndBackgroundSendOpenOnlineAndPermissionLogs() throws Exception {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        XmTestApp.await("open log", () -> stored("/apppubliclogs/open").size() == 1);
        assertEquals("0", stored("/apppubliclogs/open").get(0).getString("openway"));
        XmTestApp.await("permission log", () -> stored("/apppubliclogs/reportpower").size() == 1);
        assertTrue(new JSONObject(stored("/apppubliclogs/reportpower").get(0).getString("permission")).has("notification"));

        Thread.sleep(5);
        activity.pause().stop();
        XmTestApp.await("online time", () -> stored("/appbatchlogs/batchontime").size() == 1);
        String[] online = new JSONArray(stored("/appbatchlogs/batchontime").get(0).getString("params")).getString(0).split("\t");
        assertEquals(Long.parseLong(online[1]) - Long.parseLong(online[0]), Long.parseLong(online[2]));
        XmTestApp.await("rows deleted", () -> AppOnlineLogDao.getInstance(app).queryLog().length() == 0);
        // going to the background after a warm start sends no second open log
        assertEquals(1, stored("/apppubliclogs/open").size());

        // coming back is a warm open
        activity.start();
        XmTestApp.await("warm open", () -> stored("/apppubliclogs/open").size() == 2);
        assertEquals("1", stored("/apppubliclogs/open").get(1).getString("openway"));
    }

    @Test
    public void eventsAreBatchedAndLeaveTheTableOnceSent() throws Exception {
        final AppEventLogDao dao = AppEventLogDao.getInstance(app);
        for (int i = 0; i < 3; i++) {
            EventLogger.appEvent(new XMEventBean.Builder().setEvent1("game").setValue1(String.valueOf(i)).build());
        }
        XmTestApp.await("3 rows", () -> dao.queryLogNumber() == 3);
        // going to the background flushes what is stored
        EventLogger.uploadAppEventLog();
        XmTestApp.await("upload", () -> stored("/apppubliclogs/sdkevent").size() == 1);
        assertEquals(3, stored("/apppubliclogs/sdkevent").get(0).getJSONArray("content").length());
        XmTestApp.await("rows deleted", () -> dao.queryLogNumber() == 0);
        assertEquals(XMParam.getAppQid(), new JSONObject(stored("/apppubliclogs/sdkevent").get(0).getString("param")).getString("appqid"));
    }

    @Test
    public void aShareInstallOnTheFirstOpenIsLoggedAndItsQidTakesOver() throws Exception {
        XMCommonManager.getInstance().handleShareInstallData(app,
                "{\"qqid\":\"share88\",\"installbatchid\":\"9\",\"from\":\"wx\",\"invite_code\":\"K7\"}");
        XmTestApp.await("share-install log", () -> stored("/apppubliclogs/shareinstall").size() == 1);
        JSONObject log = stored("/apppubliclogs/shareinstall").get(0);
        assertEquals("share88", log.getString("shareinstallqid"));
        assertEquals("9", log.getString("installbatchid"));
        XmTestApp.await("qid taken over", () -> XMParam.getAppQid().startsWith("share88"));
        assertEquals("share88", XMParam.getCleanAppQid());
    }

    @Test
    public void agreeingWhileTheAppIsInFrontSendsTheOpenLogAtOnce() throws Exception {
        XmTestApp.newProcess();
        XmTestApp.preInit(new XmTestApp.User());
        Robolectric.buildActivity(Activity.class).setup();
        XmTestApp.settle(200);
        assertTrue(stored("/apppubliclogs/open").isEmpty());
        // the user agrees on the screen in front: the library starts and catches up
        XMCommonManager.getInstance().init();
        XMLogManager.getInstance().init();
        XmTestApp.await("open log", () -> stored("/apppubliclogs/open").size() == 1);
        assertEquals("0", stored("/apppubliclogs/open").get(0).getString("openway"));
    }

    @Test
    public void anEmulatorMatchMakesALoginABrushLogOncePerAccount() throws Exception {
        java.io.File marker = java.io.File.createTempFile("emu", ".prop");
        marker.deleteOnExit();
        JSONArray config = new JSONArray().put(new JSONObject().put("name", "none")
                .put("class", new JSONArray().put("com.no.such.Emulator")).put("file", new JSONArray().put("/no/such/file")))
                .put(new JSONObject().put("name", "emu").put("field", new JSONArray())
                        .put("file", new JSONArray().put(marker.getPath())));
        AppEnvCheckResultInfo result = AppEnvCheckManager.getInstance().doCheckEmulatorTaskByConfig(config);
        assertEquals("emu", result.getEmulatorName());
        assertEquals("file = " + marker.getPath(), result.getEmulatorMatchValue());
        assertNull(AppEnvCheckManager.getInstance().doCheckEmulatorTaskByConfig(new JSONArray().put(config.get(0))));

        XMCommonSpManager.getInstance().putString("key_emulator_check_name", result.getEmulatorName());
        XMCommonSpManager.getInstance().putString("key_emulator_check_match_value", result.getEmulatorMatchValue());
        XMLogManager.getInstance().onLogin();
        XmTestApp.await("brush log", () -> stored("/apppubliclogs/brush").size() == 1);
        assertEquals("emu", stored("/apppubliclogs/brush").get(0).getString("emulatorname"));
        assertEquals("20001", stored("/apppubliclogs/brush").get(0).getString("accid"));
        XmTestApp.await("kept", () -> "20001".equals(LogSpManager.getInstance().getString("key_brush_log_accid", "")));
        XMLogManager.getInstance().onLogin();
        XmTestApp.settle(300);
        assertEquals(1, stored("/apppubliclogs/brush").size());
    }
}
