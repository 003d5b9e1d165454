/*
 * Holds URL scheme prefixes, javascript: URLs that call named functions in a loaded page, a
 * placeholder, sentinel values and two parsed colors.
 */
package com.lannonex.assassin.constant;

import android.graphics.Color;

/**
 * App 常量
 *
 */
public class AppConstants {
    /** 服务器协议头 */
    public static String HTTP_PREFIX = "http://";
    /** 服务器协议头 */
    public static String HTTPS_PREFIX = "https://";
    /** 本地协议头 */
    public static String FILE_PREFIX = "file://";
    /**
     * The four-letter text "null", not a null reference.
     */
    public static final String NULL_STRING = "null";
    /**
     * The leading 00 is the alpha byte, so this color is fully transparent.
     */
    public static final String TRANSPARENT_COLOR = "#00ffffff";
    public static final String RELOAD_DATA_JS = "javascript:reloadData()";
    public static final String VIEW_APPEARED_JS = "javascript:viewDidAppear()";
    public static final String VIEW_DISAPPEARED_JS = "javascript:viewDidDisAppear()";
    public static final String WEB_REFRESH_OVER_JS = "javascript:webRefreshOver()";
    public static final String USER_GUIDE_JS = "javascript:userGuide()";
    public static final String USER_SIGN_JS = "javascript:userSign()";
    public static final String TAG_PLACEHOLDER = "TAG";
    /**
     * The argument text equals TAG_PLACEHOLDER, so replacing "TAG" inserts a value into the call.
     */
    public static final String CHECK_BAND_STATUS_JS = "javascript:checkbandStatus(TAG)";
    /**
     * Parsed once, when the class loads, into ARGB int values.
     */
    public static final Integer WHITE_COLOR = Color.parseColor("#ffffff");
    public static final Integer RED_COLOR = Color.parseColor("#ffff2845");
    /**
     * A shared zero-length array.
     */
    public static String[] EMPTY_STRINGS = new String[] {};
}
