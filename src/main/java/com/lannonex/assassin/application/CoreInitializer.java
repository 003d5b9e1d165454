/*
 * Sets up the process-wide core that later startup steps depend on. It stores the debug flag, the
 * Application and its context in AppContext, registers app-state tracking and network-change
 * monitoring, initializes the qid, and starts the player.
 */
package com.lannonex.assassin.application;

import android.app.Application;
import android.content.Context;

import app.player.startup.PlayerStartup;
import com.renveza.common.AppContext;
import com.lannonex.assassin.AppConfig;
import com.lannonex.assassin.manager.netchange.NetChangeManager;
import com.lannonex.assassin.util.AppIdentity;
import com.lannonex.assassin.util.AppState;

public class CoreInitializer {

    public static void initialize(Application application) {

        initCore(application, application.getApplicationContext());
    }

    private static void initCore(Application application, Context context) {
        // AppContext is filled first, so every step below and in AppInitializer can reach the
        // application and context through it.
        AppContext.setDebug(AppConfig.DEBUG);
        AppContext.setApplication(application);
        AppContext.setContext(context);

        AppState.register(application);

        NetChangeManager.getInstance().init(application);


        // The qid is initialized here, before AppInitializer.initXMCommon reads it back through
        // AppIdentity.getCleanQid.
        AppIdentity.initQid(application);


        PlayerStartup.init(application);
    }

}
