package com.lannonex.assassin.activitylog.report;

import com.renveza.common.AppContext;
import com.lannonex.assassin.common.net.BaseServer;
import com.lannonex.assassin.common.net.HttpRequests;
import com.lannonex.assassin.common.net.JsonResponseCallback;
import com.lannonex.assassin.util.DeviceUtils;
import com.xm.xmlog.XMLogManager;
import com.xm.xmlog.bean.XMActivityBean;

import dev.core.android.app.common.base.singleton.BaseSingleton;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ActivityLogApi extends BaseSingleton {

    public static ActivityLogApi getInstance() {
        return getSingleton(ActivityLogApi.class);
    }

    public void reportActivity(String actId, String subActId, String materialId, String type) {
        XMActivityBean activityBean = new XMActivityBean.Builder()
                .setActentryid(actId == null ? "null" : actId)
                .setEntrytype("entry")
                .setActid(actId == null ? "null" : actId)
                .setSubactid(subActId == null ? "null" : subActId)
                .setMaterialid(materialId == null ? "null" : materialId)
                .setType(type == null ? "null" : type).build();
        XMLogManager.getInstance().reportActivityLog(activityBean);
    }

    public void reportAppList(String listApp) {
        if (DeviceUtils.isNull(AppContext.getApplication()))
            return;
        listApp = DeviceUtils.isBlankOrNull(listApp) ? "null" : listApp;
        String encodeApp = URLEncoder.encode(listApp);
        encodeApp = URLEncoder.encode(encodeApp);
        Map<String, String> params = new HashMap();
        params.put("applist", encodeApp);
        HttpRequests.post("https://log.example/apppubliclogs/applist", params, new JsonResponseCallback<String>() {
            @Override
            public void onData(String result, BaseServer server, String msg) {
            }

            @Override
            public void onError(String code, String msg) {
            }
        });
    }

    public void reportOpen(String openWay, String wakeWay) {
        if (DeviceUtils.isNull(AppContext.getApplication()))
            return;
        Map<String, String> params = new HashMap();
        params.put("openway", DeviceUtils.isBlankOrNull(openWay) ? "null" : openWay);
        params.put("wakeway", DeviceUtils.isBlankOrNull(wakeWay) ? "null" : wakeWay);
        HttpRequests.post("https://log.example/apppubliclogs/open", params, new JsonResponseCallback<String>() {
            @Override
            public void onData(String result, BaseServer server, String msg) {
            }

            @Override
            public void onError(String code, String msg) {
            }
        });
    }

    public void reportOpenAppList(String listApp) {
        if (DeviceUtils.isNull(AppContext.getApplication()))
            return;
        listApp = DeviceUtils.isBlankOrNull(listApp) ? "null" : listApp;
        String encodeApp = URLEncoder.encode(listApp);
        encodeApp = URLEncoder.encode(encodeApp);
        Map<String, String> params = new HashMap();
        params.put("applist", encodeApp);
        HttpRequests.post("https://log.example/apppubliclogs/openapplist", params, new JsonResponseCallback<String>() {
            @Override
            public void onData(String data, BaseServer server, String msg) {
            }

            @Override
            public void onError(String code, String msg) {
            }
        });
    }
}
