package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sh.sdk.shareinstall.core.AppContextHolder;
import com.sh.sdk.shareinstall.business.util.AppInfo;
import com.sh.sdk.shareinstall.business.util.CheckUtils;
import com.sh.sdk.shareinstall.business.util.StringUtils2;
import com.sh.sdk.shareinstall.business.util.UrlUtils;
import com.sh.sdk.shareinstall.listener.AppGetWakeUpListener;

public class WakeUpHelper {
    /**
     * This resolves a wake-up code from the last path segment of the launching intent's data URL.
     * Each path calls reportWakeUpResult exactly once.
     */
    public void getWakeUp(Context context, Intent intent, String appKey, AppGetWakeUpListener listener) {
        if (CheckUtils.isUnavailable(intent) || CheckUtils.isUnavailable(context)) {
            this.reportWakeUpResult(context, appKey, "", "wakeup", listener);
            return;
        }
        try {
            String url = intent.getDataString();
            if (TextUtils.isEmpty(url)) {
                this.reportWakeUpResult(context, appKey, "", "wakeup", listener);
                return;
            }

            String shortCut = url.substring(url.lastIndexOf("/") + 1);
            String shareInstallCode = UrlUtils.decode(shortCut);
            if (StringUtils2.isEmpty(shareInstallCode)) {
                this.reportWakeUpResult(context, appKey, "", "wakeup", listener);
            } else {
                this.reportWakeUpResult(context, appKey, shareInstallCode, "wakeup", listener);

            }
        } catch (Exception e) {
            this.reportWakeUpResult(context, appKey, "", "wakeup", listener);
        }
    }

    /**
     * This mirrors AppInstallHelper.reportInstallResult with the "wakeup" type. Normalization
     * happens only when a listener is given, and an empty code sends nothing.
     */
    private void reportWakeUpResult(Context context, String appKey, String originShareInstallCode,
                                    String wakeupType, AppGetWakeUpListener listener) {
        String shareInstallCode = originShareInstallCode;
        if (listener != null) {
            shareInstallCode = StringUtils2.normalize(originShareInstallCode);
            listener.onGetWakeUpFinish(shareInstallCode);
        }

        if (StringUtils2.isEmpty(shareInstallCode)) {
            return;
        }

        // At this point the code is non-empty, but the context may be the unavailable one that
        // caused the early report in getWakeUp.
        if (CheckUtils.isUnavailable(context)) {
            context = AppContextHolder.getInstance().getContext();
        }

        InstallStatReporter reporter = new InstallStatReporter();
        reporter.sendInstallStat(context, appKey, shareInstallCode, wakeupType);
        AppInfo.saveInstallCode(context, shareInstallCode);
    }
}
