/*
 * Runtime-visible annotation for types holding one int, defaulting to -1 when not given.
 */
package com.renveza.common.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) // 注解会在运行阶段保留。开发者想要在运行时获取运行
@Target(ElementType.TYPE) // 可在类或接口上
public @interface Layout {

    int value() default -1;
}
