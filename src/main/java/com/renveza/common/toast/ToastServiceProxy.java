package com.renveza.common.toast;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Wraps the system's notification service for Toast (ToastServiceHook, Android 7.x): each call
 * goes to the original service, and an exception that a stale window token raises there is
 * dropped instead of crashing the app.
 */
public class ToastServiceProxy implements InvocationHandler {

    private final Object target;

    public ToastServiceProxy(Object target) {
        this.target = target;
    }

    public Object createProxy() {
        return Proxy.newProxyInstance(target.getClass().getClassLoader(),
                target.getClass().getInterfaces(), this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            if (method.getName().contains("Toast")) {
                return null;
            }
            throw e.getCause();
        }
    }
}
