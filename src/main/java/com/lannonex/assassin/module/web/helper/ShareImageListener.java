/*
 * Receives the saved share image. On success the image URL is replaced with the result and the
 * share continues through jsApi._sharePicBase64Simple; on error the URL is cleared and the page
 * gets a plain error.
 */
package com.lannonex.assassin.module.web.helper;

import com.lannonex.assassin.module.share.bean.ShareInfo;

import net.jalvavan.easttv.thirdplatform.share.image.BitmapUtils;

class ShareImageListener implements BitmapUtils.BitmapCallback<String> {
    final ShareTask outer;
    final ShareInfo shareInfo;

    ShareImageListener(ShareTask outer, ShareInfo shareInfo) {
        this.outer = outer;
        this.shareInfo = shareInfo;
    }

    @Override
    public void onError(int errCode, String errMsg) {
        shareInfo.setImgUrl(null);
        outer.jsApi.callError(outer.callback);
    }

    @Override
    public void onSuccess(String result) {
        shareInfo.setImgUrl(result);
        outer.jsApi._sharePicBase64Simple(shareInfo, outer.callback);
    }
}
