/*
 * Binds a target to loading, error, empty and placeholder hint views built from a LoadHintConfig,
 * and switches between those views and the content. bind or init checks the inputs, builds a
 * CallbackConfig from whichever views the config defines, and registers the target with it to get
 * a LoadHintController that the show methods drive. Reloads requested from a hint view come back
 * through notifyReload, which turns the view kind into a CallbackType number for the caller's
 * listener. release drops the controller and all state, after which show calls do nothing until
 * the next successful bind.
 */
package com.renveza.common.loadhintimpl;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.renveza.common.loadhintimpl.config.LoadHintConfig;
import com.renveza.common.loadhintimpl.loadcallback.EmptyCallback;
import com.renveza.common.loadhintimpl.loadcallback.ErrorCallback;
import com.renveza.common.loadhintimpl.loadcallback.LoadingCallback;
import com.renveza.common.loadhintimpl.loadcallback.PlaceholderCallback;

import app.util.CommonUtils;

public class LoadHintManager {

    protected Context context;
    private Object target;
    private OnReloadListener reloadListener;
    private CallbackConfig callbackConfig;
    private LoadHintController controller;
    private LoadHintConfig resources;

    // 控制主动调用
    private LoadHintManager() {
    }

    private void prepareController() {
        // Without a target, config and controller, as when binding failed or after release,
        // showing content is a no-op.
        if (!hasRequiredState()) {
            return;
        }
        controller.showSuccess();
    }

    public static LoadHintManager create() {
        return new LoadHintManager();
    }

    public static LoadHintManager newInstance() {
        return create();
    }

    /**
     * bind with the context of the given view (or context): the hint covers target.
     */
    public void init(Object owner, Object target, LoadHintConfig resources, boolean showLoading,
                     OnReloadListener reloadListener) {
        // Takes the context from a View owner or uses a Context owner; any other owner gives null,
        // and setup then rejects the bind.
        Context context = owner instanceof View ? ((View) owner).getContext()
                : owner instanceof Context ? (Context) owner : null;
        bind(context, target, resources, showLoading, reloadListener);
    }

    public boolean isAttached() {
        return isReady();
    }

    private boolean hasRequiredState() {
        // Unlike isReady, this does not require resources to be set.
        return !CommonUtils.isNullObject(target) &&
                !CommonUtils.isNullObject(callbackConfig) &&
                !CommonUtils.isNullObject(controller);
    }

    private void reset() {
        // The controller is released before its reference is dropped; all fields are then cleared
        // so isReady turns false.
        if (null != controller) {
            controller.release();
        }
        this.context = null;
        this.target = null;
        this.reloadListener = null;
        this.callbackConfig = null;
        this.controller = null;
        this.resources = null;
    }

    public boolean isReady() {
        return !CommonUtils.isNullObject(target) &&
                !CommonUtils.isNullObject(callbackConfig) &&
                !CommonUtils.isNullObject(controller) &&
                !CommonUtils.isNullObject(resources);
    }

    public void showEmpty() {
        showCallback(EmptyCallback.class);
    }

    public void showError() {
        showCallback(ErrorCallback.class);
    }

    /**
     * The error view is the one that offers the retry.
     */
    public void showNetError() {
        // Network errors and retries show the same error view, so the reload listener reports them
        // as the error type, 3.
        showError();
    }

    public void showRetry() {
        showError();
    }

    public void showLoading() {
        showCallback(LoadingCallback.class);
    }

    public void showPlaceholder() {
        showCallback(PlaceholderCallback.class);
    }

    public void release() {
        reset();
    }

    private boolean setup(Context context, Object target, LoadHintConfig resources) {
        // Any null input rejects the bind and leaves every field as it was.
        if (CommonUtils.isNullObject(context)) {
            return false;
        }
        if (CommonUtils.isNullObject(target)) {
            return false;
        }
        if (CommonUtils.isNullObject(resources)) {
            return false;
        }
        this.context = context;
        this.target = target;
        this.resources = resources;
        return true;
    }

    public void bind(Context context,
                     Object target,
                     LoadHintConfig resources,
                     OnReloadListener reloadListener) {
        // Shows the loading view on registration by default.
        bind(context, target, resources, true, reloadListener);
    }

    public void bind(Context context,
                     Object target,
                     LoadHintConfig resources,
                     boolean showLoading,
                     OnReloadListener reloadListener) {
        // A rejected setup returns before the listener is stored or any view is built.
        if (!setup(context, target, resources)) {
            return;
        }
        setReloadListener(reloadListener);
        buildAndShow(showLoading);
    }

