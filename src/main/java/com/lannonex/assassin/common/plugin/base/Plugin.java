/*
 * Base for objects registered with PluginManager: subclasses must handle onAction and onPause,
 * while onInit and onDestroy default to doing nothing.
 */
package com.lannonex.assassin.common.plugin.base;

import android.app.Activity;

public abstract class Plugin {

    public abstract void onAction(Activity activity, String action, String params);

    public void onInit(Activity activity) {

    }

    public abstract void onPause(Activity activity);

    public void onDestroy(Activity activity) {

    }
}
