/*
 * Declares two int constants, holding 0 and 1.
 */
package com.dorvevex.sdk.download;

public interface StatusCodes {
    public static final int STATUS_ZERO = 0;

    public static final int STATUS_ONE = 1;
}
