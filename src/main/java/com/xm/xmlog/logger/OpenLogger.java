/*
 * Sends an open report for each app open and classifies it by the static isColdStart flag: the
 * first report in the process is cold ("0") and every later one is warm ("1"). wakeFrom is a
 * one-shot value that each report reads and resets. For a cold open, a screen-on, background or
 * screen-off state is written into the userinfo JSON as "ow". A warm open that carries one of
 * those states sends nothing. Each sent report also stores whether the oaid was empty, and the
 * server response is ignored.
 */
package com.xm.xmlog.logger;

import android.text.TextUtils;

import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.http.XMRequestParams;
import com.xm.xmcommon.util.XMAppToolUtil;
import com.xm.xmcommon.util.XMCommonUtil;
import com.xm.xmcommon.util.XMStringUtil;
import com.xm.xmlog.constant.LogApiConstant;
import com.xm.xmlog.manager.LogSpManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OpenLogger {

    /**
     * 唤醒来源
     */
    public static String wakeFrom = "null";

    private final static String OPEN_WAY_COLD = "0";
    private final static String OPEN_WAY_WARM = "1";
    public final static String OPEN_WAY_SCREEN_ON = "4";
    public final static String OPEN_WAY_BACKGROUND = "5";
    public final static String OPEN_WAY_SCREEN_OFF = "6";
    public final static String NORMAL_REPORT = "0";
    public final static String IME_AGAIN_REPORT = "1";
    public final static String OAID_AGAIN_REPORT = "2";
    public final static String EMU_AGAIN_REPORT = "3";
    public final static String EXTRA_OPEN_STATE_SCREEN_ON = "screenOn";
    public final static String EXTRA_OPEN_STATE_BACKGROUND = "background";
    public final static String EXTRA_OPEN_STATE_SCREEN_OFF = "screenOff";

    /**
     * Lives for the whole process. The first report that gets past the warm checks sets it false,
     * so at most one cold report is sent.
     */
    private static boolean isColdStart = true;

    /**
     * Maps the extra state to an ow code: screenOn gives "4", background gives "5", screenOff
     * gives "6", and any other value, null included, changes nothing. A missing or non-JSON
     * userinfo throws and is caught, so params stay as they were.
     */
    private static void addExtraParam(String extraInfo, Map<String,String> params) {
        try {
            String openWay = "";
            if (EXTRA_OPEN_STATE_SCREEN_ON.equals(extraInfo)) {
                openWay = OPEN_WAY_SCREEN_ON;
            } else if (EXTRA_OPEN_STATE_BACKGROUND.equals(extraInfo)) {
                openWay = OPEN_WAY_BACKGROUND;
            } else if (EXTRA_OPEN_STATE_SCREEN_OFF.equals(extraInfo)) {
                openWay = OPEN_WAY_SCREEN_OFF;
            }
            if (!XMStringUtil.isEmpty(openWay)) {
                String userInfo = params.get("userinfo");
                JSONObject jsonObject = new JSONObject(userInfo);
                jsonObject.put("ow", openWay);
                params.put("userinfo",jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报打开日志
     *
     */
    public synchronized static void uploadOpenLog(String isReturnType) {
        uploadOpenLog(isReturnType,null);
    }


    /**
     * 上报打开日志，热启动时带打开状态的不上报
     *
     */
    public synchronized static void uploadOpenLog(String isReturnType,String extraOpenState) {
        // 打开方式
        final String openwayType;

        if (!isColdStart) {
            // 热启动
            openwayType = OPEN_WAY_WARM;
            // These warm opens are dropped before wakeFrom is reset, so a wake source set earlier
            // survives to the next report.
            if(EXTRA_OPEN_STATE_SCREEN_ON.equals(extraOpenState)){
                return;
            }

            if(EXTRA_OPEN_STATE_BACKGROUND.equals(extraOpenState)){
                return;
            }

            if(EXTRA_OPEN_STATE_SCREEN_OFF.equals(extraOpenState)){
                return;
            }
        } else {
            // 冷启动
            openwayType = OPEN_WAY_COLD;
            // Cleared before the request is built, so a cold report whose upload fails is never
            // sent again as cold.
            isColdStart = false;
        }

        final String wakeFrom = OpenLogger.wakeFrom;

        // Reset on every sent report. For a warm open the wake source is discarded and wakeway is
        // sent as "null".
        OpenLogger.wakeFrom = "null";

        // 唤醒来源
        final String wakewayType = OPEN_WAY_WARM.equals(openwayType) || TextUtils.isEmpty(wakeFrom) ? "null" : wakeFrom;

        // 构建参数Map
        Map<String, String> paramMap = new HashMap();
        paramMap.put("openway", openwayType);
        paramMap.put("wakeway", wakewayType);
        paramMap.put("isreturn", isReturnType);
        paramMap.put("pushstat", XMAppToolUtil.getNotificationEnabledStatus(XMGlobal.getContext()));
        paramMap.put("xmlog", XMParam.getSdkVersion());

        // 加上通用参数
        paramMap.putAll(XMParam.getAppCommonParamMap());
        paramMap.putAll(XMParam.getSecondAppCommonParamMap());
        XMCommonUtil.removeKeyIfValueEmpty(paramMap);

        // 打开状态追加到userinfo参数里
        if (OPEN_WAY_COLD.equals(openwayType)) {
            addExtraParam(extraOpenState,paramMap);
        }

        // 当前oaid为空时记录需要重新上报
        final boolean oaidEmpty = TextUtils.isEmpty(XMParam.getOAID());
        // Uses a plain key, not getSpKey, and is written before the request, whatever its outcome.
        LogSpManager.getInstance().putBoolean("key_open_log_need_again_report_oaid", oaidEmpty);

        // 请求参数
        XMRequestParams requestParams = new XMRequestParams.Builder()
                .setUrl(LogApiConstant.getOpenUrl())
                .setParamMap(paramMap)
                .post()
                .ep()
                .build();

        // 发起请求
        XMHttpRequestManager.request(requestParams, new XMRequestCallback() {
            @Override
            public void onSuccess(String result) {
                // 成功回调
            }

            @Override
            public void onFailure(String reason) {

                // 失败回调

            }
        });
    }


}
