/*
 * String result codes; "107" is the value JsonResponseCallback treats as logout.
 */
package com.lannonex.assassin.common.net;

public class ResultCodes {

    public static final String CODE_UNKNOWN_ERROR = "-1";


    public static final String CODE_ERROR_LOCAL = "-3";

    public static final String CODE_LOGIN_INVALID = "107";
}
