/*
 * Delivers an identifier lookup result to a listener on the main thread, and picks the success or
 * error callback by whether the bean carries a non-empty OAID.
 */
package com.xm.xmcommon.function.oaid.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xm.xmcommon.function.oaid.bean.IdentifierInfoBean;
import com.xm.xmcommon.function.oaid.interfaces.IIdentifierObtainListener;

public class IdentifierUtil {

    /**
     * Bound to the main looper, so every callback posted here runs on the UI thread, whatever
     * thread calls doCallback.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 返回调用端 OAID 的封装类
     *
     * @param listener
     * @param bean
     */
    public static void doCallback(final IIdentifierObtainListener listener, final IdentifierInfoBean bean) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null listener makes the posted task do nothing; a null bean or an empty OAID
                // leads to onError rather than onSupport.
                if (listener != null) {
                    if (bean != null && !TextUtils.isEmpty(bean.getOaid())) {
                        listener.onSupport(bean);
                    } else {
                        listener.onError();
                    }
                }
            }
        });
    }

}
