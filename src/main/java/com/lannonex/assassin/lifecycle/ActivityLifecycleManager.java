/*
 * Process-wide registry of ActivityLifecycleListener objects keyed by string. Activities call
 * attach, onResume, onPause and dispatchEvent with a key to reach one listener, or the broadcast
 * methods to reach all of them. Listeners added through addListener are keyed by keyOf, so
 * removing one by instance rebuilds the same key. A null listener or a blank key is ignored
 * everywhere rather than throwing.
 */
package com.lannonex.assassin.lifecycle;

import android.app.Activity;

import com.lannonex.assassin.lifecycle.listener.ActivityLifecycleListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.lannonex.assassin.util.DeviceUtils.isBlankString;
import static com.lannonex.assassin.util.DeviceUtils.isNull;

public class ActivityLifecycleManager {

    private static ActivityLifecycleManager instance;
    /**
     * ConcurrentHashMap lets the broadcast loops run while other code adds or removes listeners
     * without a ConcurrentModificationException. It rejects null keys and values, which the null
     * and blank checks guard against.
     */
    private ConcurrentHashMap<String, ActivityLifecycleListener> listeners;

    private ActivityLifecycleManager() {
        this.listeners = new ConcurrentHashMap<>();
    }

    public static ActivityLifecycleManager getInstance() {
        if (instance == null) {
            synchronized (ActivityLifecycleManager.class) {
                if (instance == null) {
                    instance = new ActivityLifecycleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Registers under keyOf(listener); to dispatch to this listener later, callers need that same
     * key.
     */
    public void addListener(ActivityLifecycleListener listener) {
        if (isNull(listener))
            return;
        String key = keyOf(listener);
        putListener(key, listener);
    }

    public void onResume(Activity activity, String key) {
        if (isNull(listeners) || isBlankString(key))
            return;

        ActivityLifecycleListener listener = listeners.get(key);
        if (isNull(listener))
            return;

        listener.onResume(activity);
    }

    /**
     * A second put with the same key replaces the earlier listener.
     */
    public void putListener(String key, ActivityLifecycleListener listener) {
        if (isNull(listener) || isBlankString(key))
            return;

        // Re-creates the map if it is ever null, so a put always has a target.
        if (listeners == null) {
            listeners = new ConcurrentHashMap<>();
        }
        listeners.put(key, listener);
    }

    /**
     * Key is the simple class name plus hashCode, for example "FooListener_12345". A listener
     * whose hashCode changes after registration can no longer be found by instance.
     */
    public static String keyOf(ActivityLifecycleListener listener) {
        if (isNull(listener))
            return "";

        return "" + listener.getClass().getSimpleName() + "_" + listener.hashCode();
    }

    public void removeListener(String key) {
        if (isNull(listeners) || isBlankString(key))
            return;

        listeners.remove(key);
    }

    /**
     * Recomputes the key with keyOf, so this only removes listeners that were registered through
     * addListener or under that same key.
     */
    public void removeListener(ActivityLifecycleListener listener) {
        if (isNull(listeners) || isNull(listener))
            return;

        removeListener(keyOf(listener));
    }

    /**
     * Removes every listener but keeps the map, so later adds still work.
     */
    public void clearListeners() {
        if (isNull(listeners))
            return;

        listeners.clear();
    }


    /**
     * Pausing maps to the listener's onDetach.
     */
    public void onPause(Activity activity, String key) {
        if (isNull(listeners) || isBlankString(key))
            return;

        ActivityLifecycleListener listener = listeners.get(key);
        if (isNull(listener))
            return;
        listener.onDetach(activity);
    }

    /**
     * Sends the event to every registered listener in the map's iteration order, which is
     * unspecified.
     */
    public void dispatchEventToAll(Activity activity, String event, String data) {
        if (isNull(listeners))
            return;

        for (Map.Entry<String, ActivityLifecycleListener> listenerEntry : listeners.entrySet()) {
            ActivityLifecycleListener listener = listenerEntry.getValue();
            if (isNull(listener))
                continue;
            listener.onEvent(activity, event, data);
        }
    }

    public void attachAll(Activity activity) {
        if (isNull(listeners))
            return;

        for (Map.Entry<String, ActivityLifecycleListener> listenerEntry : listeners.entrySet()) {
            ActivityLifecycleListener listener = listenerEntry.getValue();
            if (isNull(listener))
                continue;
            listener.onDetach(activity);
        }
    }

    /**
     * Sends the event to the single listener under key; an unknown key does nothing.
     */
    public void dispatchEvent(Activity activity, String key, String event, String data) {
        if (isNull(listeners) || isBlankString(key))
            return;

        ActivityLifecycleListener listener = listeners.get(key);
        if (isNull(listener))
            return;
        listener.onEvent(activity, event, data);
    }

    public void attach(Activity activity, String key) {
        if (isNull(listeners) || isBlankString(key))
            return;

        ActivityLifecycleListener listener = listeners.get(key);
        if (isNull(listener))
            return;
        listener.onAttach(activity);
    }

}
