/*
 * Bridges the WebGL probe to the server request. It copies the reported vendor and renderer into
 * the owning InstallDispatcher, then starts the install request with the saved key, URL and
 * listener.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;

import com.sh.sdk.shareinstall.listener.AppGetInstallListener;
import com.sh.sdk.shareinstall.listener.WebGListener;

class WebFinishCallback implements WebGListener {

    private final InstallDispatcher owner;
    private final Context context;
    private final String appKey;
    private final String url;
    private final AppGetInstallListener listener;

    WebFinishCallback(InstallDispatcher owner, Context context, String appKey, 
                      String url, AppGetInstallListener listener) {
        this.owner = owner;
        this.context = context;
        this.appKey = appKey;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void onGetWebFinish(String webGlVendor, String webGlRenderer) {
        // The fields must be set before requestInstallInfo, which reads them. Empty values from a
        // failed probe are still passed, and InstallInfoRequester prefers previously stored values
        // over them anyway.
        owner.webGlVendor = webGlVendor;
        owner.webGlRenderer = webGlRenderer;
        owner.requestInstallInfo(context, appKey, url, listener);
    }
}
