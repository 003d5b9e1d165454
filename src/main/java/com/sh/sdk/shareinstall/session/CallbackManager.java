/*
 * Keeps one process-wide registry that maps string keys to web-info listeners, so a caller can
 * later signal an error to whichever listener was stored under a key. Listeners are added under
 * any non-empty key the caller chooses. Removal by listener object recomputes the key with keyOf,
 * so that path only finds listeners that were stored under a keyOf key. notifyError invokes the
 * listener but leaves it registered.
 */
package com.sh.sdk.shareinstall.session;

import com.sh.sdk.shareinstall.listener.WebInfoCallBackListener;
import com.sh.sdk.shareinstall.support2.ObjectUtils;

import java.util.concurrent.ConcurrentHashMap;

public class CallbackManager {

    /**
     * ConcurrentHashMap refuses null keys and values, which is why addListener checks both the key
     * and the listener before putting.
     */
    private ConcurrentHashMap<String, WebInfoCallBackListener> listeners = new ConcurrentHashMap<String, WebInfoCallBackListener>();

    private static CallbackManager instance;

    public static CallbackManager getInstance() {
        if (instance == null) {
            synchronized (CallbackManager.class) {
                if (instance == null) {
                    instance = new CallbackManager();
                }
            }
        }
        return instance;
    }

    public void removeListener(String key) {
        if (ObjectUtils.isEmpty(key)) {
            return;
        }
        if (ObjectUtils.isEmpty(listeners)) {
            return;
        }
        listeners.remove(key);
    }

    public void removeListener(WebInfoCallBackListener listener) {
        if (ObjectUtils.isNull(listener)) {
            return;
        }
        if (ObjectUtils.isEmpty(listeners)) {
            return;
        }
        listeners.remove(keyOf(listener));
    }

    public void addListener(String key, WebInfoCallBackListener listener) {
        if (ObjectUtils.isNull(listener)) {
            return;
        }
        if (ObjectUtils.isEmpty(key)) {
            return;
        }
        if (listeners == null) {
            listeners = new ConcurrentHashMap<String, WebInfoCallBackListener>();
        }
        listeners.put(key, listener);
    }

    public void notifyError(final String key) {
        if (ObjectUtils.isEmpty(key)) {
            return;
        }
        if (ObjectUtils.isEmpty(listeners)) {
            return;
        }
        WebInfoCallBackListener callBack = listeners.get(key);
        if (ObjectUtils.isNull(callBack)) {
            return;
        }
        callBack.onWebInfoErrorCallBack();
    }

    /**
     * The key is the simple class name, an underscore and the hash code: a listener of class Foo
     * with hash 42 gives "Foo_42". Null gives "", which the other methods treat as empty.
     */
    public static String keyOf(WebInfoCallBackListener o) {
        if (ObjectUtils.isNull(o)) {
            return "";
        }
        String key = o.getClass().getSimpleName() + "_" + o.hashCode();
        return key;
    }

}
