/*
 * Keeps process-wide static references to the Application, a Context and a debug flag; each getter
 * returns whatever its setter last stored, so callers see null or false until the matching setter
 * has run.
 */
package com.renveza.common;

import android.app.Application;
import android.content.Context;

/**
 * 全局上下文对象，Application
 */
public class AppContext {

    private static boolean debug;
    private static Application application;
    private static Context context;

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setApplication(Application application) {
        AppContext.application = application;
    }

    public static void setContext(Context context) {
        AppContext.context = context;
    }

    public static void setDebug(boolean debug) {
        AppContext.debug = debug;
    }


}
