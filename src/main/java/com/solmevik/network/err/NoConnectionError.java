package com.solmevik.network.err;

/**
 * A NetworkError subtype, so any NetworkError handler also catches it.
 */
public class NoConnectionError extends NetworkError {
    public NoConnectionError(Throwable cause) {
        super(cause);
    }

    public NoConnectionError() {
        super();
    }
}
