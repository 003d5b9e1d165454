/*
 * Builds ad request parameters as a single "paramjson" entry holding one JSON object with device,
 * app, location and slot fields, built fresh on each call. Unlike AdRequest2, it keeps no cached
 * state and sends numbers as strings. It also fixes devicetype, os, orientation and slottype, and
 * reads callback params from the "callback_params_union" cache key.
 */
package com.fenvenex.xm.request;

import android.text.TextUtils;

import com.fenvenex.shadow.base.ICustomParams;
import com.fenvenex.shadow.base.PresetParams;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.xm.AdRequest;
import com.fenvenex.xm.adinfo.XMManager;
import com.fenvenex.xm.callback2.DownloadInfoProvider;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SimpleAdRequest implements DownloadInfoProvider {

    private AdRequest slot;

    public SimpleAdRequest(AdRequest slot) {
        this.slot = slot;
    }

    @Override
    public String getDownloadUrl() {
        return "POST";
    }

    @Override
    public String getPackageName() {
        return SdkDelegate.getInstance().getUserAgent();
    }

    @Override
    public Map<String, String> getParams() {
        PresetParams params = SdkDelegate.getInstance().getConfig();
        ICustomParams customParams = SdkDelegate.getInstance().getCustomParams();
        // Prefixing a value with "" turns it into a string and turns a null into the text "null".
        // Values put without the prefix, such as imei, operatortype, province, position, city,
        // callback_params, appid and tagid, are left out of the object when null, because
        // org.json's put removes the key for a null value.
        JSONObject json = new JSONObject();
        try {
            json.put("slotheight", 0);
            json.put("slotwidth", 0);
            json.put("deviceid", "" + params.getDeviceId());
            json.put("devicetype", "1");
            json.put("vendor", "" + params.getVendor()); //"厂商"
            json.put("model", "" + params.getModel()); //"型号"
            json.put("devicewidth", "" + params.getDeviceWidth()); //"屏幕宽"
            json.put("deviceheight", "" + params.getDeviceHeight()); //"屏幕高"
            json.put("imei", params.getImei());
            json.put("os", "Android");
            json.put("osver", "" + params.getOsVersion());
            json.put("mac", "" + params.getMac());
            json.put("network", "" + params.getNetwork());
            json.put("operatortype", params.getOperatorType());
            json.put("softtype", "" + customParams.softType());
            json.put("softname", "" + customParams.softName());
            json.put("qid", "" + customParams.appQid()); // qid
            json.put("typeid", "" + customParams.appTypeId());
            json.put("appver", "" + params.getAppVersion()); //"appver"
            json.put("useragent", "" + params.getUserAgent()); //user-ageng
            json.put("apiver","3.0.4");
            json.put("is","" + params.getIsFlag());
            json.put("dip", "" + params.getDip());
            json.put("orientation","0");
            json.put("issupdeeplink", "1");
            json.put("density", "" + params.getDensity());
            json.put("installtime", "" + params.getInstallTime());
            json.put("req_num", "null"); //请求编号
            json.put("srcurl", "null");
            json.put("iscustomimei","0");
            // Needs a non-null pgType; for "video" the slot ID is "AVIDEO". A null pgType throws
            // here, and since the exception is caught below, every later field is left out of the
            // JSON.
            json.put("slotid", "A" + slot.getPgType().toUpperCase());
            json.put("slottype", "0");

            json.put("ttaccid", "" + customParams.accId());
            json.put("currentcache", "0");
            json.put("lat", "" + params.getLatitude());
            json.put("lng", "" + params.getLongitude());
            json.put("coordtime", "" + params.getCoordTime());
            json.put("adcount", "" + slot.getAdCount());
            String province = params.getProvince();
            json.put("province", province);
            json.put("position", params.getPosition());
            json.put("city", params.getCity());
            String basestation = params.getBaseStation();
            // A null or empty base station is sent as the text "null" rather than omitted.
            if(TextUtils.isEmpty(basestation)) basestation = "null";
            json.put("basestation", basestation);
            // Reads the "callback_params_union" key, not the "callback_params_rt_union" key that
            // AdLoader and ImageAdLoader2 write.
            String callbackParams = XMManager.getInstance().getVideoCache().getString("callback_params_union");
            json.put("callback_params", callbackParams);
            json.put("appid", slot.getAppId());
            json.put("tagid", slot.getTagId());
            json.put("oaid", SdkDelegate.getInstance().formatParam(customParams.oaid()));
            json.put("aaid", SdkDelegate.getInstance().formatParam(customParams.aaid()));
            json.put("hispidc", SdkDelegate.getInstance().formatParam(params.getHispidc()));
            json.put("hispid", SdkDelegate.getInstance().formatParam(params.getHispid()));
            json.put("hiscidc", SdkDelegate.getInstance().formatParam(params.getHiscidc()));
            json.put("hiscid", SdkDelegate.getInstance().formatParam(params.getHiscid()));
            json.put("srcplat", SdkDelegate.getInstance().formatParam(params.getSrcPlat()));
            json.put("srcqid", SdkDelegate.getInstance().formatParam(params.getSrcQid()));
        } catch (Exception e) {}
        // Any exception in the block above is swallowed, so the map is still returned with
        // whatever fields were added before the failure.
        Map<String , String> map = new HashMap<>();
        // The whole request is this one entry; pgtype, adcount and the device string are not sent
        // as separate form fields as they are in AdRequest2.
        map.put("paramjson", json.toString());
        return map;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

}
