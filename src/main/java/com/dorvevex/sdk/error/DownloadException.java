/*
 * Checked exception for download failures. Its five constructors only pass their arguments to the
 * matching Exception constructors, so message, cause and suppression behave exactly as in
 * Exception.
 */
package com.dorvevex.sdk.error;

public class DownloadException extends Exception{

    public DownloadException() {
    }

    public DownloadException(String message) {
        super(message);
    }

    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }

    public DownloadException(Throwable cause) {
        super(cause);
    }

    public DownloadException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
