/*
 * Starts an image share from page arguments. After checking for a context and a parsable
 * ShareInfo, it writes the info's base64 image to a JPEG in the cache directory, and
 * ShareImageListener continues the share with the result.
 */
package com.lannonex.assassin.module.web.helper;

import com.lannonex.assassin.feature.web.contract.ResultCallback;
import com.lannonex.assassin.module.share.bean.ShareInfo;
import com.lannonex.assassin.util.DeviceUtils;

import app.util.HashUtils;

import net.jalvavan.easttv.thirdplatform.share.image.BitmapUtils;
import net.jalvavan.easttv.thirdplatform.share.image.FileUtils;

import java.io.File;
import java.util.UUID;

import org.json.JSONObject;

class ShareTask implements Runnable {
    final JsApi jsApi;
    final ResultCallback callback;
    final JSONObject args;

    ShareTask(JsApi jsApi, ResultCallback callback, JSONObject args) {
        this.jsApi = jsApi;
        this.callback = callback;
        this.args = args;
    }

    @Override
    public void run() {
        // A missing context or ShareInfo ends the call with a plain error before anything is
        // written.
        if (DeviceUtils.isNull((Object) jsApi.ctx)) {
            jsApi.callError(callback);
            return;
        }
        ShareInfo shareInfo = ShareInfo.getShareInfo(args.toString());
        if (DeviceUtils.isNull(shareInfo)) {
            jsApi.callError(callback);
            return;
        }
        // The file name hashes a random UUID joined with the current time, so each share gets its
        // own temp file name.
        BitmapUtils.saveBase64Bitmap(FileUtils.getCacheDirPath(jsApi.ctx) + File.separator + "_temp_nsccu_share_image_origin_" + HashUtils.hash("" + UUID.randomUUID() + System.currentTimeMillis()) + ".jpg", shareInfo.getImgUrl(), new ShareImageListener(this, shareInfo));
    }
}
