package com.xm.xmcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;

import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.http.XMRequestParams;
import com.xm.xmcommon.interfaces.IAttributionInfoCallback;
import com.xm.xmcommon.interfaces.IOaidInitListener;
import com.xm.xmcommon.manager.XMServiceManager;
import com.xm.xmcommon.thirdsdkmodule.oaid.XMOaidHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import standin.server.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class XmCommonJobsTest {

    /** Records what a request's callback received. */
    private static final class Calls extends XMRequestCallback {
        final List<String> success = Collections.synchronizedList(new ArrayList<String>());
        final List<String> failure = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public void onSuccess(String result) {
            success.add(result);
        }

        @Override
        public void onFailure(String msg) {
            failure.add(msg);
        }

        int count() {
            return success.size() + failure.size();
        }
    }

    @Before
    public void setUp() throws Exception {
        XmTestApp.newProcess();
    }

    private static String today() {
        return new SimpleDateFormat("yyMMdd").format(new Date());
    }

    @Test
    public void startKeepsQidInstallDateAndFirstOpenAndWaitsForInit() throws Exception {
        Application app = XmTestApp.preInit(new XmTestApp.User());
        // before the agreement only preInit has run: the library stays asleep
        assertFalse(XMGlobal.isSdkInit());
        final List<String> attribution = new ArrayList<>();
        XMCommonManager.getInstance().fetchAttributionInfo(callback(attribution));
        XmTestApp.settle(200);
        assertTrue(attribution.isEmpty());

        XMCommonManager.getInstance().init();
        assertTrue(XMGlobal.isSdkInit());
        assertEquals(today(), XMGlobal.getInstallDate());
        assertEquals(XmTestApp.CLEAN_QID + today(), XMParam.getAppQid());
        assertTrue(XMGlobal.isFirstOpen());

        // the next launch: the stored qid wins over the config's, and it is no longer the first open
        XmTestApp.newProcess();
        XMCommonManager.getInstance().preInit(app, new XMCommonConfig.Builder().setAppTypeId(XmTestApp.APP_TYPE_ID)
                .setAppQid("otherqid").setCustomParams(new XmTestApp.User()).build());
        XMCommonManager.getInstance().init();
        assertEquals(XmTestApp.CLEAN_QID, XMParam.getCleanAppQid());
        assertEquals(XmTestApp.CLEAN_QID + today(), XMParam.getAppQid());
        assertFalse(XMGlobal.isFirstOpen());
    }

    @Test
    public void commonParamsCarryAppIdsAndTheUsersFields() throws Exception {
        XmTestApp.User user = new XmTestApp.User();
        user.accid = "10086";
        XmTestApp.start(user);

        Map<String, String> params = XMParam.getAppCommonParamMap();
        assertEquals(XmTestApp.APP_TYPE_ID, params.get("apptypeid"));
        assertEquals(XmTestApp.CLEAN_QID + today(), params.get("appqid"));
        assertEquals("3.0.5", params.get("appver"));
        assertEquals("10086", params.get("accid"));
        JSONObject userInfo = new JSONObject(params.get("userinfo"));
        assertEquals("10086", userInfo.getString("accid"));
        assertEquals("7", userInfo.getString("gamever"));
        assertEquals("0", userInfo.getString("istourist"));

        // each call gives a new map, read from the user's current fields
        params.put("apptypeid", "changed");
        user.accid = null;
        Map<String, String> again = XMParam.getAppCommonParamMap();
        assertEquals(XmTestApp.APP_TYPE_ID, again.get("apptypeid"));
        assertEquals("1", again.get("istourist"));
        assertFalse(XMParam.getCommonParamMapAfterRemoveKeys().containsKey("userinfo"));
        assertTrue(XMParam.getCommonParamMapAfterRemoveKeys().containsKey("sdkver"));
    }

    @Test
    public void httpRequestRoundTripsEncodedAndCallsBackOnce() throws Exception {
        XmTestApp.start(new XmTestApp.User());
        ServerStandIn.get().clearReceived();
        Map<String, String> params = new HashMap<>();
        params.put("packageName", "com.example.game");
        final Calls ok = new Calls();
        XMHttpRequestManager.request(new XMRequestParams.Builder()
                .setUrl("https://oaid-inside.domestic.example/cloud_activity/oaidsdk/obtain")
                .setParamMap(params).post().ep().dr().build(), ok);
        XmTestApp.await("answer", () -> ok.count() > 0);
        XmTestApp.settle(200);
        assertEquals(1, ok.success.size());
        assertEquals(0, ok.failure.size());
        assertEquals("cert:com.example.game", new JSONObject(ok.success.get(0)).getJSONObject("data").getString("certificate"));
        // the parameters went out encoded
        String body = ServerStandIn.get().received("/cloud_activity/").get(0).getBody().readUtf8();
        assertTrue(body.startsWith("data="));
        assertFalse(body.contains("com.example.game"));

        final Calls unreachable = new Calls();
        XMHttpRequestManager.request(new XMRequestParams.Builder().setUrl("https://nowhere.invalid/x").build(), unreachable);
        XmTestApp.await("failure", () -> unreachable.count() > 0);
        XmTestApp.settle(200);
        assertEquals(1, unreachable.failure.size());
        assertEquals(0, unreachable.success.size());
    }

    @Test
    public void httpRetriesThenFailsOnceAndRejectsWhatItCannotDecode() throws Exception {
        XmTestApp.start(new XmTestApp.User());
        ServerStandIn.get().clearReceived();
        final Calls missing = new Calls();
        XMHttpRequestManager.request(new XMRequestParams.Builder().setUrl("https://inside.domestic.example/xm-no-such-path")
                .setRetryCount(2).get().build(), missing);
        XmTestApp.await("failure", () -> missing.count() > 0);
        XmTestApp.settle(200);
        assertEquals(3, ServerStandIn.get().received("/xm-no-such-path").size());
        assertEquals(Collections.singletonList("http 404"), missing.failure);
        assertTrue(missing.success.isEmpty());

        // url.json answers plain JSON: asked to decode it, the request fails
        final Calls plain = new Calls();
        XMHttpRequestManager.request(new XMRequestParams.Builder()
                .setUrl("https://sdk-link.first.example/report/" + XmTestApp.APP_TYPE_ID + "/url.json").get().dr().build(), plain);
        XmTestApp.await("failure", () -> plain.count() > 0);
        assertEquals(1, plain.failure.size());

        final Calls noUrl = new Calls();
        XMHttpRequestManager.request(new XMRequestParams.Builder().build(), noUrl);
        XmTestApp.await("failure", () -> noUrl.count() > 0);
        assertEquals(1, noUrl.failure.size());
    }

    @Test
    public void attributionComesFromTheServerThenFromTheCache() throws Exception {
        XmTestApp.start(new XmTestApp.User());
        final List<String> got = new ArrayList<>();
        XMCommonManager.getInstance().fetchAttributionInfo(callback(got));
        XmTestApp.await("attribution", () -> !got.isEmpty());
        assertEquals(XmTestApp.CLEAN_QID + "/android", got.get(0));
        assertEquals(XmTestApp.CLEAN_QID, XMParam.getSrcqid());

        int requests = ServerStandIn.get().received("/querydata/").size();
        XMCommonManager.getInstance().fetchAttributionInfo(callback(got));
        assertEquals(2, got.size());
        assertEquals(got.get(0), got.get(1));
        assertEquals(requests, ServerStandIn.get().received("/querydata/").size());
    }

    @Test
    public void oaidFallsBackToTheVendorProviderWhenMsaFails() throws Exception {
        ShadowBuild.setBrand("HUAWEI");
        Application app = XmTestApp.preInit(new XmTestApp.User());
        Settings.Global.putString(app.getContentResolver(), "pps_oaid", "3f2e1d0c-oaid");
        final List<String> fired = new ArrayList<>();
        XMServiceManager.getInstance().addOaidCallback(() -> fired.add(XMParam.getOAID()));
        XMCommonManager.getInstance().init();
        XmTestApp.await("oaid callback", () -> !fired.isEmpty());
        assertEquals("3f2e1d0c-oaid", fired.get(0));
        assertEquals("3f2e1d0c-oaid", XMParam.getOAID());
        assertTrue(XMParam.getAAID().matches("[0-9a-f]{32}"));
        assertEquals("1", XMOaidHelper.getExtraFetchTag());
    }

    @Test
    public void oaidErrorReachesTheInitListenerWhenNoProviderHasAnId() throws Exception {
        XmTestApp.preInit(new XmTestApp.User());
        XMCommonManager.getInstance().init();
        final List<String> errors = new ArrayList<>();
        XMServiceManager.getInstance().setOaidInitListener(new IOaidInitListener() {
            @Override
            public void onError(String error) {
                errors.add(error);
            }
        });
        final List<String> fired = new ArrayList<>();
        XMServiceManager.getInstance().addOaidCallback(() -> fired.add("fired"));
        XmTestApp.await("oaid error", () -> !errors.isEmpty());
        assertEquals("initSdk errorCode = 1008612", errors.get(0));
        assertTrue(fired.isEmpty());
        assertEquals("", XMParam.getOAID());
    }

    @Test
    public void riskParamsCarryTheDeviceFactsXmriskCollects() throws Exception {
        XmTestApp.start(new XmTestApp.User());
        XmTestApp.await("risk info", () -> !XMParam.getRiskControlAppCommonMap().get("memory").isEmpty());
        Map<String, String> risk = XMParam.getRiskControlAppCommonMap();
        assertEquals(Build.BOARD, risk.get("board"));
        // the root check runs on this machine, where "which su" finds su
        assertEquals("1", risk.get("isroot"));
        assertNotNull(risk.get("cpuabi"));
        assertTrue(risk.containsKey("installtime"));
        assertEquals(Build.BOARD, new JSONObject(XMParam.getAppInfo()).getString("board"));
    }

    private static IAttributionInfoCallback callback(final List<String> got) {
        return new IAttributionInfoCallback() {
            @Override
            public void onSuccess(String srcQid, String srcPlat) {
                got.add(srcQid + "/" + srcPlat);
            }

            @Override
            public void onFail() {
                got.add("fail");
            }
        };
    }
}
