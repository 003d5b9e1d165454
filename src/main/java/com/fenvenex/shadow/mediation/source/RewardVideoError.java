/*
 * Checked exception for reward video failures, carrying a public numeric code set at construction
 * along with the message.
 */
package com.fenvenex.shadow.mediation.source;

public class RewardVideoError extends Exception {
    public int code;
    public static final int ERROR_CALLBACK_ERROR = 1;

    public RewardVideoError(int code, String message) {
        super(message);
        this.code = code;
    }
}
