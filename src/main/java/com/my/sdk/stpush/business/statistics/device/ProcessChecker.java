/*
 * Check implemented by the user to decide, from a Context, whether processing is enabled.
 */
package com.my.sdk.stpush.business.statistics.device;

import android.content.Context;

/**
 * 启用状态校验接口，由使用方实现具体的控制逻辑。
 */
public interface ProcessChecker {

    boolean isEnabled(Context context);
}
