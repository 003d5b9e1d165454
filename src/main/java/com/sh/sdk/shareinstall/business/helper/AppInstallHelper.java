package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalvabex.news.util.ObjectUtils;
import com.sh.sdk.shareinstall.core.AppContextHolder;
import com.sh.sdk.shareinstall.business.service.WebInfoManager;
import com.sh.sdk.shareinstall.business.util.AppInfo;
import com.sh.sdk.shareinstall.business.util.ClipboardManager2;
import com.sh.sdk.shareinstall.business.util.SpUtils;
import com.sh.sdk.shareinstall.business.util.StringUtils2;
import com.sh.sdk.shareinstall.business.helper.reader.ChannelInfo;
import com.sh.sdk.shareinstall.listener.AppGetInstallListener;
import com.sh.sdk.shareinstall.listener.WebGListener;
import com.sh.sdk.shareinstall.listener.WebInfoCallBackListener;

import java.util.Map;

/**
 * Drives install attribution in three fallback stages: APK channel info, then clipboard, then web
 * collision matching. Every path ends in a single report to the listener.
 */
public class AppInstallHelper {
    /**
     * 安装阶段：0-空闲，1-渠道识别，2-剪切板识别，3-web识别
     */
    public static int installStage = 0;
    /**
     * These hold the last web result between the WebGListener callback and reportWebInstall.
     */
    private String webInfo = "";
    private String webSource = "";

    /**
     * 识别逻辑（公开入口）：
     * 1. 读取渠道号
     * 2. 读取剪切板
     * 3. Web 侧识别
     */
    public void getInstall(final Context context, final String appKey, final String pullUpUrl,
                           final AppGetInstallListener listener) {

        // If the context is null, the holder's context is used, so all later stages get a non-null
        // context from here.
        Context safeContext = ObjectUtils.isNull(context) ? AppContextHolder.getInstance().getContext() : context;

        installStage = 1; // 第一阶段：渠道识别

        ChannelReader reader = ChannelReader.getInstance();
        ChannelInfo channelInfo = reader.read(safeContext);

        // An APK with no channel block moves on to the clipboard stage instead of reporting.
        if (channelInfo == null) {
            this.checkClipboard(safeContext, appKey, pullUpUrl, listener);
            return;
        }

        Map<String, String> extraInfo = channelInfo.getExtraInfo();
        // The key must be present for the APK path to win. If it maps to an empty code, the result
        // is still reported as an empty "apk" result and the clipboard is not tried.
        if (extraInfo != null && extraInfo.size() > 0 && extraInfo.containsKey("shareInstallCode")) {
            String shareInstallCode = extraInfo.get("shareInstallCode");
            if (StringUtils2.isEmpty(shareInstallCode)) {
                this.reportInstallResult(safeContext, appKey, "", "apk", listener);
                return;
            }
            this.reportInstallResult(safeContext, appKey, shareInstallCode, "apk", listener);
        } else {
            this.checkClipboard(safeContext, appKey, pullUpUrl, listener);
        }
    }

    private void checkClipboard(final Context context, final String appKey, final String pullUpUrl,
                                final AppGetInstallListener listener) {
        installStage = 2; // 第二阶段：剪切板识别
        ClipboardManager2 clipboard = ClipboardManager2.getInstance();
        String clipText = clipboard.getText();
        if (StringUtils2.isNotEmpty(clipText)) {
            String params = SpUtils.getString(context, "clip_params", "");
            long time = SpUtils.getLong(context, "clip_time", 0);
            // Stored clipboard params are used only if they were saved less than 2 hours ago: 1000
            // * 3600 * 2 = 7,200,000 ms. Older or missing params fall through to web matching.
            if (TextUtils.isEmpty(params) || time + 1000 * 3600 * 2 < System.currentTimeMillis()) {
                this.checkWebInfo(context, appKey, pullUpUrl, listener);
            } else {
                this.reportInstallResult(context, appKey, params, "clipboard", listener);
            }
        } else {
            this.reportInstallResult(context, appKey, clipText, "clipboard", listener);
            // The clipboard is cleared after its text has been handed to reportInstallResult.
            clipboard.clear();
        }
    }

    private void checkWebInfo(final Context context, final String appKey, final String pullUpUrl,
                              final AppGetInstallListener listener) {
        installStage = 3; // 第三阶段：web识别
        try {
            // On web error, the listener unregisters itself before reporting, so the error
            // callback leads to one report per registration.
            WebInfoCallBackListener callBackListener = new WebInfoCallBackListener() {
                @Override
                public void onWebInfoErrorCallBack() {
                    WebInfoManager manager = WebInfoManager.getInstance();
                    manager.unregisterListener(this);
                    AppInstallHelper.this.reportInstallResult(context, appKey, "", "collision", listener);
                }
            };
            // The registration key is also passed to GetWebGLInfo, which ties the web view's
            // result back to this listener.
            String key = WebInfoManager.generateKey(callBackListener);
            WebInfoManager manager = WebInfoManager.getInstance();
            manager.registerListener(key, callBackListener);

            GetWebGLInfo info = new GetWebGLInfo(context, key);
            info.setWebGListener(new WebGListener() {
                @Override
                public void onGetWebFinish(String reportContent, String url) {
                    AppInstallHelper.this.webInfo = reportContent;
                    AppInstallHelper.this.webSource = url;
                    AppInstallHelper.this.reportWebInstall(context, appKey, pullUpUrl, listener);
                }
            });
            // The GetWebGLInfo view is attached to a Toast so that it is shown without an
            // Activity. The result arrives later through onGetWebFinish.
            Toast t = new Toast(context);
            t.setView(info);
            t.setDuration(Toast.LENGTH_SHORT);
            t.show();
        } catch (Throwable e) {
            this.reportInstallResult(context, appKey, "", "collision", listener);
        }
    }

    /**
     * This reads the fields set by the most recent onGetWebFinish.
     */
    private void reportWebInstall(final Context context, final String appKey, final String pullUpUrl,
                                  final AppGetInstallListener listener) {
        WebInstallReporter reporter = new WebInstallReporter();
        reporter.report(context, appKey, this.webInfo, this.webSource, pullUpUrl, listener);
    }

    /**
     * This is the common endpoint for every stage. The listener gets the normalized code. Stats
     * and the saved code are skipped when the code is empty.
     */
    private void reportInstallResult(Context context, String appKey, String cp, String cpp,
                                     AppGetInstallListener listener) {
        installStage = 0;
        if (listener != null) {
            // The code is normalized only when a listener exists. Without one, the raw cp is the
            // value that is checked, reported and saved.
            cp = StringUtils2.normalize(cp);
            listener.onGetInstallFinish(cp);
        }

        if (StringUtils2.isEmpty(cp)) {
            return;
        }

        if (ObjectUtils.isNull(context)) {
            context = AppContextHolder.getInstance().getContext();
        }

        InstallStatReporter reporter = new InstallStatReporter();
        reporter.sendInstallStat(context, appKey, cp, cpp);
        AppInfo.saveInstallCode(context, cp);
    }
}
