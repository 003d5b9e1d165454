/*
 * Starts TTVfSdk at most once per process. init builds a TTVfConfig from the given app id and name
 * and hands it to TTVfSdk.init. A static flag then turns every later call into a no-op, even one
 * that passes a different app id.
 */
package app.ad.init;

import android.content.Context;

import com.bykv.vk.openvk.TTVfConfig;
import com.bykv.vk.openvk.TTVfSdk;

/**
 * 穿山甲初始化统一封装，避免重复初始化。
 */
public class TTVfInitializer {
    private static boolean initialized = false;

    private static TTVfConfig buildConfig(Context context, String appId, String appName) {
        TTVfConfig.Builder builder = new TTVfConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .appName(appName)
                .titleBarTheme(0)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .directDownloadNetworkType(4, 5, 6, 1)
                .supportMultiProcess(false);
        return builder.build();
    }

    private static void initOnce(Context context, String appId, String appName) {
        if (!initialized) {
            TTVfSdk.init(context, buildConfig(context, appId, appName));
            // The flag is set only after TTVfSdk.init returns, so if init throws, a later call
            // tries again.
            initialized = true;
        }
    }

    public static void init(Context context, String appId, String appName) {
        initOnce(context, appId, appName);
    }
}
