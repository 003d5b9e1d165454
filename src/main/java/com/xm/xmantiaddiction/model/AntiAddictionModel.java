/*
 * Fetches a socket address from the server and reports it through a callback. The static method
 * first checks that the network is available, then posts the app's common parameters to the socket
 * URL. The response handler calls onSuccess only when the JSON code is "1001" and data.address is
 * non-empty, and calls onFail in every other case.
 */
package com.xm.xmantiaddiction.model;

import android.text.TextUtils;

import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.http.XMRequestParams;
import com.xm.xmcommon.constants.XMApiConstant;
import com.xm.xmcommon.util.XMNetworkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AntiAddictionModel {

    /**
     * callback may be null; each outcome path checks it before use, so passing null just discards
     * the result.
     */
    public static void fetchSocketAddress(final Callback callback) {
        if (!XMNetworkUtil.isNetworkAvailable(XMGlobal.getContext())) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        // Entries are copied into a new map, so the request carries its own map rather than the
        // one getAppCommonParamMap returns.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.putAll(XMParam.getAppCommonParamMap());
        XMHttpRequestManager.request(
                new XMRequestParams.Builder().setUrl(XMApiConstant.getSocketUrl()).setParamMap(paramMap).ep().dr().post().build(), new
                        XMRequestCallback() {
                            @Override
                            public void onFailure(String errorValue) {
                                if (callback != null) {
                                    callback.onFail();
                                }
                            }

                            @Override
                            public void onSuccess(String responseStr) {
                                try {
                                    JSONObject jsonObject = new JSONObject(responseStr);
                                    String code = jsonObject.optString("code");
                                    if (TextUtils.equals(code, "1001")) {
                                        // If data is absent, optJSONObject returns null and the
                                        // chained call throws; the catch below then falls through
                                        // to onFail.
                                        String jsonData = jsonObject.optJSONObject("data").optString("address");
                                        if (!TextUtils.isEmpty(jsonData)) {
                                            if (callback != null) {
                                                callback.onSuccess(jsonData);
                                            }
                                            // Returning here skips the shared onFail at the end,
                                            // which covers a code other than "1001", an empty
                                            // address and any parse exception.
                                            return;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (callback != null) {
                                    callback.onFail();
                                }
                            }
                        });
    }

    public interface Callback {

        void onSuccess(String address);

        void onFail();
    }
}
