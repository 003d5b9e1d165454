/*
 * Signals a server-side error; it passes either nothing or the failed request on to VAdError.
 */
package com.solmevik.network.err;

import com.solmevik.network.core.NetworkRequest;
import com.fenvenex.shadow.base.VAdError;

/**
 * 服务端异常
 */
public class ServerError extends VAdError {
    public ServerError() {
        super();
    }

    public ServerError(NetworkRequest request) {
        super(request);
    }
}
