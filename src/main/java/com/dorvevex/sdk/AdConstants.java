/*
 * Integer ad type codes, DSP click-limit preference keys, the SDK and plugin version strings and a
 * default limit string, all read as static fields.
 */
package com.dorvevex.sdk;

public class AdConstants {
    public static int TYPE_ONE = 1;
    public static int TYPE_TWO = 2;
    public static int TYPE_THREE = 3;
    public static int TYPE_FOUR = 4;
    public static int TYPE_ELEVEN = 11;

    public static int TYPE_NONE = -1;
    public final static String KEY_DSP_CLICK_LIMIT = "key_dsp_click_limit";
    public final static String KEY_DSP_CLICK_TIME = "key_dsp_click_time";

    public final static String SDK_VERSION = "3.0.4";
    public final static String DEFAULT_LIMIT = "999999";
    public final static String PLUGIN_VERSION = "1.0.1";
}
