package com.my.sdk.stpush.common.bean.source;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

//创建新的类，用来定义注解,这里给他命名为AMsgSource,AMsgSource 数据来源. source
@Retention(RetentionPolicy.SOURCE)//声明生命周期，仅在源码阶段保留
public @interface AMsgSource { }
