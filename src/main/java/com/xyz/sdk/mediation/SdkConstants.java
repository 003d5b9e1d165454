/*
 * Holds fixed SDK identifiers: two unknown placeholders, single-character and short code strings,
 * a -1 no-value marker, a build stamp, a set of version strings, and small integer type and state
 * values. None of them are computed; each is a literal.
 */
package com.xyz.sdk.mediation;

public class SdkConstants {

    /**
     * Name and value placeholders share the same string, so they cannot be told apart by value.
     */
    public static final String UNKNOWN_NAME = "unknown";
    public static final String UNKNOWN_VALUE = "unknown";
    public static final String CODE_O = "o";
    public static final String CODE_A = "A";
    public static final String CODE_8 = "8";
    public static final String CODE_H = "H";
    public static final String CODE_K = "K";
    public static final String CODE_T = "t";
    public static final String CODE_R = "r";
    public static final String CODE_Q = "q";
    public static final String CODE_4 = "4";
    public static final String CODE_E = "E";
    public static final String CODE_19 = "19";
    public static final String CODE_B = "B";
    public static final int NO_VALUE = -1 ;
    public static final String BUILD_STAMP = "111003_202108111804";
    public static final String VERSION_ALT = "3.3.18.5";
    public static final String VERSION_PATCH = "1.0.0";
    public static final String VERSION_MAIN = "3.8.0.9";
    public static final String VERSION_BUILD = "4.390.1260";
    public static final String VERSION_CORE = "10.9.02";
    public static final String VERSION_ADDON = "2.0.0.23";
    public static final String VERSION_SHORT = "9.053";
    public static final int TYPE_ONE = 1 ;
    /**
     * STATE_SUCCESS and STATE_ACTIVE are both 2, so any value that equals one also equals the
     * other.
     */
    public static final int STATE_SUCCESS = 2 ;
    public static final int STATE_ACTIVE = 2 ;
}
