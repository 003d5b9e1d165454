package com.renveza.common.update_app.listener;

/**
 * Told when an update can't go on (missing arguments, a failed download).
 */
public interface ExceptionHandler {
    void onException(Exception e);
}
