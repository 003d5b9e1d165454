package com.renveza.common.update_app.listener;

/**
 * The ExceptionHandler of the current update.
 */
public final class ExceptionHandlerHolder {

    private static ExceptionHandler exceptionHandler;

    private ExceptionHandlerHolder() {
    }

    public static ExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    public static void setExceptionHandler(ExceptionHandler handler) {
        exceptionHandler = handler;
    }
}
