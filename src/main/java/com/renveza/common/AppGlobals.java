/*
 * Static accessors for the application, the context and the debug flag; each one forwards directly
 * to the matching AppContext method, and the class keeps no fields of its own.
 */
package com.renveza.common;

import android.app.Application;
import android.content.Context;

/**
 * 存放整个应用的全局公共属性
 */
public class AppGlobals {

    /**
     * The values are AppContext's, so what CoreInitializer sets there serves this name too.
     */
    
    public static Application getApplication() {
        return AppContext.getApplication();
    }
    
    /**
     * 设置application的值
     */
    public static void setApplication(Application app) {
        AppContext.setApplication(app);
    }

    public static Context getContext() {
        // Hands back AppContext's result unchanged, without checking it for null.
        return AppContext.getContext();
    }

    public static void setContext(Context context) {
        AppContext.setContext(context);
    }

    /**
     * 是否debug模式
     */
    public static boolean isDebug() {
        return AppContext.isDebug();
    }

    public static void setDebug(boolean isDebug) {
        AppContext.setDebug(isDebug);
    }

}
