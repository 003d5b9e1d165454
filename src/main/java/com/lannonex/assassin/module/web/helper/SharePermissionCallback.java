/*
 * Starts the share when the permission library invokes this action, using the stored ShareInfo,
 * and lets ShareListener answer the page.
 */
package com.lannonex.assassin.module.web.helper;

import android.content.Context;

import com.lannonex.assassin.feature.web.contract.ResultCallback;
import com.lannonex.assassin.module.share.ShareHelper;
import com.lannonex.assassin.module.share.bean.ShareInfo;
import com.preface.permission.easypermission.Action;

import java.util.List;

class SharePermissionCallback implements Action<List<String>> {
    final JsApi jsApi;
    final Context context;
    final ShareInfo shareInfo;
    final ResultCallback callback;

    SharePermissionCallback(JsApi jsApi, Context context, ShareInfo shareInfo, ResultCallback callback) {
        this.jsApi = jsApi;
        this.context = context;
        this.shareInfo = shareInfo;
        this.callback = callback;
    }

    @Override
    public void onAction(List<String> list) {
        // The context here is the one captured at construction, and the permission list passed in
        // is not read.
        ShareHelper.share(context, this.shareInfo, new ShareListener(this));
    }
}
