package com.renveza.common;

import android.app.Application;
import android.content.Context;

/**
 * 存放整个应用的全局公共属性
 */
public class AppGlobals {

    /**
     * Holds whatever was last passed to setApplication; stays null until something sets it.
     */
    private static Application application;
    
    public static Application getApplication() {
        return application;
    }
    
    /**
     * 设置application的值
     */
    public static void setApplication(Application app) {
        application = app;
    }

    private static Context context;
    
    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AppGlobals.context = context;
    }

    /**
     * Defaults to false until setDebug is called.
     */
    private static boolean debug;
    
    /**
     * 是否debug模式
     */
    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

}
