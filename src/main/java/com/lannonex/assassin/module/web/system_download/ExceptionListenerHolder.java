/*
 * Process-wide holder for a single ExceptionListener.
 */
package com.lannonex.assassin.module.web.system_download;

/**
 * 异常管理
 */
public class ExceptionListenerHolder {

    private static ExceptionListener listener;

    /**
     * Double-checked setting keeps the first non-null listener; once it is set, later calls change
     * nothing, while passing null leaves it unset.
     */
    public static void setExceptionListener(ExceptionListener exceptionListener) {
        if (listener == null) {
            synchronized (ExceptionListenerHolder.class) {
                if (listener == null) {
                    listener = exceptionListener;
                }
            }
        }
    }

    public static ExceptionListener getExceptionListener() {
        return listener;
    }
}
