/*
 * Loads the push core by class name through the context's class loader and keeps that one instance
 * for the process. getPushCore returns null until a loadCore call has succeeded. Both methods are
 * synchronized on the loader, so the core is read and set under the same lock.
 */
package com.my.sdk.stpush.business;

import android.content.Context;

import com.my.sdk.core_framework.utils.CommonUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Core加载实现
 */

public class PushCoreLoader {

    /**
     * Holds the fully qualified name of the core class passed to loadClass, not a log tag; moving
     * or renaming STPushCoreImpl makes loading fail.
     */
    private static final String TAG =
        "com.my.sdk.stpush.business.STPushCoreImpl";

    private static PushCoreLoader instance = null;

    private final AtomicBoolean initialized = new AtomicBoolean(false);

    private PushCoreLoader() {
    }


    public static PushCoreLoader getInstance() {
        if (instance == null) {
            synchronized (PushCoreLoader.class) {
                if (instance == null) {
                    instance = new PushCoreLoader();
                }
            }
        }
        return instance;
    }

    private PushCore pushCore;

    public synchronized PushCore getPushCore() {
        return pushCore;
    }

    /**
     * 加载Core
     */
    public synchronized boolean loadCore(Context context) {
        // After one success, later calls return true at once and create no new instance.
        if (initialized.get() && !CommonUtils.isEmpty(pushCore)) {
            return true;
        }
        try {
            Class clazz = context.getClassLoader().loadClass(TAG);
            if (CommonUtils.isEmpty(clazz)) {
                return false;
            }
            // newInstance needs a no-argument constructor; a missing class or one that is not a
            // PushCore fails the cast, lands in the catch and gives false.
            PushCore core = (PushCore) clazz.newInstance();
            if (!CommonUtils.isEmpty(core)) {
                this.pushCore = core;
                initialized.set(true);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
