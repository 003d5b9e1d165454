/*
 * Checked exception that keeps the SDK's numeric load error code alongside its message.
 */
package com.fenvenex.shadow.branch.source.ks;

public class KSLoadMaterialError extends Exception {
    private final int code;

    public KSLoadMaterialError(int code, String message) {
        super(message);
        this.code = code;
    }
}
