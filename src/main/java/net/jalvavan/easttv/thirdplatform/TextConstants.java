/*
 * String and character constants: a space, the tab character code, and the http and https
 * prefixes, typed as CharSequence.
 */
package net.jalvavan.easttv.thirdplatform;

public class TextConstants {

    /**
     * 空格符号
     */
    public static final String SPACE = " ";

    /**
     * tab
     */
    public static final int TAB_CODE = 9;

    /**
     * http前缀
     */
    public static final CharSequence HTTP_PREFIX = "http://";

    /**
     * https前缀
     */
    public static final CharSequence HTTPS_PREFIX = "https://";

}
