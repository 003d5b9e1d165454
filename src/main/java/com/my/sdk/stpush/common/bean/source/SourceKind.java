package com.my.sdk.stpush.common.bean.source;

/**
 * 消息来源：
 * ----------------------------------------------------------
 * KIND_NONE        0       默认值
 * <p>
 * KIND_FIRST       1
 * <p>
 * KIND_SECOND      2
 * ====================================================
 */
public interface SourceKind {

    /**
     * Zero is the default source value.
     */
    int KIND_NONE = 0;

    int KIND_FIRST = 1;

    int KIND_SECOND = 2;

}
