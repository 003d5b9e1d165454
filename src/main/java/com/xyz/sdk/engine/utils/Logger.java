package com.xyz.sdk.engine.utils;

/** The SDK's log. */
public interface Logger {

    void info(String tag, String message);
}
