package com.my.sdk.stpush.common.http;

import android.content.Context;
import android.os.Build;

import com.my.sdk.core.http.HttpOptions;
import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.stpush.common.inner.PushSession;
import com.my.sdk.stpush.common.util.AppSettings;
import com.my.sdk.stpush.global.StPushSdkConfig;
import com.my.sdk.stpush.support.utils.ManifestUtils;

import java.util.Map;

/**
 * 公共请求参数 sent with every push request: SDK version, app version, system and the qid.
 */
public final class RequestParams {

    private RequestParams() {
    }

    public static void fillRequest(HttpOptions.Builder builder) {
        if (CommonUtils.isEmpty(builder)) {
            return;
        }
        Context context = PushSession.getInstance().getPreferredContext();
        builder.put("sdkver", StPushSdkConfig.VERSION_NAME);
        builder.put("appver", orNullValue(ManifestUtils.getVersionName(context)));
        builder.put("os", "Android");
        builder.put("osversion", orNullValue(Build.VERSION.RELEASE));
        builder.put("qid", orNullValue(AppSettings.getSetting(context, "com_my_sdk_stpush_sdk_app_qid")));
    }

    public static void fillMap(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        HttpOptions.Builder builder = HttpOptions.newBuilder();
        fillRequest(builder);
        for (Map.Entry<String, java.util.List<Object>> entry : builder.getParams().entrySet()) {
            map.put(entry.getKey(), entry.getValue().get(0));
        }
    }

    /** the value, or "null" when it is blank */
    public static String orNullValue(String value) {
        return CommonUtils.trimToEmptyNull(value) ? "null" : value;
    }
}
