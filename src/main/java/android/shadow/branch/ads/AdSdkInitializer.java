/*
 * Starts TTAdSdk through a static flag, so repeated init calls after the first successful one do
 * nothing, and exposes its TTAdManager. init forwards to initOnce, which builds a TTAdConfig from
 * the given app id and name and then sets the flag.
 */
package android.shadow.branch.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class AdSdkInitializer {

    /**
     * Set only after TTAdSdk.init returns normally, so an exception from init leaves it false and
     * a later init call tries again.
     */
    private static boolean initialized = false;


    /**
     * Returns whatever TTAdSdk currently holds; it never calls init itself.
     */
    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context, String appId, String appName) {
        initOnce(context, appId, appName);
    }

    private static void initOnce(Context context, String appId, String appName) {
        if (!initialized) {
            TTAdSdk.init(context, buildConfig(context, appId, appName));
            initialized = true;
        }
    }

    /**
     * Only appId and appName vary between calls; every other setting here is fixed, including
     * debug off and multi-process support off.
     */
    private static TTAdConfig buildConfig(Context context, String appId, String appName) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .appName(appName)
                .titleBarTheme(0)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .directDownloadNetworkType(4, 5, 1)
                .supportMultiProcess(false)
                .build();
    }
}
