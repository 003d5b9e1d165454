package com.xm.xmcommon;

import android.app.Application;
import android.content.Context;

import com.xm.thirdsdk.arisk.XMRiskFlavor;
import com.xm.xmcommon.base.XMActivityLifecycleMonitor;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.manager.AppHostLinkManager;
import com.xm.xmcommon.business.manager.AppSrcqidManager;
import com.xm.xmcommon.business.shareIntall.XMShareInstallUtil;
import com.xm.xmcommon.interfaces.IAttributionInfoCallback;
import com.xm.xmcommon.interfaces.IOaidCallback;
import com.xm.xmcommon.manager.XMServiceManager;
import com.xm.xmcommon.thirdsdkmodule.oaid.XMOaidHelper;

/**
 * Entry of the common library. preInit keeps the config and starts the activity monitor; init
 * (once the user has agreed to the privacy policy) starts the library: global state, risk info,
 * host links, OAID and the first-install attribution polling.
 */
public class XMCommonManager {

    private static final XMCommonManager INSTANCE = new XMCommonManager();

    private XMCommonManager() {
    }

    public static XMCommonManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Application application, XMCommonConfig config) {
        if (application == null || config == null) {
            throw new IllegalArgumentException("application and config can not be null");
        }
        XMGlobal.preInit(application, config);
        // counts the started activities from the start, so that callbacks added at init can
        // catch up with an app that is already in front (tryTriggerAppForeground)
        XMActivityLifecycleMonitor.register(application);
    }

    /** Starts the library; preInit must have run. A second call does nothing. */
    public synchronized void init() {
        if (XMGlobal.isSdkInit()) {
            return;
        }
        Application application = XMGlobal.getApplication();
        if (application == null) {
            throw new IllegalStateException("preInit must run before init");
        }
        XMGlobal.init();
        XMRiskFlavor.getInstance().initRiskSdk(application);
        XMRiskFlavor.getInstance().start();
        AppHostLinkManager.getInstance().fetchHostLink();
        // A new OAID goes into the common params, so attribution is asked again with it.
        XMServiceManager.getInstance().addOaidCallback(new IOaidCallback() {
            @Override
            public void onFetchSuccess() {
                AppSrcqidManager.getInstance().fetchDataFromServerAfterGetOaid();
            }
        });
        XMOaidHelper.initOaidSdk(application);
        AppSrcqidManager.getInstance().executePollingTaskWhenFirstInstall();
    }

    /** preInit, then init when the config says the privacy policy is agreed. */
    public void init(Application application, XMCommonConfig config) {
        preInit(application, config);
        if (config.isAgreePrivacyPolicy()) {
            init();
        }
    }

    public void handleShareInstallData(Context context, String shareInstallData) {
        XMShareInstallUtil.handleShareInstallData(context, shareInstallData);
    }

    public void fetchAttributionInfo(IAttributionInfoCallback callback) {
        AppSrcqidManager.getInstance().fetchAttributionInfo(callback);
    }
}
