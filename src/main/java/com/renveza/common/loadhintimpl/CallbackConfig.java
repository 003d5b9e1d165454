package com.renveza.common.loadhintimpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The states a load hint can show and the one it shows first when loading isn't asked for.
 */
public class CallbackConfig {

    private final List<Callback> callbacks;
    private final Class<? extends Callback> defaultCallback;

    private CallbackConfig(CallbackConfigBuilder builder) {
        this.callbacks = new ArrayList<>(builder.callbacks);
        this.defaultCallback = builder.defaultCallback;
    }

    /**
     * Puts the hint over target (a view in a layout); null when target is no view.
     */
    public LoadHintController register(Object target, boolean showLoading, Callback.OnReloadListener listener) {
        if (!(target instanceof android.view.View)) {
            return null;
        }
        LoadHintController controller = new LoadHintController((android.view.View) target, callbacks, listener);
        if (showLoading) {
            controller.showCallback(com.renveza.common.loadhintimpl.loadcallback.LoadingCallback.class);
        } else if (defaultCallback != null) {
            controller.showCallback(defaultCallback);
        }
        return controller;
    }

    public static class CallbackConfigBuilder {

        private final List<Callback> callbacks = new ArrayList<>();
        private Class<? extends Callback> defaultCallback;

        public CallbackConfigBuilder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public CallbackConfigBuilder setDefaultCallback(Class<? extends Callback> callback) {
            this.defaultCallback = callback;
            return this;
        }

        public CallbackConfig build() {
            return new CallbackConfig(this);
        }
    }
}
