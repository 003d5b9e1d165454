package com.xyz.sdk.engine.utils;

import java.io.Closeable;

/** Closes streams without throwing. */
public interface StreamCloser {

    void closeQuietly(Closeable closeable);
}
