/*
 * Decides whether the SDK counts as enabled for a context. A null context yields true at once. So
 * does a ModelConfig class whose runtime package or name no longer matches the constants it
 * declares, after an error is logged. Otherwise the answer comes from PluginVersionChecker, given
 * the protocol path and package prefix held in the two static fields.
 */
package com.my.sdk.stpush.business.integrity;

import android.content.Context;

import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.business.statistics.device.DeviceIds;
import com.my.sdk.stpush.business.statistics.device.PluginVersionChecker;
import com.my.sdk.stpush.business.statistics.log.ValidationUtils;
import com.my.sdk.stpush.open.ModelConfig;

/**
 *  sdk完整性校验
 *
 */
public class SdkIntegrityChecker extends DeviceIds {

    private static String protocolPath = "com/my/sdk/protocol";
    private static String packagePrefix = "com.my.sdk.stpush";

    @Override
    public boolean isEnabled(Context context) {
        if (ValidationUtils.isNull(context)) {
            return true;
        }
        if (!ModelConfig.class.getPackage().getName().startsWith(ModelConfig.PACKAGE_NAME)
                || !ModelConfig.FULL_CLASS_NAME.equals(ModelConfig.class.getName())) {
            LogUtils.e(ModelConfig.FULL_CLASS_NAME + " undefine 请勿再混淆瞬推sdk");
            return true;
        }

        return PluginVersionChecker.isLatestVersion(context, protocolPath, packagePrefix);
    }
}
