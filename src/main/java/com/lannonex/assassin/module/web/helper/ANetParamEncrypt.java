/*
 * Holds the integer codes for parameter encryption types: 1, 2, or -1 when the type is
 * unrecognised.
 */
package com.lannonex.assassin.module.web.helper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ANetParamEncrypt {

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_UNKNOWN = -1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface type {

    }


}
