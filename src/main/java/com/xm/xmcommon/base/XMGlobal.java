/*
 * Holds process-wide SDK state in static fields: application context, app identifiers, version
 * strings, install date, first-open flag and qid. preInit copies values from XMCommonConfig and
 * must run before init, because init reads sXMCommonConfig and sContext. init then sets up helper
 * components and derives the remaining fields, persisting several of them in XMCommonSpManager so
 * that later launches reuse them. handleHistoryParam and resetAppQid can later overwrite the
 * stored install date and qid, and they keep sQid equal to the clean qid followed by the install
 * date.
 */
package com.xm.xmcommon.base;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.xm.thirdsdk.ashum.ShuMeiParamConfig;
import com.xm.xmcommon.XMCommonConfig;
import com.xm.xmcommon.business.storage.XMCommonSpManager;
import com.xm.xmcommon.constants.XMDefaultHostLinkConstant;
import com.xm.xmcommon.manager.XMServiceManager;
import com.xm.xmcommon.util.XMAppInfoUtil;
import com.xm.xmcommon.util.XMStringUtil;
import com.xm.xmcommon.util.XMThreadManager;

import java.text.SimpleDateFormat;

/**
 * xmcommon内部全局管理类
 */
public class XMGlobal {

    /**
     * Set by init, not by preInit, so it reports whether full initialization has started.
     */
    private static boolean isSdkInit;
    private static boolean isLogEnable;
    /**
     * 进程全局上下文
     */
    private static Context sContext;
    /**
     * 标识一个app
     */
    private static String sAppTypeId;
    /**
     * 标识一个app的子渠道
     */
    private static String sAppSubId;
    /**
     * app安装清除数据后的唯一标识
     */
    private static String sCleanQid;
    /**
     * app安装唯一标识
     */
    private static String sQid;
    /**
     * 是否为测试应用
     */
    private static boolean sIsTest;

    public static String getAppSubId() {
        return sAppSubId;
    }

    public static String getAppTypeId() {
        return sAppTypeId;
    }

    public static Context getContext() {
        return sContext;
    }


    public static String getCleanAppQid() {
        return sCleanQid;
    }

    public static boolean isIsTest() {
        return sIsTest;
    }

    /**
     * Returns 0 when recordAppLastInstallTime has never been called.
     */
    public static long getAppLastInstallTime() {
        return XMCommonSpManager.getInstance().getLong("key_app_last_install_time", 0);
    }

    public static void recordAppLastInstallTime() {
        XMCommonSpManager.getInstance().putLong("key_app_last_install_time", System.currentTimeMillis());
    }

    private static Application sApplication;
    /**
     * 应用安装日期
     */
    private static String sInstallDate;
    /**
     * 应用版本信息
     */
    private static String sAppVer;
    /**
     * 应用版本信息
     */
    private static String sAppVerInt;
    /**
     * 小版本信息
     */
    private static String sAppSmallVer;
    /**
     * 小版本信息
     */
    private static String sAppSmallVerInt;

    /**
     * 是否首次打开
     */
    private static boolean sIsFirstOpen;
    private static ShuMeiParamConfig shuMeiParamConfig;

    private static XMCommonConfig sXMCommonConfig;

    public static ShuMeiParamConfig getShuMeiParamConfig() {
        return shuMeiParamConfig;
    }

    public static boolean isLogEnable() {
        return isLogEnable;
    }


    /**
     * Must be called first; until it runs, the getters backed by these fields return null or
     * false.
     */
    public static void preInit(Application application, XMCommonConfig xmCommonConfig) {
        sApplication = application;
        sXMCommonConfig = xmCommonConfig;
        sContext = application.getApplicationContext();
        sAppTypeId = xmCommonConfig.getAppTypeId();
        sIsTest = xmCommonConfig.isTest();
        shuMeiParamConfig = xmCommonConfig.getShuMeiParamConfig();
        sAppSubId = xmCommonConfig.getAppSubId();
        isLogEnable = xmCommonConfig.isLogEnable();
    }

    /**
     * sdk的初始化工作
     */
    public static void init() {
        // Step order matters here: initAppInstallDate must run before initQid, which appends
        // sInstallDate to the qid, and initAppVerInfo must run before initAppSmallVerInfo, which
        // builds on sAppVer and sAppVerInt.
        isSdkInit = true;
        XMThreadManager.setExecutorService(sXMCommonConfig.getExecutorService());
        XMParamFade.init(sXMCommonConfig);
        XMDefaultHostLinkConstant.init(sIsTest);
        //属性上报
        XMServiceManager.getInstance().setAttributionInfoListener(sXMCommonConfig.getAttributionInfoListener());
        XMServiceManager.getInstance().setOaidInitListener(sXMCommonConfig.getOaidInitListener());
        //处理qid和installDate
        HistoryParamHandlerUtil.handleHistoryParam(sContext, sXMCommonConfig.getHistoryParams());
        //是否首次打开
        initFirstOpen();
        //安装日期
        initAppInstallDate();
        //app版本信息
        initAppVerInfo(sContext);
        //app小版本信息
        initAppSmallVerInfo(sXMCommonConfig);
        //qid
        initQid(sXMCommonConfig);
    }

