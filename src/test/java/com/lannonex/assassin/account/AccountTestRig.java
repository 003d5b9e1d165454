package com.lannonex.assassin.account;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.RecordedRequest;
import standin.server.ServerStandIn;

/** What the account job tests share: waiting, WeChat's side, and reading what the server got. */
final class AccountTestRig {

    private AccountTestRig() {
    }

    /**
     * The app as it stands once the user has agreed to the privacy terms: the server stand-in
     * up, the agreement stored and the app's start-up (AppInitializer) run, as MopApplication and
     * the splash's agree step do. Nobody is logged in.
     */
    static Application startApp() {
        ServerStandIn.start();
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("https://account.example/standin/reset").build()).execute()) {
            org.junit.Assert.assertEquals(200, r.code());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        ServerStandIn.get().clearReceived();
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.lannonex.assassin.util.SharedPrefs.putAppBoolean(app, "com_lannonex_assassin_has_Accept_Agreement", true);
        com.lannonex.assassin.application.AppInitializer.initialize(app);
        com.lannonex.assassin.session.UserSession.getInstance().logout();
        return app;
    }

    /** Runs the main looper until done (network answers come from worker threads). */
    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Makes "WeChat is installed" true, with the signature the SDK checks. */
    static void installWeChat(Application app) throws Exception {
        java.lang.reflect.Field f = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        f.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature((String) f.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        // WeChat names its pay entry in its manifest's meta-data; the SDK sends pay requests there
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The intent WeChat answers with, sent to the app's entry activity (WXEntryActivity or WXPayEntryActivity). */
    static Intent weChatAnswer(Application app, BaseResp resp, String entry) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi." + entry;
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=" + app.getString(com.lannonex.assassin.R.string.wx_app_id);
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** The parameters of a request the server stand-in got: query, form, and an encoded "data" field opened up. */
    static Map<String, String> params(RecordedRequest request) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        for (String name : request.getRequestUrl().queryParameterNames()) {
            params.put(name, request.getRequestUrl().queryParameter(name));
        }
        String body = request.getBody().clone().readUtf8();
        if (!body.isEmpty() && !body.startsWith("{")) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String data = params.remove("data");
        if (data != null) {
            JSONObject json = new JSONObject(new String(Base64.getDecoder().decode(data.trim()), "UTF-8"));
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                params.put(key, json.optString(key));
            }
        }
        return params;
    }

    /** What a JsApi method answered the page: each answer's JSON, in order. */
    static final class JsAnswers implements com.lannonex.assassin.feature.web.contract.ResultCallback<String> {
        final List<String> answers = new java.util.concurrent.CopyOnWriteArrayList<>();

        @Override
        public void onSuccess(String dt) {
            answers.add(dt);
        }

        @Override
        public void onError(String msg) {
            answers.add("error:" + msg);
        }

        @Override
        public void complete() {
        }

        /** The status of the only answer so far. */
        int status() throws Exception {
            org.junit.Assert.assertEquals(answers.toString(), 1, answers.size());
            return new JSONObject(answers.get(0)).getInt("status");
        }
    }

    static List<RecordedRequest> received(String path) {
        return ServerStandIn.get().received(path);
    }

    /** The text of the latest toast, system or styled. */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        if (view != null) {
            TextView msg = view.findViewById(com.renveza.common.R.id.msg);
            if (msg != null) {
                return msg.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
