/*
 * Gives the ICSJManagerProvider interface its TTAdManager by asking AdSdkInitializer on every
 * call; nothing is cached here.
 */
package android.shadow.branch.ads;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.fenvenex.shadow.branch.source.csj.ICSJManagerProvider;

public class CsjManagerProvider implements ICSJManagerProvider {
    @Override
    public TTAdManager provide() {
        return AdSdkInitializer.getAdManager();
    }
}
