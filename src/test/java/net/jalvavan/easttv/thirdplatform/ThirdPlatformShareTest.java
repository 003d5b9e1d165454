package net.jalvavan.easttv.thirdplatform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.jalvavan.easttv.thirdplatform.share.ShareListener;

/**
 * Shares through ShareResultHandler as the app's ShareHelper does, into _ShareActivity and the
 * platform behind it; the WeChat OpenSDK is the real one, the WeChat app is registered with the
 * signature the SDK checks for.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPlatformShareTest {

    private Application app;
    private Activity host;
    private final List<String> events = new ArrayList<>();

    private final ShareListener listener = new ShareListener() {
        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onComplete() {
            events.add("complete");
        }

        @Override
        public void onError(Exception e) {
            events.add("error:" + e.getMessage());
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkConfig.getInstance().setWxAppId("wx0123456789abcdef").setWxAppSecret("secret");
        ThirdPlatformManager.init(SdkConfig.getInstance(), com.lannonex.assassin.common.net.OkHttpRequester.getInstance());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    static void installWeChat(Application app) throws Exception {
        java.lang.reflect.Field f = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        f.setAccessible(true);
        install(app, "com.tencent.mm", new Signature((String) f.get(null)));
    }

    static void install(Application app, String pkg, Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.signatures = signature == null ? null : new Signature[]{signature};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Runs _ShareActivity from the intent the share started, as the system would. */
    private Activity runShareActivity() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull("no _ShareActivity started", intent);
        assertEquals(_ShareActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(_ShareActivity.class, intent).setup().get();
    }

    static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    private File pngFile(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3973FF);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    @Test
    public void webPageToWeChatSessionCarriesTitleDescriptionThumbAndUrl() throws Exception {
        installWeChat(app);
        File image = pngFile("thumb.png");
        ShareResultHandler.shareWebpage(host, 3, "Title", "Description", "https://www.app.example/page", image.getAbsolutePath(), listener);
        final Activity share = runShareActivity();
        await(() -> shadowOf(share).peekNextStartedActivity() != null);
        Intent toWeChat = shadowOf(share).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        Bundle extras = toWeChat.getExtras();
        assertEquals("Title", extras.getString("_wxobject_title"));
        assertEquals("Description", extras.getString("_wxobject_description"));
        assertEquals("https://www.app.example/page", extras.getString("_wxwebpageobject_webpageUrl"));
        assertEquals(SendMessageToWX.Req.WXSceneSession, extras.getInt("_wxapi_sendmessagetowx_req_scene"));
        assertTrue(extras.getByteArray("_wxobject_thumbdata").length > 0);
        assertEquals("start", events.get(0));
    }

    @Test
    public void imageToWeChatTimelineAndAnswerThroughEntryActivity() throws Exception {
        installWeChat(app);
        Bitmap bitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        ShareResultHandler.shareImage(host, 4, bitmap, listener);
        final Activity share = runShareActivity();
        await(() -> shadowOf(share).peekNextStartedActivity() != null);
        Bundle extras = shadowOf(share).getNextStartedActivity().getExtras();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, extras.getInt("_wxapi_sendmessagetowx_req_scene"));
        assertTrue(extras.getByteArray("_wximageobject_imageData").length > 0);

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        Robolectric.buildActivity(com.lannonex.assassin.wxapi.WXEntryActivity.class, weChatAnswer(app, resp)).setup();
        assertEquals("complete", events.get(events.size() - 1));
        assertNull("the pending share is dropped once answered", ShareResultHandler.shareCallback);
    }

    /** What the WeChat app sends back to the app's entry activity. */
    static Intent weChatAnswer(Application app, com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        com.tencent.mm.opensdk.channel.MMessageActV2.Args args = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=wx0123456789abcdef";
        com.tencent.mm.opensdk.channel.MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageName() + ".wxapi.WXEntryActivity", intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void textToSystemChooser() throws Exception {
        ShareResultHandler.shareText(host, 0, "hello there", listener);
        final Activity share = runShareActivity();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("hello there ", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("分享", chooser.getStringExtra(Intent.EXTRA_TITLE));
    }

    @Test
    public void imageToSystemChooserLeavesAsAContentUriTheChooserMayRead() throws Exception {
        ShareResultHandler.shareImage(host, 0, Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888), listener);
        final Activity share = runShareActivity();
        await(() -> shadowOf(share).peekNextStartedActivity() != null);
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        android.net.Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(app.getPackageName() + ".fileProvider", stream.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void missingImagePathReportsAnError() throws Exception {
        installWeChat(app);
        ShareResultHandler.shareImage(host, 3, new File(app.getCacheDir(), "gone.png").getAbsolutePath(), listener);
        final Activity share = runShareActivity();
        await(() -> events.size() > 1);
        assertTrue(events.get(1), events.get(1).startsWith("error:image not found"));
        await(share::isFinishing);
    }

    @Test
    public void anImageUrlAnsweredWithAnErrorStatusFailsTheShare() throws Exception {
        installWeChat(app);
        okhttp3.mockwebserver.MockWebServer server = new okhttp3.mockwebserver.MockWebServer();
        server.enqueue(new okhttp3.mockwebserver.MockResponse().setResponseCode(404).setBody("not found"));
        server.start();
        try {
            ShareResultHandler.shareImage(host, 3, server.url("/gone.png").toString(), listener);
            final Activity share = runShareActivity();
            await(() -> events.size() > 1 || shadowOf(share).peekNextStartedActivity() != null);
            assertEquals("error:HTTP 404", events.get(events.size() - 1));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void weChatAbsentOrBadPlatformFailsBeforeAnySdkCall() throws Exception {
        ShareResultHandler.shareWebpage(host, 3, "T", "D", "https://www.app.example/", listener);
        Activity share = runShareActivity();
        assertEquals("error:The application is not install", events.get(0));
        assertTrue(share.isFinishing());

        ShareResultHandler.shareText(host, 7, "x", listener);
        assertNull(shadowOf(host).getNextStartedActivity());
        assertTrue(events.get(1).startsWith("error:platform"));
    }

    @Test
    public void qqShareCompletesAndQZoneShareCancels() throws Exception {
        install(app, "com.tencent.mobileqq", null);
        File image = pngFile("qq.png");
        ShareResultHandler.shareWebpage(host, 1, "Title", "Description", "https://www.app.example/qq", image.getAbsolutePath(), listener);
        final Activity share = runShareActivity();
        org.robolectric.shadows.ShadowActivity.IntentForResult toQQ = nextRequestToQQ(share);
        assertEquals("Title", toQQ.intent.getStringExtra("title"));
        assertEquals("https://www.app.example/qq", toQQ.intent.getStringExtra("targetUrl"));
        assertEquals(image.getAbsolutePath(), toQQ.intent.getStringExtra("imageUrl"));
        shadowOf(share).receiveResult(toQQ.intent, Activity.RESULT_OK, new Intent().putExtra("result", "complete"));
        assertEquals("complete", events.get(events.size() - 1));

        ShareResultHandler.shareText(host, 2, "to qzone", listener);
        final Activity qzone = runShareActivity();
        org.robolectric.shadows.ShadowActivity.IntentForResult toQZone = nextRequestToQQ(qzone);
        assertEquals("to qzone", toQZone.intent.getStringExtra("summary"));
        shadowOf(qzone).receiveResult(toQZone.intent, Activity.RESULT_CANCELED, new Intent().putExtra("result", "cancel"));
        assertEquals("cancel", events.get(events.size() - 1));
    }

    /** The next activity started for a result that goes to the QQ app (others started before are skipped). */
    private static org.robolectric.shadows.ShadowActivity.IntentForResult nextRequestToQQ(Activity activity) throws Exception {
        final org.robolectric.shadows.ShadowActivity.IntentForResult[] found = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        await(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next;
            while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                if ("com.tencent.mobileqq".equals(next.intent.getPackage())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
