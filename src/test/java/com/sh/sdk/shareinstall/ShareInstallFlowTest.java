package com.sh.sdk.shareinstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.sh.sdk.shareinstall.business.helper.InstallDispatcher;
import com.sh.sdk.shareinstall.business.helper.WakeUpHandler;
import com.sh.sdk.shareinstall.business.helper.reader.ChannelInfo;
import com.sh.sdk.shareinstall.business.helper.reader.ChannelInfoReader;
import com.sh.sdk.shareinstall.listener.SDKInitListener;
import com.sh.sdk.shareinstall.support2.PrefsHelper;
import com.sh.sdk.shareinstall.support2.XorCodec;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.RecordedRequest;
import standin.server.ServerStandIn;

/**
 * The share-install SDK as the app starts and asks it: init runs the config request and the
 * app-key check against the server stand-in, whose licence server always refuses, so install and
 * wake-up answer empty; behind the check, the wake-up data and the APK channel block are read.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareInstallFlowTest {

    private static final String WAKE_JSON = "{\"channel\":\"wx_group\",\"inviter\":\"10086\"}";

    private Application app;
    private final List<String> events = new CopyOnWriteArrayList<>();

    private final SDKInitListener initListener = new SDKInitListener() {
        @Override
        public void onSuccess() {
            events.add("init ok");
        }

        @Override
        public void onError(String message) {
            events.add("init error:" + message);
        }
    };

    @Before
    public void setUp() {
        ServerStandIn.start().clearReceived();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
    }

    private void setAppKey(String key) {
        Bundle meta = new Bundle();
        meta.putString("com.shareinstall.APP_KEY", key);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
    }

    private void awaitEvents(int count) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (events.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(events.toString(), count, events.size());
    }

    private static Intent wakeUpIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app.example/si/" + XorCodec.encode(WAKE_JSON)));
    }

    @Test
    public void withoutAppKeyInitStopsBeforeAnyRequest() throws Exception {
        ShareInstall.getInstance().init(app);
        ShareInstall.getInstance().init(app, initListener);
        assertEquals("init error:请在AndroidManifest.xml中配置ShareInstall提供的AppKey", events.get(0));
        Thread.sleep(300);
        assertTrue(ServerStandIn.get().received("/wwwroot").isEmpty());
    }

    @Test
    public void refusedKeyCheckStopsInitAndInstallAndWakeUpAnswerEmptyOnce() throws Exception {
        setAppKey("SIKEY123");
        ShareInstall.getInstance().init(app, initListener);
        awaitEvents(1);
        assertEquals("init error:云控参数获取失败", events.get(0));
        RecordedRequest check = ServerStandIn.get().received("/keycheck").get(0);
        java.util.Map<String, String> form = new java.util.HashMap<>();
        for (String pair : check.getBody().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], XorCodec.decode(java.net.URLDecoder.decode(kv[1], "UTF-8")));
        }
        assertEquals("SIKEY123", form.get("appkey"));
        assertEquals(app.getPackageName(), form.get("applicationid"));
        assertEquals("1.3.5", form.get("v"));

        ShareInstall.getInstance().getInstallParams(data -> events.add("install:" + data));
        awaitEvents(2);
        assertEquals("install:", events.get(1));

        ShareInstall.getInstance().getWakeUpParams(wakeUpIntent(), data -> events.add("wakeup:" + data));
        awaitEvents(3);
        assertEquals("wakeup:", events.get(2));
        assertEquals(3, ServerStandIn.get().received("/keycheck").size());
    }

    @Test
    public void wakeUpDataBecomesTheParametersJson() throws Exception {
        new WakeUpHandler().handleWakeUp(app, wakeUpIntent(), data -> events.add(data));
        JSONObject params = new JSONObject(events.get(0));
        assertEquals("wx_group", params.getString("channel"));
        assertEquals("10086", params.getString("inviter"));
        assertEquals("wx_group", PrefsHelper.getString(app, "sp_si_channel", ""));

        new WakeUpHandler().handleWakeUp(app, new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app.example/si/")), data -> events.add("empty:" + data));
        assertEquals("empty:", events.get(1));
    }

    @Test
    public void channelBlockOfTheApkGivesTheInstallCode() throws Exception {
        File apk = apkWithChannelBlock("{\"channel\":\"huawei\",\"shareInstallCode\":\"INV-42\"}");
        ChannelInfo info = ChannelInfoReader.readChannelInfo(apk);
        assertEquals("huawei", info.getChannel());
        assertEquals("INV-42", info.getExtraInfo().get("shareInstallCode"));

        app.getApplicationInfo().sourceDir = apk.getAbsolutePath();
        new InstallDispatcher().getInstallInfo(app, "SIKEY123", "https://check.linkservice.example/install", data -> events.add(data));
        assertEquals("INV-42", events.get(0));

        assertNull(ChannelInfoReader.readChannelInfo(plainZip()));
    }

    private File plainZip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{0x64, 0x65, 0x78, 0x0a});
            zip.closeEntry();
        }
        File file = File.createTempFile("plain", ".apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes.toByteArray());
        }
        return file;
    }

    /** A zip with an APK signing block, holding the channel JSON under ID 0x71777777, before its central directory. */
    private File apkWithChannelBlock(String json) throws Exception {
        byte[] zip = java.nio.file.Files.readAllBytes(plainZip().toPath());
        ByteBuffer eocd = ByteBuffer.wrap(zip, zip.length - 22, 22).slice().order(ByteOrder.LITTLE_ENDIAN);
        int cdOffset = eocd.getInt(16);
        byte[] value = json.getBytes("UTF-8");
        int pairs = 8 + 4 + value.length;
        ByteBuffer block = ByteBuffer.allocate(8 + pairs + 8 + 16).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(pairs + 8 + 16).putLong(4 + value.length).putInt(0x71777777).put(value)
                .putLong(pairs + 8 + 16).put("APK Sig Block 42".getBytes("US-ASCII"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(zip, 0, cdOffset);
        out.write(block.array());
        out.write(zip, cdOffset, zip.length - cdOffset);
        byte[] apk = out.toByteArray();
        ByteBuffer.wrap(apk, apk.length - 22 + 16, 4).order(ByteOrder.LITTLE_ENDIAN).putInt(cdOffset + block.capacity());
        File file = File.createTempFile("channel", ".apk");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(apk);
        }
        return file;
    }
}
