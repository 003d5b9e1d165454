/*
 * Obtains the device OAID through MdidSdkHelper and falls back to IdentifierProviderHelper when
 * that path fails. initOaidSdk clears the timeout flag, posts a 10-second timeout on a main-looper
 * Handler, then calls InitSdk. The library listener, a listed return code, a thrown exception or
 * the timeout ends either in callback.onSupport or in onErrorMsgCallback. onErrorMsgCallback
 * cancels the pending timeout and asks the fallback helper, which reports its OAID or calls
 * onError with the original message. The handler and flag belong to the one shared instance, so
 * overlapping init calls share a single timeout and a single flag.
 */
package com.xm.thirdsdk.amdid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.xm.xmcommon.function.oaid.IdentifierProviderHelper;
import com.xm.xmcommon.function.oaid.bean.IdentifierInfoBean;
import com.xm.xmcommon.function.oaid.interfaces.IIdentifierObtainListener;

public class XMOaidFlavor implements IOaidFlavor{
    /**
     * Only executeDelayTimeOutTask posts to this handler, so clearing it cancels just the pending
     * timeout, and the timeout runnable runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Reset at the start of each init; once set, a later library callback for that init
     * returns early.
     */
    private boolean isInitSdkTimeout = false;
    private static final long GLOBAL_TIMEOUT = 10000;//10s

    private void cancelTimeOutTask() {
        // A null token removes every pending runnable and message on this handler, not on the
        // whole main looper.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void executeDelayTimeOutTask(Context context, IXMOaIdSupplier callback, String msg) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is set before the fallback starts, so a library callback that arrives
                // after the 10000 ms mark finds it true.
                isInitSdkTimeout = true;
                onErrorMsgCallback(context, callback, msg);
            }
        }, GLOBAL_TIMEOUT);
    }

    private void onErrorMsgCallback(Context context, IXMOaIdSupplier callback, String msg){
        // Cancelling first stops a timeout that is still pending from starting a second fallback
        // after this one.
        cancelTimeOutTask();
        //初始化OAID持有类
        IdentifierProviderHelper.init(context, new IIdentifierObtainListener() {
            @Override
            public void onError() {
                if (callback != null) {
                    callback.onError(msg);
                }
            }

            @Override
            public void onSupport(IdentifierInfoBean identifierInfoBean) {
                // A null bean or an empty OAID counts as failure, and the caller's original
                // message is reported, for example "oaid return empty".
                if (identifierInfoBean != null && !TextUtils.isEmpty(identifierInfoBean.getOaid())) {
                    if (callback != null) {
                        // byExtraGet is signalled before onSupport, and the AAID is passed as an
                        // empty string on this path.
                        callback.byExtraGet();
                        callback.onSupport(identifierInfoBean.getOaid(), "");
                    }
                } else {
                    if (callback != null) {
                        callback.onError(msg);
                    }
                }
            }
        });
    }

    private XMOaidFlavor(){}

    private static XMOaidFlavor mInstance;
    /**
     * Lazily creates the one instance, checking again inside the class lock so two first callers
     * do not both construct it.
     */
    public static XMOaidFlavor getInstance() {
        if (mInstance == null) {
            synchronized (XMOaidFlavor.class) {
                if (mInstance == null) {
                    mInstance = new XMOaidFlavor();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void initOaidSdk(final Context context, final IXMOaIdSupplier callback) {
        try {
            // Clearing the flag here lets this init's callback through even if an earlier init
            // already timed out.
            isInitSdkTimeout = false;
            //initSdk在10s内没有回调，执行超时操作，结束此次回调
            executeDelayTimeOutTask(context, callback, "initSdk timeout");
            // The timeout is posted before InitSdk so a listener firing before InitSdk returns
            // still cancels it.
            int code = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    try {
                        // Cancelling before the flag check stops the pending timeout even when
                        // this callback beats it.
                        cancelTimeOutTask();
                        if (isInitSdkTimeout) {
                            //已超时并走过同步持有类回调，直接返回，不再执行回调接口
                            return;
                        }
                        if (idSupplier != null) {
                            String oaid = idSupplier.getOAID();
                            String aaid = idSupplier.getAAID();
                            // Example: the supplier returns OAID "" with any AAID, so the fallback
                            // runs with "oaid return empty" and never reports the empty value.
                            if (TextUtils.isEmpty(oaid)) {
                                onErrorMsgCallback(context, callback, "oaid return empty");
                            } else {
                                if (callback != null) {
                                    callback.onSupport(oaid, aaid);
                                }
                            }
                        } else {
                            onErrorMsgCallback(context, callback, "idSupplier is null");
                        }
                    } catch (Throwable e) {
                        // Any error while reading the supplier goes to the fallback with the
                        // exception message appended.
                        onErrorMsgCallback(context, callback, "onSupport error = " + e.getMessage());
                    }
                }
            });
            //返回以下错误码时直接使用同步持有类获取OAID，否则等待回调
            if (code == 1008611
                    || code == 1008612
                    || code == 1008613
                    || code == 1008615) {
                //InitSdk返回错误码
                onErrorMsgCallback(context, callback, "initSdk errorCode = " + code);
            }
        } catch (Throwable e) {
            //initSdk异常
            onErrorMsgCallback(context, callback, "initSdk error = " + e.getMessage());
        }
    }
}
