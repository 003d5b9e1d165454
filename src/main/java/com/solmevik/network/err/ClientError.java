/*
 * A ServerError subtype, so handlers that catch ServerError also receive it.
 */
package com.solmevik.network.err;

import com.solmevik.network.core.NetworkRequest;

public class ClientError extends ServerError {
    public ClientError(NetworkRequest request) {
        super(request);
    }

    public ClientError() {
        super();
    }
}
