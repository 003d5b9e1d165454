/*
 * Decides whether a native ad's app should be preloaded and, after a chain of early-return checks,
 * asks DownloadManager2 to start the preload.
 */
package com.fenvenex.xm.download;

import android.content.Context;
import android.text.TextUtils;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.xm.adinfo.DownOptInfo;
import com.fenvenex.xm.adinfo.NativeAd;
import com.fenvenex.xm.util.CommonUtils;

public class DownloadStarter {
    /**
     * count and num are used only as arguments to DownOptInfo.isAllowed.
     */
    public static void tryStartDownload(NativeAd nativeAd, int count, int num) {
        if (!nativeAd.isDownloadApp()) {
            return;
        }
        if (nativeAd.hasDownloadStarted()) {
            return;
        }
        boolean downOpt = nativeAd.isDownOpt();
        DownOptInfo info = nativeAd.getDownOptInfo();
        if (!downOpt || info == null || !info.isAllowed(count, num)) {
            return;
        }
        // Disabled before the remaining checks, so the option is used up even when the package
        // name is empty, the app is already installed or the URL is already running.
        info.disable();

        String packageName = nativeAd.getApkName();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Context context = SdkDelegate.getInstance().getContext();
        if (CommonUtils.isAppInstalled(context, packageName)) {
            return;
        }
        String url = nativeAd.getDownloadUrl();
        DownloadManager2 manager2 = DownloadManager2.getInstance();
        // Prevents a second start for a URL that DownloadManager2 already reports as running.
        boolean isRunning = manager2.isRunning(url);
        if (isRunning) {
            return;
        }
        manager2.startPreload(context, nativeAd);
    }

}
