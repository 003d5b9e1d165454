/*
 * Fetches the device OAID and AAID once through a third-party identifier SDK and stores them
 * locally. initOaidSdk returns early when XMParam already reports an OAID. Otherwise it gives the
 * SDK a supplier whose callbacks save the identifiers, record that the OAID came by an extra path,
 * fetch a certificate from the server when the SDK asks, and report failures. The first successful
 * save notifies every registered IOaidCallback. Every error goes through onInitErrorCallback to
 * the single init listener held by XMServiceManager.
 */
package com.xm.xmcommon.thirdsdkmodule.oaid;

import android.content.Context;

import com.xm.thirdsdk.amdid.IOaidCertListener;
import com.xm.thirdsdk.amdid.IXMOaIdSupplier;
import com.xm.thirdsdk.amdid.XMOaidFlavor;
import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.mdid.XMMdidParamUtil;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.http.XMRequestParams;
import com.xm.xmcommon.business.storage.XMCommonSpManager;
import com.xm.xmcommon.constants.XMApiConstant;
import com.xm.xmcommon.interfaces.IOaidCallback;
import com.xm.xmcommon.interfaces.IOaidInitListener;
import com.xm.xmcommon.manager.XMServiceManager;
import com.xm.xmcommon.util.XMCommonUtil;
import com.xm.xmcommon.util.XMMD5Util;
import com.xm.xmcommon.util.XMStringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class XMOaidHelper {

    /**
     * 无效aaid
     */
    private static final String ERR_AAID = "B610D17F7D7458C0561D9312C067F688";

    /**
     * 获取本地aaid
     *
     * @return
     */
    public static String getAAID() {
        return XMMdidParamUtil.getAAID();
    }

    /**
     * 从服务器获取开放匿名设备标识符授权证书
     *
     * @param context
     * @param listener
     */
    private static void getCertFromServer(Context context, final IOaidCertListener listener) {
        // The package name is sent together with the shared app parameters; putAll lets a common
        // parameter with the same key overwrite it.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("packageName", context.getPackageName());
        paramMap.putAll(XMParam.getAppCommonParamMap());

        XMRequestParams requestParams = new XMRequestParams.Builder()
                .setUrl(XMApiConstant.getOaidCertUrl())
                .setParamMap(paramMap)
                .post()
                .ep()
                .dr()
                .build();

        XMHttpRequestManager.request(requestParams, new XMRequestCallback() {
            @Override
            public void onSuccess(String responseStr) {
                // A missing "data" object makes optJSONObject return null, and the call on it
                // throws inside the try, so cert stays null. Example:
                // {"code":"200","data":{"certificate":"abc"}} gives onSuccess("abc");
                // {"code":"500"} gives onError with the raw response.
                String cert = null;
                try {
                    JSONObject response = new JSONObject(responseStr);
                    if ("200".equals(response.optString("code"))) {
                        cert = response.optJSONObject("data").optString("certificate");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (listener != null) {
                    if (!XMStringUtil.isEmpty(cert)) {
                        listener.onSuccess(cert);
                    } else {
                        listener.onError(responseStr);
                    }
                }
            }

            @Override
            public void onFailure(String responseStr) {
                if (listener != null) {
                    listener.onError(responseStr);
                }
            }
        });
    }

    /**
     * 获取标记（oaid是否通过额外方式获取）
     *
     * @return
     */
    public static String getExtraFetchTag() {
        return XMCommonSpManager.getInstance().getString("key_oaid_get_by_extra_function", "");
    }

    /**
     * 获取本地oaid
     *
     * @return
     */
    public static String getOAID() {
        return XMMdidParamUtil.getOAID();
    }

    /**
     * Must be called with a Context that outlives the SDK callback, because requestCert captures
     * it for the later server request.
     */
    public static void initOaidSdk(final Context context) {
        // 本地已有 oaid 不再需要调用sdk获取
        if (!XMStringUtil.isEmpty(XMParam.getOAID())) {
            return;
        }

        // When canUseMdidSdk is false, the method does nothing and reports no error.
        if (XMCommonUtil.canUseMdidSdk()) {
            try {
                XMOaidFlavor.getInstance().initOaidSdk(context, new IXMOaIdSupplier() {
                    @Override
                    public void byExtraGet() {
                        // The flag persists across launches and is read back through
                        // getExtraFetchTag; it is only ever set to "1" here and never cleared.
                        XMCommonSpManager.getInstance().putString("key_oaid_get_by_extra_function", "1");
                    }

                    @Override
                    public void onSupport(final String newOaid, String newAaid) {
                        String localAaid = XMParam.getAAID();
                        String localOaid = XMParam.getOAID();
                        // Example: an empty or ERR_AAID value is replaced by a hash, computed by
                        // XMMD5Util, of the current millis followed by a random UUID, so each
                        // replacement differs.
                        if (XMStringUtil.isEmpty(newAaid) || ERR_AAID.equals(newAaid)) {
                            newAaid = XMMD5Util.parseStrToMd5L32(System.currentTimeMillis() + UUID.randomUUID().toString());
                        }
                        boolean complete = false;
                        // Saves only when nothing is stored yet and the new OAID is non-empty. An
                        // AAID already stored is kept, even on the first OAID save. If another
                        // call stored an OAID first, complete stays false and no callbacks fire.
                        if (XMStringUtil.isEmpty(localOaid) && !XMStringUtil.isEmpty(newOaid)) {
                            XMMdidParamUtil.saveOAID(newOaid);
                            if (XMStringUtil.isEmpty(localAaid)) {
                                XMMdidParamUtil.saveAAID(newAaid);
                            }
                            complete = true;
                        }

                        if (complete) {
                            List<IOaidCallback> callbackList = XMServiceManager.getInstance().getOaidCallbackList();
                            if (callbackList != null) {
                                for (IOaidCallback cb : callbackList) {
                                    if (cb != null) {
                                        cb.onFetchSuccess();
                                    }
                                }
                            }
                        }

                        // An empty OAID never sets complete, so it produces only this error and no
                        // success callbacks.
                        if (XMStringUtil.isEmpty(newOaid)) {
                            onInitErrorCallback("oaid return empty");
                        }
                    }

                    @Override
                    public void onError(String error) {
                        onInitErrorCallback(error);
                    }

                    @Override
                    public void requestCert(final IOaidCertListener listener) {
                        // On a certificate failure the SDK's listener is not called back; the
                        // error goes to the init listener instead.
                        getCertFromServer(context, new IOaidCertListener() {
                            @Override
                            public void onSuccess(String cert) {
                                if (listener != null) {
                                    listener.onSuccess(cert);
                                }
                            }

                            @Override
                            public void onError(String error) {
                                onInitErrorCallback("server cert request error " + error);
                            }
                        });
                    }
                });
            } catch (Throwable e) {
                // Catching Throwable also covers Errors thrown when the SDK classes cannot be
                // loaded or linked, not only Exceptions.
                onInitErrorCallback("initSdk error = " + e.getMessage());
            }
        }
    }

    /**
     * Does nothing when no init listener is registered, so errors are then dropped silently.
     */
    private static void onInitErrorCallback(String error) {
        IOaidInitListener oaidInitListener = XMServiceManager.getInstance().getOaidInitListener();
        if (oaidInitListener != null) {
            oaidInitListener.onError(error);
        }
    }
}
