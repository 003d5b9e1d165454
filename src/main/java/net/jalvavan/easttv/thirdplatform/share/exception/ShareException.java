/*
 * Checked exception for failures during sharing; each constructor passes its arguments unchanged
 * to the matching Exception constructor, so message, cause and stack-trace behaviour are those of
 * Exception.
 */
package net.jalvavan.easttv.thirdplatform.share.exception;

/**
 * 分享时产生的异常.
 */
public class ShareException extends Exception {
    public ShareException() {
        super();
    }

    public ShareException(String detailMessage) {
        super(detailMessage);
    }

    public ShareException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ShareException(Throwable throwable) {
        super(throwable);
    }

    public ShareException(String detailMessage, Throwable throwable,
                          boolean enableSuppression, boolean writableStackTrace) {
        super(detailMessage, throwable, enableSuppression, writableStackTrace);
    }
}
