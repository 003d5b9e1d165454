/*
 * Checked exception with only a message, handed to DownloadTaskListener.onError.
 */
package com.dorvevex.sdk.download;

public class DownloadException extends Exception {


    public DownloadException(String message) {
        super(message);
    }
}
