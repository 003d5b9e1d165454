/*
 * Marks int statistic parameters; it is kept only in source, never in class files.
 */
package com.my.sdk.stpush.open;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface APenetrateMsgStatics {
}
