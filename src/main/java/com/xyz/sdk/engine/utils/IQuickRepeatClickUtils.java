package com.xyz.sdk.engine.utils;

/** Guards against double clicks. */
public interface IQuickRepeatClickUtils {

    /** True unless the previous call was moments ago. */
    boolean notQuickRepeatClick();
}