    private static void initAppInstallDate() {
        sInstallDate = XMCommonSpManager.getInstance().getString("key_install_date", null);
        if (TextUtils.isEmpty(sInstallDate)) {
            // Six digits, two each for year, month and day. The value is written only when none is
            // stored, so later launches keep the first date.
            sInstallDate = new SimpleDateFormat("yyMMdd").format(System.currentTimeMillis());
            XMCommonSpManager.getInstance().putString("key_install_date", sInstallDate);
        }
    }

    public static String getInstallDate() {
        return sInstallDate;
    }

    public static String getAppVer() {
        return sAppVer;
    }

    public static String getAppVerInt() {
        return sAppVerInt;
    }

    public static String getAppSmallVer() {
        return sAppSmallVer;
    }

    public static String getAppSmallVerInt() {
        return sAppSmallVerInt;
    }

    private static void initAppSmallVerInfo(XMCommonConfig commonConfig) {
        String smallVer = commonConfig.getSmallVer();
        if (XMStringUtil.isEmpty(smallVer)) {
            return;
        }
        sAppSmallVer = getAppVer() + "." + smallVer;
        sAppSmallVerInt = getAppVerInt() + "0" + smallVer;
    }

    private static void initAppVerInfo(Context context) {
        sAppVer = XMAppInfoUtil.getVersionName(context);
        if (XMStringUtil.isEmpty(sAppVer)) {
            return;
        }
        // Each dot-separated part gets one leading "0", so "1.2.3" becomes "010203" and "1.10"
        // becomes "01010". A version name without a dot leaves sAppVerInt unset.
        if (sAppVer.contains(".")) {
            String[] verArr = sAppVer.split("\\.");
            int len = verArr.length;
            if (len > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < len; i++) {
                    stringBuilder.append("0").append(verArr[i]);
                }
                sAppVerInt = stringBuilder.toString();
            }
        }
    }

    /**
     * 判定是否是首次打开
     */
    private static void initFirstOpen() {
        // Defaults to true when the key is absent, so only the first launch after fresh data sees
        // true; the stored flag is cleared at once for later launches.
        sIsFirstOpen = XMCommonSpManager.getInstance().getBoolean("key_is_app_first_open", true);
        if (sIsFirstOpen) {
            XMCommonSpManager.getInstance().putBoolean("key_is_app_first_open", false);
        }
    }

    /**
     * qid相关参数的初始化
     */
    private static void initQid(XMCommonConfig xmCommonConfig) {
        // A stored clean qid wins; the configured qid is used and saved only when none is stored.
        // If both are empty, sQid stays unset.
        sCleanQid = XMCommonSpManager.getInstance().getString("key_clean_qid", null);
        if (TextUtils.isEmpty(sCleanQid)) {
            sCleanQid = xmCommonConfig.getAppQid();
            XMCommonSpManager.getInstance().putString("key_clean_qid", sCleanQid);
        }
        if (!TextUtils.isEmpty(sCleanQid)) {
            // sQid is the clean qid followed by the six-digit install date, which is why
            // initAppInstallDate must run first.
            sQid = sCleanQid + sInstallDate;
        }
    }

    public static String getAppQid() {
        return sQid;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static boolean isFirstOpen() {
        return sIsFirstOpen;
    }

    /**
     * 重置app的安装以来的参数,qid和installDate
     */
    public static void handleHistoryParam(String qid, String installDate) {
        // Both values are required; a half-filled pair changes nothing, not even the first-open
        // flag.
        if (TextUtils.isEmpty(qid) || TextUtils.isEmpty(installDate)) {
            return;
        }
        // Restored history means this is not the first open, so the flag is forced to false in
        // memory and in storage.
        sIsFirstOpen = false;
        XMCommonSpManager.getInstance().putBoolean("key_is_app_first_open", sIsFirstOpen);
        // The install date must be reset before resetAppQid, which appends sInstallDate to the new
        // qid.
        resetAppInstallDate(installDate);
        resetAppQid(qid);
    }

    private static void resetAppInstallDate(String installDate) {
        if (TextUtils.isEmpty(installDate)) {
            return;
        }
        sInstallDate = installDate;
        XMCommonSpManager.getInstance().putString("key_install_date", sInstallDate);
    }

    public static void resetAppQid(String qid) {
        if (TextUtils.isEmpty(qid)) {
            return;
        }
        XMCommonSpManager.getInstance().putString("key_clean_qid", qid);
        sCleanQid = qid;
        // Rebuilds sQid from whatever sInstallDate holds now, so the install date should already
        // be set.
        sQid = sCleanQid + sInstallDate;
    }

    /**
     * 判定cqid是不是存在
     */
    public static boolean isCQidLocalNotExist(){
        // Reads storage directly rather than sCleanQid, so the answer reflects what is persisted
        // even before initQid runs.
        String localCQid = XMCommonSpManager.getInstance().getString("key_clean_qid", null);
        return XMStringUtil.isEmpty(localCQid);
    }

    public static boolean isSdkInit() {
        return isSdkInit;
    }
}
