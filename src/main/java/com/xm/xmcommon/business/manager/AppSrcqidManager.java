/*
 * Keeps the attribution pair srcqid/srcplat in two fields, mirrored in shared preferences as a
 * small JSON object under "key_src_qid_cache". The values come from the cache at construction,
 * from a POST in fetchDataFromServer, or from a one-time manual set in setAttributionInfo. Server
 * fetches run only for certain sdk types or when AppHostLinkManager's external-source switch is
 * on. On a first open, executePollingTaskWhenFirstInstall repeats the fetch on the main thread
 * until a valid answer arrives or eight attempts are used. A changed server answer is pushed to
 * the single registered listener, and a manual set is pushed to the registered callback list.
 */
package com.xm.xmcommon.business.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.base.XMFlavorShade;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.http.XMRequestParams;
import com.xm.xmcommon.business.storage.XMCommonSpManager;
import com.xm.xmcommon.constants.XMApiConstant;
import com.xm.xmcommon.interfaces.IAttributionInfoCallback;
import com.xm.xmcommon.interfaces.IAttributionInfoListener;
import com.xm.xmcommon.manager.XMServiceManager;
import com.xm.xmcommon.util.XMAppHandlerUtil;
import com.xm.xmcommon.util.XMStringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppSrcqidManager {

    private static AppSrcqidManager manager;

    private static final String SRCQID = "srcqid";

    private static final String SRCPLAT = "srcplat";

    /**
     * Number of polling fetches made so far. It is shared by every scheduled polling runnable and
     * never reset, so the process makes at most 8 polling fetches in total.
     */
    private int loopTimes;

    private String mSrcQid;

    private String mSrcPlat;

    /**
     * Restores the cached pair; an empty cache leaves both fields null.
     */
    private AppSrcqidManager() {
        String srcqidConfig = XMCommonSpManager.getInstance().getString("key_src_qid_cache", "");
        initData(srcqidConfig);
    }

    public static AppSrcqidManager getInstance() {
        if (null == manager) {
            synchronized (AppSrcqidManager.class) {
                if (null == manager) {
                    manager = new AppSrcqidManager();
                }
            }
        }

        return manager;
    }

    /**
     * Malformed JSON leaves the fields as they were, while a missing key sets that field to "".
     */
    private void initData(String srcqidConfig) {

        if (!TextUtils.isEmpty(srcqidConfig)) {
            try {
                JSONObject jsonObject = new JSONObject(srcqidConfig);
                mSrcQid = jsonObject.optString(SRCQID);
                mSrcPlat = jsonObject.optString(SRCPLAT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reports the current fields; if no listener is registered, nothing happens.
     */
    private void onNotifyListeners() {

        IAttributionInfoListener attributionInfoListener = XMServiceManager.getInstance().getAttributionInfoListener();
        if (null != attributionInfoListener) {
            attributionInfoListener.callback(mSrcQid, mSrcPlat);
        }

    }

    /**
     * Only mainHandler carries polling runnables, so clearing all of its messages stops polling
     * once a valid answer arrives on a first open.
     */
    private void removePollingTaskWhenFirstInstall() {

        if (XMGlobal.isFirstOpen()) {
            mainHandler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * A private handler, apart from XMAppHandlerUtil's shared one, so
     * removeCallbacksAndMessages(null) cancels only polling work.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Timeline: fetch 1 at 2 s, fetch 2 at 7 s, fetch 3 at 12 s, then one fetch every 60 s, with
     * fetch 8 near 312 s. The run after that finds loopTimes at 8 and ends the chain.
     */
    public void executePollingTaskWhenFirstInstall() {
        if (XMGlobal.isFirstOpen()) {

            // poll at most 8 times: 5s apart at first, then once a minute
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (loopTimes < 8) {
                        loopTimes++;
                        // A null callback means results only update the cache, the fields and the
                        // listener.
                        fetchDataFromServer(null);

                        if (loopTimes >= 3) {
                            mainHandler.postDelayed(this, 60 * 1000);
                        } else {
                            mainHandler.postDelayed(this, 5 * 1000);
                        }
                    }

                }
            }, 2 * 1000);

        }
    }

    /**
     * Before SDK init the callback is never called. The cache presence is checked in preferences;
     * when it is present the answer comes from the fields with no network call.
     */
    public void fetchAttributionInfo(IAttributionInfoCallback callback) {

        if (!XMGlobal.isSdkInit()) {
            return;
        }

        String srcqidCache = XMCommonSpManager.getInstance().getString("key_src_qid_cache", "");
        if (XMStringUtil.isEmpty(srcqidCache)) {
            fetchDataFromServer(callback);
        } else {
            if (null != callback) {
                callback.onSuccess(mSrcQid, mSrcPlat);
            }
        }

    }

    public void fetchDataFromServer(IAttributionInfoCallback callback) {
        String sdkType = XMFlavorShade.getInstance().getSdkType();
        // For other sdk types, with the switch off, this returns without a request and the
        // callback is never invoked.
        if ("a".equals(sdkType) || "b".equals(sdkType) || AppHostLinkManager.getInstance().isExtSourceOnOff()) {

            final Map<String, String> requestParams = new HashMap<>();
            // The common params are copied into a new map, so the request gets its own map.
            requestParams.putAll(XMParam.getAppCommonParamMap());

            XMRequestParams xmRequestParams = new XMRequestParams.Builder()
                    .setUrl(XMApiConstant.getSrcQidUrl())
                    .setParamMap(requestParams)
                    .post()
                    .ep()
                    .build();

            XMHttpRequestManager.request(xmRequestParams, new XMRequestCallback() {
                @Override
                public void onFailure(String errorMsg) {

                    if (null != callback) {
                        callback.onFail();
                    }

                }

                @Override
                public void onSuccess(String data) {
                    try {
                        if (!TextUtils.isEmpty(data)) {

                            JSONObject content = new JSONObject(data);
                            String errorCode = content.optString("code");

                            // Success needs code "0" and a data object holding both keys; every
                            // other path, including a parse exception, ends in onFail when a
                            // callback is given.
                            if ("0".equals(errorCode)) {
                                JSONObject jsonObject = content.optJSONObject("data");
                                if (null != jsonObject) {

                                    if (jsonObject.has(SRCQID) && jsonObject.has(SRCPLAT)) {

                                        // Computed before the cache is overwritten. It compares
                                        // JSON text, so the listener is notified only when the
                                        // stored text actually changes.
                                        boolean isChange = !TextUtils.equals(XMCommonSpManager.getInstance().getString("key_src_qid_cache", ""), jsonObject.toString());
                                        XMCommonSpManager.getInstance().putString("key_src_qid_cache", jsonObject.toString());
                                        // Reloads the fields from the text just stored, so the
                                        // callback and listener see the new pair.
                                        initData(jsonObject.toString());
                                        removePollingTaskWhenFirstInstall();

                                        if (null != callback) {
                                            callback.onSuccess(mSrcQid, mSrcPlat);
                                        }

                                        if (isChange) {
                                            onNotifyListeners();
                                        }

                                    } else {
                                        if (null != callback) {
                                            callback.onFail();
                                        }
                                    }

                                } else {
                                    if (null != callback) {
                                        callback.onFail();
                                    }
                                }
                            } else {
                                if (null != callback) {
                                    callback.onFail();
                                }
                            }

                        } else {
                            if (null != callback) {
                                callback.onFail();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (null != callback) {
                            callback.onFail();
                        }
                    }
                }
            });
        }
    }

    /**
     * Posts to the shared main handler after 500 ms, so removePollingTaskWhenFirstInstall does not
     * cancel this fetch.
     */
    public void fetchDataFromServerAfterGetOaid() {
        XMAppHandlerUtil.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchDataFromServer(null);
            }
        }, 500);
    }

    public String getSrcPlat() {
        return mSrcPlat;
    }

    public String getSrcQid() {
        return mSrcQid;
    }

    /**
     * Ignored before SDK init, for sdk types "a" and "b", when either value is empty, or once a
     * pair has been set before. Server fetches do not check this flag, so they can still overwrite
     * a manually set pair later.
     */
    public void setAttributionInfo(String srcQid, String srcPlat) {

        if (!XMGlobal.isSdkInit()) {
            return;
        }

        String sdkType = XMFlavorShade.getInstance().getSdkType();
        if ("a".equals(sdkType) || "b".equals(sdkType)) {
            return;
        }

        if (XMStringUtil.isEmpty(srcQid) || XMStringUtil.isEmpty(srcPlat)) {
            return;
        }

        boolean isHasSetAttributionInfo = XMCommonSpManager.getInstance().getBoolean("key_has_set_attribution_info", false);
        if (isHasSetAttributionInfo) {
            return;
        }

        // The fields change first, so the JSON below and the callbacks carry the new pair.
        this.mSrcQid = srcQid;
        this.mSrcPlat = srcPlat;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(SRCQID, mSrcQid);
            jsonObject.put(SRCPLAT, mSrcPlat);
            XMCommonSpManager.getInstance().putString("key_src_qid_cache", jsonObject.toString());
            // Persisting the flag makes every later manual set return early for as long as
            // preferences keep it.
            XMCommonSpManager.getInstance().putBoolean("key_has_set_attribution_info", true);

            // Each non-null callback in the list is told the new pair; the listener used by
            // onNotifyListeners is not called here.
            List<IAttributionInfoCallback> callbackList = XMServiceManager.getInstance().getAttributionInfoCallbackList();
            if (null != callbackList) {
                for (IAttributionInfoCallback attributionInfoCallback : callbackList) {
                    if (null != attributionInfoCallback) {
                        attributionInfoCallback.onSuccess(mSrcQid, mSrcPlat);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
