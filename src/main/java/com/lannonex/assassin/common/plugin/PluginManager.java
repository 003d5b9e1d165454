/*
 * Holds a process-wide registry of Plugin objects keyed by string and forwards activity events to
 * them, either to every registered plugin or to one chosen by key. Plugins registered without a
 * key get one from pluginKey, built from the class simple name and hash code. unregister(obj)
 * therefore finds the same entry only while the object's hashCode stays the same. The backing
 * ConcurrentHashMap lets broadcasts iterate while other threads register or remove plugins.
 */
package com.lannonex.assassin.common.plugin;

import android.app.Activity;

import com.lannonex.assassin.common.plugin.base.Plugin;
import com.lannonex.assassin.util.AppUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginManager {

    private static PluginManager instance;

    private ConcurrentHashMap<String, Plugin> plugins = new ConcurrentHashMap<>();

    private PluginManager() {

    }

    /**
     * Creates the single instance on first call, taking the class lock only while instance is
     * still null.
     */
    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    public void register(Plugin obj) {
        // Null plugins are ignored; registering the same object twice yields the same key, so it
        // replaces its own entry.
        if (AppUtils.isNull(obj)) {
            return;
        }
        registerNamed(pluginKey(obj), obj);
    }

    public void registerNamed(String key, Plugin obj) {
        if (AppUtils.isNull(obj) || AppUtils.isEmptyString(key)) {
            return;
        }
        // Re-creates the map if the field is null, so the put below has a map to write to.
        if (plugins == null) {
            plugins = new ConcurrentHashMap<>();
        }
        // A key already in use is overwritten, so two plugins never share one name.
        plugins.put(key, obj);
    }

    public void unregister(Plugin obj) {
        // Nothing happens when the registry is empty, so unregistering never creates or touches
        // the map.
        if (AppUtils.isEmpty(plugins) || AppUtils.isNull(obj)) {
            return;
        }
        String key = pluginKey(obj);
        unregisterNamed(key);
    }

    public void unregisterNamed(String key) {
        if (AppUtils.isEmpty(plugins) || AppUtils.isEmptyString(key)) {
            return;
        }
        plugins.remove(key);
    }

    public void clear() {
        if (AppUtils.isEmpty(plugins)) {
            return;
        }
        plugins.clear();
    }

    /**
     * 执行该页面通知广播
     */
    public void broadcastAction(Activity activity, String action, String params) {
        if (AppUtils.isEmpty(plugins)) {
            return;
        }
        // ConcurrentHashMap iteration is weakly consistent: plugins added or removed during the
        // loop may or may not be visited, no ConcurrentModificationException is thrown, and the
        // visiting order is unspecified.
        for (Map.Entry<String, Plugin> entry : plugins.entrySet()) {
            Plugin mgr = entry.getValue();
            if (AppUtils.isNull(mgr)) {
                continue;
            }
            mgr.onAction(activity, action, params);
        }
    }

    public void broadcastInit(Activity activity) {
        if (AppUtils.isEmpty(plugins)) {
            return;
        }
        for (Map.Entry<String, Plugin> entry : plugins.entrySet()) {
            Plugin mgr = entry.getValue();
            if (AppUtils.isNull(mgr)) {
                continue;
            }
            mgr.onPause(activity);
        }
    }

    public void dispatchAction(Activity activity, String key, String action, String params) {
        // Targets one plugin; an empty registry, an empty key or an unknown key all do nothing.
        if (AppUtils.isEmpty(plugins) || AppUtils.isEmptyString(key)) {
            return;
        }
        Plugin mgr = plugins.get(key);
        if (AppUtils.isNull(mgr)) {
            return;
        }
        mgr.onAction(activity, action, params);
    }

    public void dispatchInit(Activity activity, String key) {
        if (AppUtils.isEmpty(plugins) || AppUtils.isEmptyString(key)) {
            return;
        }
        Plugin mgr = plugins.get(key);
        if (AppUtils.isNull(mgr)) {
            return;
        }
        mgr.onPause(activity);
    }

    public void dispatchDestroy(Activity activity, String key) {
        if (AppUtils.isEmpty(plugins) || AppUtils.isEmptyString(key)) {
            return;
        }
        Plugin mgr = plugins.get(key);
        if (AppUtils.isNull(mgr)) {
            return;
        }
        mgr.onInit(activity);
    }

    public void dispatchPause(Activity activity, String key) {
        if (AppUtils.isEmpty(plugins) || AppUtils.isEmptyString(key)) {
            return;
        }
        Plugin mgr = plugins.get(key);
        if (AppUtils.isNull(mgr)) {
            return;
        }
        mgr.onDestroy(activity);
    }

    /**
     * Example: an instance of a class FooPlugin with hashCode 42 gets "FooPlugin_42", and an
     * anonymous class gets "_42" because its simple name is empty; a null plugin gets "", which
     * registerNamed rejects.
     */
    public static String pluginKey(Plugin plugin) {
        if (AppUtils.isNull(plugin)) {
            return "";
        }
        Class<? extends Plugin> c = plugin.getClass();
        return c.getSimpleName() + "_" + plugin.hashCode();
    }
}
