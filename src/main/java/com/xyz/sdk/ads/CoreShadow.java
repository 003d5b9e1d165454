package com.xyz.sdk.ads;

import android.app.Application;
import android.content.Context;

/**
 * <b> 全局 appContext 仓库 </b>
 * <p> 统一管理 {@link android.content.Context} 的传递 </p>
 * <p> 初始化之前获取到的 Context 为 null </p>
 */
public class CoreShadow implements ICoreShadow {

    /** 影武者 - 尚未初始化之前，使用替身 */
    private static ICoreShadow sInstance = new NoOpCoreShadow();
    /** 是否已经初始化过 */
    private static boolean initialized = false;

    /** 本尊 */
    private ICoreShadow origin;

    /**
     * Wraps the real implementation so callers only ever hold the ICoreShadow returned by
     * getInstance.
     */
    private CoreShadow(ICoreShadow delegate) {
        this.origin = delegate;
    }

    public static ICoreShadow getInstance() {
        return sInstance;
    }

    /** 初始化真正的实现 */
    public static void init(Application app, SdkConfig config) {
        // Only the first call takes effect; later calls return at once even with a different app
        // or config. The flag is set before creating the implementation, so a failure inside
        // create or start still leaves it true and init never retries.
        if(initialized) return;
        initialized = true;
        CoreShadowImpl original = CoreShadowImpl.create(app, config);
        // The instance is swapped in before start runs, so code reached from start already sees
        // the real Context instead of null.
        sInstance = new CoreShadow(original);
        original.start();
    }

    @Override public Context getContext() {
        return origin.getContext();
    }

    public static boolean initialized() {
        return initialized;
    }

    /**
     * <p> 影武者 </p>
     * <p> 初始化之前使用，返回空的 Context </p>
     */
    private static class NoOpCoreShadow implements ICoreShadow {
        /**
         * Before init this is what getInstance returns, so callers must handle a null Context.
         */
        @Override
        public Context getContext() {
            return null;
        }
    }
}
