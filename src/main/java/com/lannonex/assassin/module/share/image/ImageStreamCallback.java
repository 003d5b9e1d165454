/*
 * Receives the outcome of ImageDownloader.download: a response stream or a failure.
 */
package com.lannonex.assassin.module.share.image;

import java.io.InputStream;

public interface ImageStreamCallback {
    void onSuccess(InputStream inputStream);

    void onError();
}
