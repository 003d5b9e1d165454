/*
 * Integer codes for unknown, male and female sex, plus a nested Type annotation kept only in
 * source.
 */
package com.lannonex.assassin.module.login.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface SexType {

    int UNKNOWN = 0;
    int MALE = 1;
    int FEMALE = 2;

    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
    }
}
