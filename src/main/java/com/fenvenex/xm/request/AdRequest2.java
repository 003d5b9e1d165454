/*
 * Builds the POST form parameters for an ad request from a slot plus device and app values taken
 * from SdkDelegate's config and custom params. getParams fills a flat map of mostly fixed
 * placeholder values, a tab-joined device string and a JSON blob from buildParamJson. The JSON
 * comes from one static JSONObject shared by all instances. Its device fields are captured once by
 * buildBaseJson on the first request, and its slot, location and account fields are overwritten on
 * each later call.
 */
package com.fenvenex.xm.request;

import com.fenvenex.shadow.base.ICustomParams;
import com.fenvenex.shadow.base.PresetParams;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.xm.AdRequest;
import com.fenvenex.xm.adinfo.XMManager;
import com.fenvenex.xm.callback2.DownloadInfoProvider;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequest2 implements DownloadInfoProvider {

    private AdRequest slot;

    /**
     * Built on first use and never rebuilt, so device values such as IMEI, screen size or network
     * stay as they were on that first request for the life of the process; it is read and written
     * under the lock in buildParamJson.
     */
    private static JSONObject cachedParams;

    public AdRequest2(AdRequest slot) {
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
        Map<String, String> map = new HashMap<>();
        // getPgType must not return null, since buildParamJson later calls toUpperCase on it.
        String pgType = slot.getPgType();
        map.put("pgtype", SdkDelegate.getInstance().formatParam(pgType));
        map.put("newstype", "null");
        map.put("url", "null");
        map.put("pgnum", "1");
        map.put("reqtype", "1");
        map.put("idx", "1");
        // Of the paging fields, only adcount comes from the slot; pgnum, reqtype, idx and the
        // refresh counters are fixed.
        map.put("adcount", String.valueOf(slot.getAdCount()));
        map.put("advps", "null");
        map.put("param", buildDeviceInfo(params, customParams));
        map.put("position", SdkDelegate.getInstance().formatParam(params.getProvince()));
        map.put("installtime", SdkDelegate.getInstance().formatParam(params.getInstallTime()));
        map.put("issupdeeplink", "1");
        map.put("total_num", "0");
        map.put("refresh_num", "0");
        map.put("brushidx", "0");
        map.put("paramjson", buildParamJson(slot, params, customParams));
        map.put("isfirstbrush", "0");
        map.put("hbasejson", SdkDelegate.getInstance().formatParam(XMManager.getInstance().getVideoCache().getHbaseJson()));
        map.put("req_num", "null");
        // Reads the passback that AdLoader and ImageAdLoader2 save under this same key after each
        // response, which links this request to the previous one.
        map.put("callback_params", SdkDelegate.getInstance().formatParam(XMManager.getInstance().getVideoCache().getString("callback_params_rt_union")));
        map.put("appid", SdkDelegate.getInstance().formatParam(slot.getAppId()));
        map.put("tagid", SdkDelegate.getInstance().formatParam(slot.getTagId()));
        map.put("oaid", SdkDelegate.getInstance().formatParam(customParams.oaid()));
        map.put("aaid", SdkDelegate.getInstance().formatParam(customParams.aaid()));
        map.put("hispidc", SdkDelegate.getInstance().formatParam(params.getHispidc()));
        map.put("hispid", SdkDelegate.getInstance().formatParam(params.getHispid()));
        map.put("hiscidc", SdkDelegate.getInstance().formatParam(params.getHiscidc()));
        map.put("hiscid", SdkDelegate.getInstance().formatParam(params.getHiscid()));
        map.put("srcplat", SdkDelegate.getInstance().formatParam(params.getSrcPlat()));
        map.put("srcqid", SdkDelegate.getInstance().formatParam(params.getSrcQid()));
        return map;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Joins ten values with tabs in a fixed order: softType, softName, IMEI, appQid, appTypeId,
     * app version, "Android " plus the system version, accId, extra info and device ID. String
     * concatenation turns any null into the text "null", so the field count stays ten. For
     * example, a system version of "10" makes the seventh field "Android 10".
     */
    private String buildDeviceInfo(PresetParams params, ICustomParams customParams) {
        String area = customParams.softType();
        String rt = customParams.softName();
        String program = params.getImei();
        String uuid = customParams.appQid();
        String start = customParams.appTypeId();
        String version = params.getAppVersion();
        String osType = "Android " + params.getSystemVersion();
        String androidVersion = customParams.accId();
        String operatorType = params.getExtraInfo();
        String bd = params.getDeviceId();
        return area + "\t" + rt + "\t" + program + "\t" + uuid
                + "\t" + start + "\t" + version + "\t" + osType + "\t" + androidVersion
                + "\t" + operatorType + "\t" + bd;
    }


    private String buildParamJson(AdRequest adRequest, PresetParams params, ICustomParams customParams) {
        // Locks on DefaultAdRequest's class object, so creating, updating and serializing the
        // shared cachedParams happen as one step relative to other code holding that same monitor.
        synchronized (DefaultAdRequest.class) {
            //仅在首次请求时记录
            if (cachedParams == null)
                cachedParams = buildBaseJson(params, customParams);
            //每次请求时需要更新的参数
            try {
                // For a pgType of "splash", the slot ID is "ASPLASH".
                String slotId = "A" + adRequest.getPgType().toUpperCase();
                // Each put replaces the value left by the previous request, so every call sends
                // the current slot's IDs inside the shared object.
                cachedParams.put("slotid", slotId);
                cachedParams.put("slottype", "null");
                cachedParams.put("srcurl", "null");
                cachedParams.put("apiver", "3.0.4");
                cachedParams.put("province", params.getProvince());
                cachedParams.put("city", params.getCity());
                cachedParams.put("ttaccid", customParams.accId());
                cachedParams.put("basestation", params.getBaseStation());

                cachedParams.put("appid", adRequest.getAppId());
                cachedParams.put("tagid", adRequest.getTagId());
            } catch (JSONException e) {

            }
            // If a put throws JSONException, the remaining updates are skipped and the object is
            // serialized with the values it already holds, which may come from an earlier request.
            return cachedParams.toString();
        }
    }

    /**
     * Captures device and app identity once. slotheight and slotwidth are always 0, and the
     * hispid/hiscid group goes through formatParam, as it does in the flat map.
     */
    private JSONObject buildBaseJson(PresetParams params, ICustomParams customParams) {
        JSONObject json = new JSONObject();
        try {
            json.put("slotheight", 0);
            json.put("slotwidth", 0);
            json.put("deviceid", params.getDeviceId());
            json.put("devicetype", params.getDeviceType());
            json.put("vendor", params.getVendor()); //"厂商"
            json.put("model", params.getModel()); //"型号"
            json.put("devicewidth", params.getDeviceWidth()); //"屏幕宽"
            json.put("deviceheight", params.getDeviceHeight()); //"屏幕高"
            json.put("imei", params.getImei());
            json.put("os", params.getOs());
            json.put("osver", params.getOsVersion());
            json.put("mac", params.getMac());
            json.put("network", params.getNetwork());
            json.put("operatortype", params.getOperatorType());
            json.put("softtype", customParams.softType());
            json.put("softname", customParams.softName());
            json.put("position", params.getProvince());
            json.put("qid", customParams.appQid()); // qid
            json.put("typeid", customParams.appTypeId());
            json.put("appver", params.getAppVersion()); //"appver"
            // Fixed values such as currentcache "-1" are frozen into the cached object along with
            // the device fields.
            json.put("currentcache", "-1");
            json.put("lat", params.getLatitude());
            json.put("lng", params.getLongitude());
            json.put("coordtime", params.getCoordTime());
            json.put("useragent", params.getUserAgent()); //user-ageng
            json.put("is", params.getIsFlag());
            json.put("dip", params.getDip());
            json.put("density", params.getDensity());
            json.put("orientation", params.getOrientation());
            json.put("installtime", params.getInstallTime());
            json.put("issupdeeplink", "1");
            json.put("oaid", SdkDelegate.getInstance().formatParam(customParams.oaid()));
            json.put("aaid", SdkDelegate.getInstance().formatParam(customParams.aaid()));
            json.put("hispidc", SdkDelegate.getInstance().formatParam(params.getHispidc()));
            json.put("hispid", SdkDelegate.getInstance().formatParam(params.getHispid()));
            json.put("hiscidc", SdkDelegate.getInstance().formatParam(params.getHiscidc()));
            json.put("hiscid", SdkDelegate.getInstance().formatParam(params.getHiscid()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
