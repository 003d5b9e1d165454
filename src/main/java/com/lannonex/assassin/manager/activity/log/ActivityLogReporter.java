/*
 * Sends activity and app logs from one shared instance. Activity events go through the XM log SDK
 * as a built bean. Open-way and app-list data are sent as string parameters to fixed log endpoints
 * with empty callbacks, so success and failure are both ignored. The HTTP reports do nothing while
 * no application object is available.
 */
package com.lannonex.assassin.manager.activity.log;

import com.gx.easttv.core.common.infrastructure.singleton.BaseSingleton;
import com.renveza.common.AppGlobals;
import com.lannonex.assassin.common.net.BaseServer;
import com.lannonex.assassin.common.net.HttpClient;
import com.lannonex.assassin.common.net.NetCallback;
import com.lannonex.assassin.util.AppUtils;
import com.xm.xmlog.XMLogManager;
import com.xm.xmlog.bean.XMActivityBean;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 活动日志上报
 */

public class ActivityLogReporter extends BaseSingleton {

    public static ActivityLogReporter getInstance() {
        return obtain(ActivityLogReporter.class);
    }

    /**
     * Null arguments become the literal text "null". actName fills both the entry ID and the
     * activity ID, and the entry type is always "entry".
     */
    public void reportActivityLog2(String actName, String subAct, String materialId, String type) {
        XMActivityBean mXMActivityBean = new XMActivityBean.Builder()
                .setActentryid(actName == null ? "null" : actName)
                .setEntrytype("entry")
                .setActid(actName == null ? "null" : actName)
                .setSubactid(subAct == null ? "null" : subAct)
                .setMaterialid(materialId == null ? "null" : materialId)
                .setType(type == null ? "null" : type)
                .build();

        XMLogManager.getInstance().reportActivityLog(mXMActivityBean);
    }

    public void reportOpenWay(String openWay, String showWay) {

        if (AppUtils.isNull(AppGlobals.getApplication())) return;

        final Map<String, String> params = new HashMap<>();
        // Values that AppUtils treats as invalid are replaced by the text "null", so both keys are
        // always present.
        params.put("openway", AppUtils.isInvalidString(openWay) ? "null" : openWay);
        params.put("wakeway", AppUtils.isInvalidString(showWay) ? "null" : showWay);
        // Fire-and-forget: neither callback does anything, so a failed upload is lost without
        // notice.
        HttpClient.requestWithParams("https://log-api.example/apppubliclogs/open", params, new NetCallback<String>() {
            @Override
            public void onSuccess(String result, BaseServer baseServer, String originResult) {
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        });
    }

    public void reportAppList(String datas) {
        if (AppUtils.isNull(AppGlobals.getApplication())) return;

        final Map<String, String> params = new HashMap<>();
        datas = AppUtils.isInvalidString(datas) ? "null" : datas;
        // Encoded twice: "a b" becomes "a+b" after the first pass and "a%2Bb" after the second.
        // The single-argument encode uses the platform default charset.
        datas = URLEncoder.encode(URLEncoder.encode(datas));
        params.put("applist", datas);
        HttpClient.requestWithParams("https://log-api.example/apppubliclogs/applist", params, new NetCallback<String>() {
            @Override
            public void onSuccess(String result, BaseServer baseServer, String originResult) {
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        });
    }

    public void reportOpenAppList(String datas) {
        if (AppUtils.isNull(AppGlobals.getApplication())) return;

        final Map<String, String> params = new HashMap<>();
        datas = AppUtils.isInvalidString(datas) ? "null" : datas;
        // Same double encoding as the app-list report; only the endpoint differs.
        datas = URLEncoder.encode(URLEncoder.encode(datas));
        params.put("applist", datas);
        HttpClient.requestWithParams("https://log-api.example/apppubliclogs/openapplist", params, new NetCallback<String>() {
            @Override
            public void onSuccess(String result, BaseServer baseServer, String originResult) {
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        });
    }

}
