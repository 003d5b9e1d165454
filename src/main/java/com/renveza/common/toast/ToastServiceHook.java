/*
 * On API 24 and 25 only, replaces Toast's static sService with a proxy that ToastServiceProxy
 * builds around the original service, which is read through the private getService method. On
 * other levels, or if any reflection step fails, Toast is left unchanged.
 */
package com.renveza.common.toast;

import android.os.Build;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Android 7.x 上通过反射替换Toast内部的sService
 */
public class ToastServiceHook {

    public static void installServiceHook() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N && Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
            return;
        }
        try {
            Method getServiceMethod = Toast.class.getDeclaredMethod("getService");
            getServiceMethod.setAccessible(true);
            Object originService = getServiceMethod.invoke(null);

            Object hookedNMSService = new ToastServiceProxy(originService).createProxy();
            Field sServiceField = Toast.class.getDeclaredField("sService");
            sServiceField.setAccessible(true);
            // sService is static, so Field.set ignores the object passed as its first argument.
            sServiceField.set(originService, hookedNMSService);
        } catch (Exception e) {
        }
    }
}
