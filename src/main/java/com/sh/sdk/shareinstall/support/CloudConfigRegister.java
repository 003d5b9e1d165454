/*
 * Keeps one process-wide registry of listeners waiting for the SDK's cloud configuration and
 * passes outcomes on to them. registerCloudConfigListener stores a listener and replays any
 * outcome already recorded. Otherwise it starts a request through ConfigRequester with a
 * CloudConfigCallback, which calls back into notifySuccess, notifyGetConfigSuccess or notifyError.
 * Two flags record whether success and get-config success have been seen. Errors are not recorded,
 * so the next registration after an error requests again. Listeners stay in the map after being
 * notified until they are unregistered.
 */
package com.sh.sdk.shareinstall.support;

import android.content.Context;

import com.sh.sdk.shareinstall.core.config.ConfigRequester;
import com.sh.sdk.shareinstall.core.util.ContextUtils;
import com.sh.sdk.shareinstall.core.util.ObjectUtils;
import com.sh.sdk.shareinstall.env.SdkEnvironment;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class CloudConfigRegister {

    /**
     * Created lazily by getInstance with double-checked locking on the class.
     */
    private static CloudConfigRegister instance;
    /**
     * Keyed by getTag, so registering the same listener object again replaces its entry instead of
     * adding a second one.
     */
    private ConcurrentHashMap<String, OnCloudConfigListener> onConfigListenerMap;
    /**
     * Set by notifySuccess and cleared only by reset; while it is true, new registrations are
     * answered without a request.
     */
    protected AtomicBoolean isSuccess;
    protected AtomicBoolean isGetConfigSuccess;

    private CloudConfigRegister() {
        onConfigListenerMap = new ConcurrentHashMap<>();
        judgeEmpty();
    }

    public static CloudConfigRegister getInstance() {
        if (instance == null) {
            synchronized (CloudConfigRegister.class) {
                if (instance == null) {
                    instance = new CloudConfigRegister();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the flags lazily so the notify methods can call get and set without null checks;
     * flags that already exist are kept.
     */
    private void judgeEmpty() {
        if (ObjectUtils.isNull(isSuccess)) {
            isSuccess = new AtomicBoolean(false);
        }
        if (ObjectUtils.isNull(isGetConfigSuccess)) {
            isGetConfigSuccess = new AtomicBoolean(false);
        }
    }

    public void registerCloudConfigListener(OnCloudConfigListener onCloudConfigListener) {
        if (ObjectUtils.isNull(onCloudConfigListener)) {
            return;
        }
        Context context = SdkEnvironment.getInstance().getContext();
        if (ObjectUtils.isNull(context)) {
            // Without a context or app key no request can be made, so only this listener hears the
            // error and nothing is stored.
            notifyError(onCloudConfigListener);
            return;
        }
        String key = ContextUtils.getAppKey(context);
        if (ObjectUtils.isEmpty(key)) {
            notifyError(onCloudConfigListener);
            return;
        }
        if (onConfigListenerMap == null) {
            onConfigListenerMap = new ConcurrentHashMap<>();
        }
        String tag = getTag(onCloudConfigListener);
        if (ObjectUtils.isEmpty(tag)) {
            notifyError(onCloudConfigListener);
            return;
        }
        // Stored before the replay below, so the new listener is among those notified.
        onConfigListenerMap.put(tag, onCloudConfigListener);
        judgeEmpty();
        // The replays go to every stored listener, not only the new one: when a second listener
        // registers after a success, the first listener also receives onSuccess again.
        if (isGetConfigSuccess.get()) {
            notifyGetConfigSuccess();
        }
        if (isSuccess.get()) {
            notifySuccess();
            return;
        }
        // Each call made before a success starts a request with a fresh callback, so two
        // registrations before the first success issue two requestConfig calls.
        ConfigRequester.getInstance().requestConfig(context, new CloudConfigCallback(this));
    }

    /**
     * The tag is the class name, an underscore and the hash code, e.g. a listener of class Foo
     * with hash 42 gets "Foo_42"; distinct listeners with the same class and hash share one entry.
     */
    private static <T> String getTag(T t) {
        if (ObjectUtils.isNull(t)) {
            return "";
        }
        return t.getClass().getName() + "_" + t.hashCode();
    }

    public void unRegisterCloudConfigListener(OnCloudConfigListener onCloudConfigListener) {
        if (ObjectUtils.isNull(onConfigListenerMap)) {
            return;
        }
        if (ObjectUtils.isNull(onCloudConfigListener)) {
            return;
        }
        String tag = getTag(onCloudConfigListener);
        if (ObjectUtils.isEmpty(tag)) {
            return;
        }
        onConfigListenerMap.remove(tag);
    }

    public void unRegisterAllCloudConfigListener() {
        if (ObjectUtils.isNull(onConfigListenerMap)) {
            return;
        }
        onConfigListenerMap.clear();
    }

    /**
     * Leaves the flags untouched, so after a failed request the next registration tries again.
     */
    public void notifyError() {
        judgeEmpty();
        if (ObjectUtils.isNull(onConfigListenerMap)) {
            return;
        }
        Set<Map.Entry<String, OnCloudConfigListener>> sets = onConfigListenerMap.entrySet();
        // Iteration over a ConcurrentHashMap is weakly consistent, so a listener added or removed
        // during notification may or may not be reached.
        for (Iterator<Map.Entry<String, OnCloudConfigListener>> iterator = sets.iterator(); iterator.hasNext();) {
            Map.Entry<String, OnCloudConfigListener> entry = iterator.next();
            if (ObjectUtils.isNull(entry)) {
                continue;
            }
            notifyError(entry.getValue());
        }
    }

    public void notifySuccess() {
        judgeEmpty();
        isSuccess.set(true);
        if (ObjectUtils.isNull(onConfigListenerMap)) {
            return;
        }
        Set<Map.Entry<String, OnCloudConfigListener>> sets = onConfigListenerMap.entrySet();
        for (Iterator<Map.Entry<String, OnCloudConfigListener>> iterator = sets.iterator(); iterator.hasNext();) {
            Map.Entry<String, OnCloudConfigListener> entry = iterator.next();
            if (ObjectUtils.isNull(entry)) {
                continue;
            }
            notifySuccess(entry.getValue());
        }
    }

    public void notifyGetConfigSuccess() {
        judgeEmpty();
        isGetConfigSuccess.set(true);
        if (ObjectUtils.isNull(onConfigListenerMap)) {
            return;
        }
        Set<Map.Entry<String, OnCloudConfigListener>> sets = onConfigListenerMap.entrySet();
        for (Iterator<Map.Entry<String, OnCloudConfigListener>> iterator = sets.iterator(); iterator.hasNext();) {
            Map.Entry<String, OnCloudConfigListener> entry = iterator.next();
            if (ObjectUtils.isNull(entry)) {
                continue;
            }
            notifyGetConfigSuccess(entry.getValue());
        }
    }

    private void notifyError(OnCloudConfigListener onCloudConfigListener) {
        if (ObjectUtils.isNull(onCloudConfigListener)) {
            return;
        }
        onCloudConfigListener.onError();
    }

    private void notifySuccess(OnCloudConfigListener onCloudConfigListener) {
        if (ObjectUtils.isNull(onCloudConfigListener)) {
            return;
        }
        onCloudConfigListener.onSuccess();
    }

    private void notifyGetConfigSuccess(OnCloudConfigListener onCloudConfigListener) {
        if (ObjectUtils.isNull(onCloudConfigListener)) {
            return;
        }
        onCloudConfigListener.onGetConfigSuccess();
    }

    public interface OnCloudConfigListener {
        void onError();

        void onSuccess();

        void onGetConfigSuccess();
    }

    /**
     * Clears both flags without removing listeners, so the next registration requests the
     * configuration again.
     */
    public void reset() {
        if (!ObjectUtils.isNull(isSuccess)) {
            isSuccess.set(false);
        }
        if (!ObjectUtils.isNull(isGetConfigSuccess)) {
            isGetConfigSuccess.set(false);
        }
    }
}
