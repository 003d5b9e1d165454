/*
 * String codes for device, mobile and third-party user platforms, plus a nested Type annotation
 * that is kept only in source.
 */
package com.lannonex.assassin.module.login.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface UserPlatform {

    String DEVICE = "0";
    String MOBILE = "1";
    String THIRD_PARTY = "2";

    @Retention(RetentionPolicy.SOURCE)
    @interface Type {

    }
}
