package net.jalvavan.easttv.thirdplatform;

/**
 * Link fragments that are never handed to an external app or browser: the blank page the web
 * screens reset to, and script URLs.
 */
public class ExcludedLinks {

    public static final CharSequence PRIMARY = "about:blank";

    public static final CharSequence SECONDARY = "javascript:";
}
