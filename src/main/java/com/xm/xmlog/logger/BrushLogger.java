package com.xm.xmlog.logger;

import android.text.TextUtils;

import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.http.XMRequestParams;
import com.xm.xmcommon.business.storage.XMCommonSpManager;
import com.xm.xmcommon.util.XMCommonUtil;
import com.xm.xmlog.constant.LogApiConstant;
import com.xm.xmlog.manager.LogSpManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 刷子用户日志：登录的账号运行在模拟器检查命中的设备上时，每个账号上报一次
 */
public class BrushLogger {

    private static final String KEY_BRUSH_LOG_ACCID = "key_brush_log_accid";

    public static synchronized void uploadLogIfBrushUser() {
        if (!XMGlobal.isSdkInit()) {
            return;
        }
        // AppEnvCheckManager stores the emulator it matched
        String emulatorName = XMCommonSpManager.getInstance().getString("key_emulator_check_name", "");
        final String accid = XMParam.getAccid();
        if (TextUtils.isEmpty(emulatorName) || TextUtils.isEmpty(accid)
                || accid.equals(LogSpManager.getInstance().getString(KEY_BRUSH_LOG_ACCID, ""))) {
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("emulatorname", emulatorName);
        paramMap.put("emulatormatch", XMCommonSpManager.getInstance().getString("key_emulator_check_match_value", ""));
        paramMap.put("xmlog", XMParam.getSdkVersion());
        paramMap.putAll(XMParam.getAppCommonParamMap());
        paramMap.putAll(XMParam.getSecondAppCommonParamMap());
        XMCommonUtil.removeKeyIfValueEmpty(paramMap);
        XMRequestParams requestParams = new XMRequestParams.Builder().setUrl(LogApiConstant.getBrushUrl())
                .setParamMap(paramMap).post().ep().dr().build();
        XMHttpRequestManager.request(requestParams, new XMRequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (!TextUtils.isEmpty(result) && "0".equals(new JSONObject(result).optString("status"))) {
                        LogSpManager.getInstance().putString(KEY_BRUSH_LOG_ACCID, accid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String reason) {
            }
        });
    }
}
