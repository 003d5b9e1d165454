/*
 * Application entry point. attachBaseContext installs MultiDex and the XMJ library entry before
 * any other app code runs. onCreate sets the log switch, stops early in secondary processes, and
 * on the main process runs AppInitializer and then push setup with alias binding for a logged-in
 * user.
 */
package com.lannonex.assassin.application;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.renveza.common.util.LogUtil;
import com.renveza.common.util.ProcessUtil;
import com.lannonex.assassin.AppConfig;
import com.lannonex.assassin.module.login.bean.User;
import com.lannonex.assassin.push.AppPushManager;
import com.lannonex.assassin.session.UserSession;
import com.lannonex.assassin.util.DeviceUtils;
import com.xm.xmcommon.business.mdid.XMJLibraryHelper;

public class MopApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the process check, so secondary processes get the same logging switch.
        LogUtil.enabled = AppConfig.ENABLE_LOG;

        // Secondary processes also create this Application; they return here, so full
        // initialization and push setup happen only in the main process.
        if (!ProcessUtil.isMainProcess(getApplicationContext())) {
            return;
        }
        AppInitializer.initialize(this);

        initPush();
    }


    /**
     * Push is always initialized on the main process; the alias is bound only when a current user
     * exists and its accid is not blank.
     */
    private void initPush() {
        AppPushManager.init(this);

        User user = UserSession.getInstance().getCurrentUser();
        if (DeviceUtils.isNull(user)) {
            return;
        }
        String accid = user.getAccid();
        if (DeviceUtils.isBlankString(accid)) {
            return;
        }
        // Binds the push alias to the account id so that pushes can target this user.
        AppPushManager.bindAlias(this, accid);
    }



    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must happen in attachBaseContext, before onCreate, so that classes in secondary dex
        // files can be loaded by the rest of startup.
        MultiDex.install(this);
        // Receives the raw base context, because getApplicationContext is not yet usable at this
        // point.
        XMJLibraryHelper.initEntry(base);
    }
}
