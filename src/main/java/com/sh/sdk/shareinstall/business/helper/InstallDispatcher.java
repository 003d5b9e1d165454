/*
 * Resolves the install data. If the APK's channel info holds a shareInstallCode, that code is
 * reported directly. Otherwise the WebGL probe runs, and InstallInfoRequester then queries the
 * server. WebFinishCallback stores the probe result in this object's two fields before the request
 * reads them. Non-blank results are saved through ChannelStore.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;
import android.widget.Toast;

import com.sh.sdk.shareinstall.support2.Logger;
import com.sh.sdk.shareinstall.support2.ObjectUtils;
import com.sh.sdk.shareinstall.support2.ChannelStore;
import com.sh.sdk.shareinstall.support2.StringUtils;
import com.sh.sdk.shareinstall.session.CallbackManager;
import com.sh.sdk.shareinstall.business.helper.reader.ChannelInfo;
import com.sh.sdk.shareinstall.listener.AppGetInstallListener;
import com.sh.sdk.shareinstall.init.SdkEnvironment;

import java.util.Map;

public class InstallDispatcher {

    /**
     * Shared with WebFinishCallback, which fills both fields before calling requestInstallInfo;
     * they stay empty when no probe has reported.
     */
    String webGlVendor = "";
    String webGlRenderer = "";

    private void loadWebGlInfo(Context context, String appKey, String url, AppGetInstallListener listener) {
        try {

            WebErrorCallback errorCallback = new WebErrorCallback(this, context, listener);

            // The key ties the registered error callback to the GetWebGLInfo view, which notifies
            // and removes it under the same string.
            String instantiation = CallbackManager.keyOf(errorCallback);

            CallbackManager.getInstance().addListener(instantiation, errorCallback);

            GetWebGLInfo getWebGLInfo = new GetWebGLInfo(context, instantiation);

            getWebGLInfo.setWebGListener(new WebFinishCallback(this, context, appKey, url, listener));
            // The toast hosts the WebView so it can run without an activity.
            Toast toast = new Toast(context);
            toast.setView(getWebGLInfo);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();

        } catch (Throwable e) {
            // Any failure while building or showing the probe reports an empty result, so the
            // listener is still answered.
            notifyInstall(context, "", listener);
        }
    }

    final void requestInstallInfo(Context context, String appKey, String url, AppGetInstallListener listener) {
        new InstallInfoRequester().requestInstallInfo(context, appKey, webGlVendor, webGlRenderer, url, listener);
    }

    public void getInstallInfo(Context context, String appKey, String url, AppGetInstallListener listener) {
        
        if (ObjectUtils.isNull(context)) {
            context = SdkEnvironment.getInstance().getContext();
        }

        ChannelInfo channelInfo = ChannelReader.getInstance().readChannelInfo(context);
        Logger.logDebug("channelInfo = " + channelInfo);

        if (channelInfo == null) {
            loadWebGlInfo(context, appKey, url, listener);
            return;
        }

        Map<String, String> extraInfo = channelInfo.getExtraInfo();
        // No extra info, or no shareInstallCode key, means the probe-and-server path is used. A
        // code that is present but blank instead reports empty at once.
        if (extraInfo == null || extraInfo.size() <= 0 || !extraInfo.containsKey("shareInstallCode")) {
            loadWebGlInfo(context, appKey, url, listener);
            return;
        }

        String shareInstallCode = extraInfo.get("shareInstallCode");
        if (StringUtils.isBlank(shareInstallCode)) {
            notifyInstall(context, "", listener);
        } else {
            notifyInstall(context, shareInstallCode, listener);
        }

    }

    final void notifyInstall(Context context, String installData, AppGetInstallListener listener) {

        if (listener != null) {
            installData = StringUtils.normalize(installData);
            listener.onGetInstallFinish(installData);
        }
        // Blank data is reported but not stored. A null context falls back to the SDK's context
        // before saving.
        if (StringUtils.isBlank(installData)) {
            return;
        }
        if (ObjectUtils.isNull(context)) {
            context = SdkEnvironment.getInstance().getContext();
        }
        ChannelStore.saveChannel(context, installData);
    }
}
