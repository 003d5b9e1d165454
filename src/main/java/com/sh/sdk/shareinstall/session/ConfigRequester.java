/*
 * Runs a one-shot cloud configuration load that all registered callbacks share. register reads the
 * app key from manifest meta-data and stores the callback. The first registration while no request
 * is running starts a UrlFetcher, whose HelperCallback passes the raw result to every onData,
 * caches it in shareData and hands it to fetchData, which verifies the app key against the
 * result's checksum. KeyCheckCallback then either marks the requester initialized and sends
 * onResult to every callback, or resets both flags and sends onError to all. Callbacks stay
 * registered after delivery until unregister removes them.
 */
package com.sh.sdk.shareinstall.session;

import android.content.Context;

import com.sh.sdk.shareinstall.business.helper.AppKeyVerifier;
import com.sh.sdk.shareinstall.business.helper.UrlFetcher;
import com.sh.sdk.shareinstall.config.ConfigResult;
import com.sh.sdk.shareinstall.session.callback.CloudConfigCallbackBase;
import com.sh.sdk.shareinstall.support2.ContextUtils;
import com.sh.sdk.shareinstall.support2.ObjectUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class ConfigRequester {

    private static ConfigRequester instance;

    /**
     * Keyed by keyOf, so registering the same callback object twice keeps a single entry.
     */
    private ConcurrentHashMap<String, CloudConfigCallbackBase> callbacks = new ConcurrentHashMap<String, CloudConfigCallbackBase>();

    /**
     * True once a key check has passed; KeyCheckCallback sets it and reset clears it.
     */
    protected AtomicBoolean initialized;

    /**
     * Prevents parallel fetches. The compare-and-set in registerCallback sets it, and within these
     * files it returns to false only through reset on a failure path, so after a success no new
     * fetch starts.
     */
    protected AtomicBoolean requesting;

    /**
     * Last fetched result, replayed to callbacks that register after initialization.
     */
    ConfigResult shareData = new ConfigResult();


    public static ConfigRequester getInstance() {
        if (instance == null) {
            synchronized (ConfigRequester.class) {
                if (instance == null) {
                    instance = new ConfigRequester();
                }
            }
        }
        return instance;
    }

    public void register(Context context, CloudConfigCallbackBase callBack) {
        String appKey = ContextUtils.getAppKey(context);
        registerCallback(context, appKey, callBack);
    }

    private ConfigRequester() {
        initFlags();
    }

    private void initFlags() {
        if (ObjectUtils.isNull(initialized)) {
            initialized = new AtomicBoolean(false);
        }
        if (ObjectUtils.isNull(requesting)) {
            requesting = new AtomicBoolean(false);
        }
    }

    public void unregister(CloudConfigCallbackBase callBack) {
        if (ObjectUtils.isEmpty(callbacks)) {
            return;
        }
        if (ObjectUtils.isNull(callBack)) {
            return;
        }
        String key = keyOf(callBack);
        if (ObjectUtils.isBlank(key)) {
            return;
        }
        callbacks.remove(key);
    }

    public void registerCallback(Context context, String appKey, CloudConfigCallbackBase callBack) {
        if (ObjectUtils.isNull(callBack)) {
            return;
        }
        // A callback rejected here, or later for a blank key, gets onError at once and is never
        // stored.
        if (ObjectUtils.isNull(context)) {
            failCallback(callBack);
            return;
        }
        if (ObjectUtils.isBlank(appKey)) {
            failCallback(callBack);
            return;
        }
        if (callbacks == null) {
            callbacks = new ConcurrentHashMap<String, CloudConfigCallbackBase>();
        }
        String key = keyOf(callBack);
        if (ObjectUtils.isBlank(key)) {
            failCallback(callBack);
            return;
        }
        callbacks.put(key, callBack);
        initFlags();
        // Replays the cached result to every stored callback, not only the new one, so earlier
        // callbacks receive onResult again.
        if (initialized.get()) {
            deliverResultToAll(shareData);
        }
        // Only the caller that flips the flag from false to true starts a fetch. Later
        // registrations still get that fetch's outcome, because they are already in the map when
        // it is delivered.
        if (requesting.compareAndSet(false, true)) {
            UrlFetcher helper = new UrlFetcher();
            helper.fetchShareUrls(appKey, new HelperCallback(this, context, appKey));
        }
    }

    private void failCallback(CloudConfigCallbackBase callBack) {
        if (ObjectUtils.isNull(callBack)) {
            return;
        }
        callBack.onError();
    }

    private void deliverResult(CloudConfigCallbackBase callBack, final ConfigResult data) {
        if (ObjectUtils.isNull(callBack)) {
            return;
        }
        callBack.onResult(data);
    }

    // 校验通过
    final void deliverResultToAll(final ConfigResult data) {
        if (ObjectUtils.isEmpty(callbacks)) {
            return;
        }
        Iterator<Map.Entry<String, CloudConfigCallbackBase>> it = callbacks.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, CloudConfigCallbackBase> callBack = it.next();
            if (ObjectUtils.isNull(callBack)) {
                continue;
            }
            deliverResult(callBack.getValue(), data);
        }
    }

    final void failAll() {
        if (ObjectUtils.isEmpty(callbacks)) {
            return;
        }
        Iterator<Map.Entry<String, CloudConfigCallbackBase>> it = callbacks.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, CloudConfigCallbackBase> callBack = it.next();
            if (ObjectUtils.isNull(callBack)) {
                continue;
            }
            failCallback(callBack.getValue());
        }
    }

    /**
     * Returns both flags to false so the next registration starts a fresh fetch; shareData keeps
     * its last value.
     */
    public void reset() {
        if (!ObjectUtils.isNull(initialized)) {
            initialized.set(false);
        }
        if (!ObjectUtils.isNull(requesting)) {
            requesting.set(false);
        }
    }

    /**
     * Null data or a blank checksum counts as invalid, and isBlank also treats the text "null" as
     * blank.
     */
    boolean isInvalid(ConfigResult data) {
        return (ObjectUtils.isNull(data) || ObjectUtils.isBlank(data.getCheckSum()));
    }

    private void deliverData(CloudConfigCallbackBase callBack, ConfigResult data) {
        if (ObjectUtils.isNull(callBack)) {
            return;
        }
        callBack.onData(data);
    }

    // 请求数据
    void fetchData(Context context, String appKey, ConfigResult data) {
        initFlags();
        // Null data fails every callback, the same way a failed key check does.
        if (ObjectUtils.isNull(data)) {
            reset();
            failAll();
            return;
        }
        AppKeyVerifier checker = new AppKeyVerifier();
        checker.checkAppKey(context, appKey, data.getCheckSum(), new KeyCheckCallback(this, data));
    }

    // 数据通过
    void deliverDataToAll(final ConfigResult data) {
        if (ObjectUtils.isEmpty(callbacks)) {
            return;
        }
        Iterator<Map.Entry<String, CloudConfigCallbackBase>> it = callbacks.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, CloudConfigCallbackBase> callBack = it.next();
            if (ObjectUtils.isNull(callBack)) {
                continue;
            }
            deliverData(callBack.getValue(), data);
        }
    }

    /**
     * Uses the full class name, unlike CallbackManager's simple name, for example "a.b.Cb_42";
     * null gives an empty key.
     */
    public static <T> String keyOf(T o) {
        if (ObjectUtils.isNull(o)) {
            return "";
        }
        String key = o.getClass().getName() + "_" + o.hashCode();
        return key;
    }
}
