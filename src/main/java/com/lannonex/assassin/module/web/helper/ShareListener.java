/*
 * Reports the share outcome to the page held by SharePermissionCallback: any platform result
 * counts as success, while failure and cancel both give a plain error.
 */
package com.lannonex.assassin.module.web.helper;

import com.lannonex.assassin.module.share.ShareHelper;

class ShareListener extends ShareHelper.ShareCallback {
    final SharePermissionCallback outer;

    ShareListener(SharePermissionCallback outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void onResult(String platform) {
        outer.jsApi.callSuccess(outer.callback);
    }

    @Override
    public void onFailure() {
        outer.jsApi.callError(outer.callback);
    }

    @Override
    public void onCancel() {
        outer.jsApi.callError(outer.callback);
    }
}
