/*
 * Error listener registered with CallbackManager while the WebGL probe view is built. When it
 * fires, it unregisters itself and answers the install listener with an empty result through
 * InstallDispatcher.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;

import com.sh.sdk.shareinstall.session.CallbackManager;
import com.sh.sdk.shareinstall.listener.AppGetInstallListener;
import com.sh.sdk.shareinstall.listener.WebInfoCallBackListener;

class WebErrorCallback implements WebInfoCallBackListener {

    private final InstallDispatcher owner;
    private final Context context;
    private final AppGetInstallListener listener;

    WebErrorCallback(InstallDispatcher owner, Context context, AppGetInstallListener listener) {
        this.owner = owner;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onWebInfoErrorCallBack() {
        // Removal comes first, so the manager no longer holds this callback once the result is
        // delivered.
        CallbackManager.getInstance().removeListener(this);
        owner.notifyInstall(context, "", listener);
    }
}
