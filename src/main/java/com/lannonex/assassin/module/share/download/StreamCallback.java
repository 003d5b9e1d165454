/*
 * Result callback for ImageDownloader.loadImage: an open stream, or failure.
 */
package com.lannonex.assassin.module.share.download;

import java.io.InputStream;

public interface StreamCallback {
    void onSuccess(InputStream inputStream);

    void onFailure();
}
