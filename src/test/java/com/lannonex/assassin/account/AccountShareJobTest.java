package com.lannonex.assassin.account;

import static com.lannonex.assassin.account.AccountTestRig.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;

import com.lannonex.assassin.R;
import com.lannonex.assassin.module.share.ShareDialog;
import com.lannonex.assassin.module.web.helper.JsApi;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import net.jalvavan.easttv.thirdplatform.SdkConfig;
import net.jalvavan.easttv.thirdplatform.ThirdPlatformManager;
import net.jalvavan.easttv.thirdplatform._ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;

import standin.server.FoundationEndpoints;


/** Sharing a picture from the page: through the share dialog or straight to the platform named. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountShareJobTest {

    private Application app;
    private Activity page;
    private JsApi jsApi;
    private final AccountTestRig.JsAnswers answers = new AccountTestRig.JsAnswers();

    @Before
    public void setUp() throws Exception {
        app = AccountTestRig.startApp();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AccountTestRig.installWeChat(app);
        page = Robolectric.buildActivity(Activity.class).setup().get();
        jsApi = new JsApi(page);
    }

    private static String picture() {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2F8F4F);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // as a page hands it over: a data URL
        return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    @Test
    public void pictureGoesThroughTheShareDialogToWeChat() throws Exception {
        jsApi.sharePicBase64Simple("{\"shareType\":\"1\",\"isUserNativeDialog\":\"1\",\"shareImgUrl\":\"" + picture() + "\"}", answers);
        await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rlv_share);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 400);
        // save picture, WeChat friend, Moments
        assertEquals(3, list.getChildCount());
        list.getChildAt(1).performClick();
        assertTrue(!dialog.isShowing());
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity share = Robolectric.buildActivity(_ShareActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> shadowOf(share).peekNextStartedActivity() != null);
        Intent toWeChat = shadowOf(share).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertTrue(answers.answers.isEmpty());

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(com.lannonex.assassin.wxapi.WXEntryActivity.class,
                AccountTestRig.weChatAnswer(app, resp, "WXEntryActivity")).setup();
        await(() -> !answers.answers.isEmpty());
        assertEquals(1, answers.status());
    }

    @Test
    public void pictureIsSavedWhenThePageAsksForSaving() throws Exception {
        jsApi.sharePicBase64Simple("{\"shareType\":\"1\",\"sharePlatform\":\"2\",\"shareImgUrl\":\"" + picture() + "\"}", answers);
        await(() -> !answers.answers.isEmpty());
        assertEquals(1, answers.status());
    }

    @Test
    public void networkPictureIsDownloadedAndSaved() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        FoundationEndpoints.publish("/share/poster.png", out.toByteArray());
        jsApi.shareNetPicUrlSimple("{\"shareType\":\"1\",\"sharePlatform\":\"2\",\"shareImgUrl\":\"https://cdn.example/share/poster.png\"}", answers);
        await(() -> !answers.answers.isEmpty());
        assertEquals(1, answers.status());
        assertEquals(1, AccountTestRig.received("/share/poster.png").size());
    }

    @Test
    public void badPictureReportsFailure() throws Exception {
        jsApi.sharePicBase64Simple("{\"shareType\":\"1\",\"sharePlatform\":\"0\",\"shareImgUrl\":\"not a picture\"}", answers);
        await(() -> !answers.answers.isEmpty());
        assertEquals(-10000, answers.status());
    }
}
