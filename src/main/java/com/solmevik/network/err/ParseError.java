/*
 * Signals a response-parsing error; its three constructors pass a request, a cause, or nothing on
 * to VAdError.
 */
package com.solmevik.network.err;

import com.solmevik.network.core.NetworkRequest;
import com.fenvenex.shadow.base.VAdError;

/**
 * 返回异常
 */
public class ParseError extends VAdError {

    public ParseError(NetworkRequest request) {
        super(request);
    }

    public ParseError(Throwable cause) {
        super(cause);
    }

    public ParseError() {
        super();
    }
}
