/*
 * Singleton SDK configuration built on BaseSdkConfig. attach stores the application context and
 * sets the qid to "gf". resolveQid stores the incoming qid as the origin and returns a per-install
 * qid kept in AppSettings. On first use it builds that qid by appending the yyMMdd install date to
 * the given qid.
 */
package com.my.sdk.stpush.global;

import android.content.Context;

import com.my.sdk.core_framework.config.BaseSdkConfig;
import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.stpush.business.statistics.log.StringUtils2;
import com.my.sdk.stpush.common.util.AppSettings;
import com.my.sdk.stpush.common.util.DateUtils;

public class StPushSdkConfig extends BaseSdkConfig {

    /**
     * Process-wide flag, changed only through setDebugMode.
     */
    public static boolean debugMode = false;

    @Override
    public BaseSdkConfig attach(Context context) {
        super.attach(context.getApplicationContext());
        setQid("gf");
        return this;
    }

    @Override
    protected String resolveQid(String qid) {
        Context context = getContext();
        // Without a context nothing is persisted and the qid is returned as given.
        if (CommonUtils.isEmpty(context)) {
            return qid;
        }

        AppSettings.putSetting(context, "com_my_sdk_stpush_app_qid_origin", qid);

        // Once stored, the saved qid is returned on every later call, whatever qid is passed in.
        // The install time is written only on that first call.
        String request_id = AppSettings.getSetting(context, "com_my_sdk_stpush_sdk_app_qid");
        if (!StringUtils2.isEmpty(request_id)) {
            return request_id;
        }

        long timeNow = System.currentTimeMillis();
        AppSettings.putSetting(context, "com_my_sdk_stpush_install_time", "" + timeNow);
        String qidTime = DateUtils.formatDateTimeWithPattern(timeNow, "yyMMdd");
        // For example, "gf" becomes "gf" followed by six date digits.
        qid = qid + qidTime;

        AppSettings.putSetting(context, "com_my_sdk_stpush_sdk_app_qid", qid);
        return qid;
    }

    public static void setDebugMode(boolean debugMode) {
        StPushSdkConfig.debugMode = debugMode;
    }

    public void release() {

    }

    @Override
    public String getSdkVersion() {
        return VERSION_NAME;
    }

    /**
     * getSdkVersion reports VERSION_NAME; VERSION_CODE is not read here.
     */
    public static final int VERSION_CODE = 9;
    public static final String VERSION_NAME = "1.0.8";


    //<editor-fold desc="Single Pattern">
    private static StPushSdkConfig instance;

    private StPushSdkConfig() {
    }

    public static StPushSdkConfig getInstance() {
        if (instance == null) {
            synchronized (StPushSdkConfig.class) {
                if (instance == null) {
                    instance = new StPushSdkConfig();
                }
            }
        }
        return instance;
    }
    //</editor-fold>
}
