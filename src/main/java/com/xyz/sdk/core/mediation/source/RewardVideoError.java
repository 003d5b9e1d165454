package com.xyz.sdk.core.mediation.source;

/** Why a reward video could not be shown or finished. */
public class RewardVideoError extends Exception {

    public static final int ERROR_CALLBACK_ERROR = 1;

    public int code;

    public RewardVideoError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
