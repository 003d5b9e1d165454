/*
 * Collects shared web-view constants: URL scheme prefixes, JavaScript URLs that call page
 * functions, colour values and an empty string array.
 */
package com.lannonex.assassin.constant;

import android.graphics.Color;

public class WebConstants {

    public static String HTTP_PREFIX = "http://";
    public static String HTTPS_PREFIX = "https://";
    public static String FILE_PREFIX = "file://";

    public static final String TRANSPARENT_COLOR = "#00ffffff";

    public final static String JS_RELOAD_DATA = "javascript:reloadData()";
    public final static String JS_VIEW_DID_APPEAR = "javascript:viewDidAppear()";
    public final static String JS_VIEW_DID_DISAPPEAR = "javascript:viewDidDisAppear()";
    public final static String JS_WEB_REFRESH_OVER = "javascript:webRefreshOver()";
    public final static String JS_USER_GUIDE = "javascript:userGuide()";
    public static final String JS_USER_SIGN = "javascript:userSign()";
    public final static String TAG_PLACEHOLDER = "TAG";
    /**
     * Color.parseColor runs when the class loads and stores the packed ARGB value boxed as an
     * Integer.
     */
    public static final Integer WHITE_COLOR = Color.parseColor("#ffffff");
    public static final Integer ALERT_COLOR = Color.parseColor("#ffff2845");
    /**
     * Built from TAG_PLACEHOLDER, so the stored text is javascript:checkbandStatus(TAG), with the
     * literal placeholder as its argument.
     */
    public static final String JS_CHECK_BAND_STATUS = "javascript:checkbandStatus(" + TAG_PLACEHOLDER + ")";

    public static String[] EMPTY_STRINGS = {};
}
