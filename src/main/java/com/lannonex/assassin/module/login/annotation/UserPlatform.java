package com.lannonex.assassin.module.login.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface UserPlatform {

    String PLATFORM_0 = "0";
    String PLATFORM_1 = "1";
    String PLATFORM_2 = "2";

    @Retention(RetentionPolicy.SOURCE)
    @interface Type {

    }
}
