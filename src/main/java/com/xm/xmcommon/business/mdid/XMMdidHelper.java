/*
 * Requests the device OAID and AAID through MdidSdkHelper on API levels above 28 and stores them
 * for later reads. init returns at once when XMParam already reports an OAID. Otherwise the SDK's
 * listener receives an IdSupplier, generates an AAID when the supplied one is empty or invalid,
 * and saves the values through XMMdidParamUtil. It then notifies each non-null registered
 * IOaidCallback. The supplier is shut down at the end of every callback that receives a non-null
 * supplier.
 */
package com.xm.xmcommon.business.mdid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.util.XMMD5Util;
import com.xm.xmcommon.interfaces.IOaidCallback;
import com.xm.xmcommon.manager.XMServiceManager;

import java.util.List;
import java.util.UUID;

public class XMMdidHelper {

    /**
     * An AAID equal to this value is treated like an empty one and replaced.
     */
    private static final String ERR_AAID = "B610D17F7D7458C0561D9312C067F688";

    public static synchronized void init(final Context context) {
        if (!TextUtils.isEmpty(XMParam.getOAID())) {
            return;
        }
        if (Build.VERSION.SDK_INT > 28) {
            MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier _supplier) {
                    if(_supplier == null) {
                        return;
                    }
                    String oaId = _supplier.getOAID();
                    String aaid = _supplier.getAAID();
                    String xmAAID = XMParam.getAAID();
                    String xmOAID = XMParam.getOAID();
                    boolean needCallback = false;
                    if (TextUtils.isEmpty(aaid) || ERR_AAID.equals(aaid)) {
                        // Fallback AAID hashed from the current time in milliseconds followed by a
                        // random UUID, so each call yields a different value.
                        aaid = XMMD5Util.parseStrToMd5L32(System.currentTimeMillis() + UUID.randomUUID().toString());
                    }
                    // Nothing is saved or announced when an OAID is already known or the SDK
                    // returned none; the AAID is stored only together with a newly saved OAID.
                    if (!TextUtils.isEmpty(xmOAID) || TextUtils.isEmpty(oaId)) {
                    } else {
                        XMMdidParamUtil.saveOAID(oaId);
                        // An existing AAID is kept; the supplied or generated one is written only
                        // when none is present.
                        if (!TextUtils.isEmpty(xmAAID)) {
                        } else {
                            XMMdidParamUtil.saveAAID(aaid);
                        }
                        needCallback = true;
                    }
                    if (needCallback) {
                        List<IOaidCallback> list = XMServiceManager.getInstance().getOaidCallbackList();
                        if (list != null) {
                            for (IOaidCallback callback : list) {
                                if (callback != null) {
                                    callback.onFetchSuccess();
                                }
                            }
                        }
                    }
                    _supplier.shutDown();
                }
            });
        }
    }
}
