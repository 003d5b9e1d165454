/*
 * A checked exception that pairs an int code with the usual message.
 */
package com.fenvenex.shadow.branch.source.csj;

public class CSJLoadMaterialError extends Exception {
    private final int code;

    public CSJLoadMaterialError(int code, String message) {
        super(message);
        this.code = code;
    }
}