    private void buildAndShow(boolean showLoading) {
        // 构建回调
        if (null == callbackConfig) {
            // The config is built only once: a later bind reuses it and only registers the target
            // again. Each hint kind is created only when its layout id or view is usable.
            LoadingCallback loadingCallback = isValidCallbackType(resources.getLoadingLayoutId(), resources.getLoadingView()) ?
                    new LoadingCallback(resources.getLoadingLayoutId(), resources.getLoadingView()) : null;
            ErrorCallback errorCallback = isValidCallbackType(resources.getErrorLayoutId(), resources.getErrorView()) ?
                    new ErrorCallback(resources.getErrorLayoutId(), resources.getErrorView()) : null;
            EmptyCallback emptyCallback = isValidCallbackType(resources.getEmptyLayoutId(), resources.getEmptyView()) ?
                    new EmptyCallback(resources.getEmptyLayoutId(), resources.getEmptyView()) : null;
            PlaceholderCallback placeholderCallback = isValidCallbackType(resources.getPlaceholderLayoutId(), resources.getPlaceholderView()) ?
                    new PlaceholderCallback(resources.getPlaceholderLayoutId(), resources.getPlaceholderView()) : null;
            // With no usable hint kind there is no config and no controller, so the manager stays
            // unready and every show call is a no-op.
            if (CommonUtils.isNullObject(loadingCallback) &&
                    CommonUtils.isNullObject(errorCallback) &&
                    CommonUtils.isNullObject(emptyCallback) &&
                    CommonUtils.isNullObject(placeholderCallback)) {
                return;
            }
            CallbackConfig.CallbackConfigBuilder builder = new CallbackConfig.CallbackConfigBuilder();
            if (!CommonUtils.isNullObject(loadingCallback)) {
                builder.addCallback(loadingCallback);
            }
            if (!CommonUtils.isNullObject(errorCallback)) {
                builder.addCallback(errorCallback);
            }
            if (!CommonUtils.isNullObject(emptyCallback)) {
                builder.addCallback(emptyCallback);
            }
            if (!CommonUtils.isNullObject(placeholderCallback)) {
                // When a placeholder is defined it becomes the config's default callback;
                // otherwise no default is set here.
                builder.addCallback(placeholderCallback).setDefaultCallback(PlaceholderCallback.class);
            }
            callbackConfig = builder.build();
        }
        if (CommonUtils.isNullObject(callbackConfig)) {
            return;
        }
        // The controller's reload events are routed through notifyReload so callers get a
        // CallbackType number instead of a Callback.
        controller = callbackConfig.register(target, showLoading, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v, Callback callback) {
                notifyReload(v, callback);
            }
        });
    }

    private void notifyReload(View v, Callback callback) {
        // Nothing is reported while no listener is set or when the callback is null.
        if (CommonUtils.isNullObject(reloadListener)
                || CommonUtils.isNullObject(callback)) {
            return;
        }
        int status = -1;
        // The first matching check wins, in the order loading, placeholder, error, empty; for
        // example an ErrorCallback yields 3.
        if (callback instanceof LoadingCallback) {
            status = CallbackType.TYPE_LOADING;
        } else if (callback instanceof PlaceholderCallback) {
            status = CallbackType.TYPE_PLACEHOLDER;
        } else if (callback instanceof ErrorCallback) {
            status = CallbackType.TYPE_ERROR;
        } else if (callback instanceof EmptyCallback) {
            status = CallbackType.TYPE_EMPTY;
        }
        // Callbacks of no known kind are dropped, so onReload never receives -1.
        if (status == -1) {
            return;
        }
        reloadListener.onReload(status, v);
    }

    public void showContent() {
        prepareController();
    }

    private void showCallback(Class<? extends Callback> callback) {
        if (!hasRequiredState()) {
            return;
        }
        if (CommonUtils.isNullObject(callback)) {
            return;
        }
        // Each show switches the controller to its success state before showing the requested
        // hint.
        prepareController();
        controller.showCallback(callback);
    }

    private boolean isValidCallbackType(@LayoutRes int layoutId, View targetView) {
        // A layout id other than 0 or -1, or any non-null view, makes a hint usable: id 0 with a
        // view passes, id -1 with no view fails.
        return !(layoutId == 0 || layoutId == -1) || !CommonUtils.isNullObject(targetView);
    }

    public void setReloadListener(OnReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    public interface OnReloadListener {
        /**
         * The type is one of the CallbackType values, since notifyReload passes nothing else.
         */
        void onReload(@AReloadType int type, View v);
    }

    /**
     * OnReloadListener under the name that its callers use.
     */
    public interface ReloadListener extends OnReloadListener {
    }

    /**
     * Restricts the type passed to onReload to the CallbackType values.
     */
    @IntDef({CallbackType.TYPE_LOADING, CallbackType.TYPE_ERROR,
            CallbackType.TYPE_EMPTY, CallbackType.TYPE_PLACEHOLDER})
    public @interface AReloadType {
    }

    /**
     * Values passed to onReload: loading 1, placeholder 2, error 3, empty 4.
     */
    public interface CallbackType {
        int TYPE_LOADING = 1;
        int TYPE_PLACEHOLDER = 2;
        int TYPE_ERROR = 3;
        int TYPE_EMPTY = 4;
    }
}
