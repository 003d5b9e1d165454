/*
 * A network failure error, created bare or wrapping its underlying cause.
 */
package com.solmevik.network.err;

import com.fenvenex.shadow.base.VAdError;

public class NetworkError extends VAdError {

    public NetworkError() {
        super();
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
