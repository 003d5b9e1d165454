/*
 * Checked exception for a failed material load, carrying one of the numbered reason codes below
 * alongside the message and an optional cause.
 */
package com.fenvenex.shadow.mediation.source;

public class LoadMaterialError extends Exception {

    public static final int ERROR_FREQUENCY_LIMIT = 1;
    public static final int ERROR_CONFIG_OFF = 2;
    public static final int ERROR_EMPTY_CONFIG = 3;
    public static final int ERROR_TIMEOUT = 4;
    public static final int ERROR_CALLBACK_ERROR = 5;
    public static final int ERROR_CALLBACK_EMPTY = 6;
    public static final int ERROR_EMPTY_SOURCE = 7;
    public static final int ERROR_INCONSISTENT_SLOT_TYPE = 8;
    public static final int ERROR_VIDEO_CACHE_FAILED = 9;

    /**
     * Fixed at construction; callers read it with getCode to tell reasons apart, and it is not
     * checked against the listed constants.
     */
    private final int code;

    public LoadMaterialError(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public LoadMaterialError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
