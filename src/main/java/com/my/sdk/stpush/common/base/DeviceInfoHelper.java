/*
 * Gathers device and app data for push requests and signs request parameters. It reports brand
 * labels, Wi-Fi SSID and BSSID, installed-app lists, stored location fields, a device ID and an
 * IMEI. Most getters use AppSettings as a cache: they read the stored value, fetch from
 * DeviceUtils or AppUtil only when it is blank or older than an hour, and then write the result
 * back. signParams filters the parameters, sorts them with sortByKey, and hashes them with the app
 * secret, so it needs StPushSdk to be initialised with a context. Subclasses choose the JSON
 * fields that parseKeyPair reads by overriding getPrimaryKey and getSecondaryKey.
 */
package com.my.sdk.stpush.common.base;

import android.content.Context;
import android.os.SystemClock;

import com.my.sdk.core.http.HttpOptions;
import com.my.sdk.stpush.common.inner.interceptors.ResultCallback;
import com.my.sdk.core_framework.base.BaseManager;
import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.core_framework.utils.DeviceUtils;
import com.my.sdk.core_framework.utils.HashUtils;
import com.my.sdk.stpush.business.statistics.log.StringUtils2;
import com.my.sdk.stpush.common.bean.Type;
import com.my.sdk.stpush.common.http.RequestParams;
import com.my.sdk.stpush.common.inner.interceptors.PushConfigRegister;
import com.my.sdk.stpush.common.util.AppSettings;
import com.my.sdk.stpush.common.util.AppUtil;
import com.my.sdk.stpush.global.StPushSdk;
import com.my.sdk.stpush.support.utils.ManifestUtils;
import com.my.sdk.stpush.support.utils.PLogger;

import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户的设备信息 (基类设备信息)
 */
public abstract class DeviceInfoHelper extends BaseManager {

    /** 所用请求 */
    protected HttpOptions.Builder requestConfig = HttpOptions.newBuilder();


    public void setCallback(ResultCallback<String, String> callback) {

    }

    /**
     * 获取品牌的名称
     *
     */
    protected String getBrandName(String brand) {

        // A null, empty or whitespace-only brand is checked first, so the comparisons below never
        // receive a blank value.
        if (CommonUtils.trimToEmptyNull(brand)) {
            return "OTHER";
        }

        // Matching ignores case, and both strings in this first test give the same label. Any
        // brand not listed falls through to "OTHER".
        if (StringUtils2.equalsIgnoreCase("XIAOMI", brand)
                || StringUtils2.equalsIgnoreCase("REDMI", brand)) {
            return "XIAOMI";
        } else if (StringUtils2.equalsIgnoreCase("HUAWEI", brand)) {
            return "HUAWEI";
        } else if (StringUtils2.equalsIgnoreCase("OPPO", brand)) {
            return "OPPO";
        } else if (StringUtils2.equalsIgnoreCase("MEIZU", brand)) {
            return "MEIZU";
        } else if (StringUtils2.equalsIgnoreCase("VIVO", brand)) {
            return "VIVO";
        } else {
            return "OTHER";
        }

    }

    /**
     * 获取wifi信息
     */
    public static String getWifiInfoJson(Context context) {
        try {
            // Returns "{}" when the context is empty, because buildWifiJson then returns an object
            // with no keys. Returns "" only if a JSONException is thrown.
            return buildWifiJson(context).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";

    }
    /**
     * 构建Wifi json
     * @param context 上下文
     * @return Wifi json
     * @throws JSONException json异常
     */
    private static JSONObject buildWifiJson(Context context) throws JSONException {
        JSONObject object = new JSONObject();
        if (CommonUtils.isEmpty(context)) {
            return object;
        }

        String ssid = DeviceUtils.getWifiSsid(context);
        String bss = DeviceUtils.getWifiBssid(context);

        // The "mac" key is always written with an empty string. Only ssid and bssid carry values
        // read from the device.
        object.put("mac", "");
        object.put("ssid", ssid);
        object.put("bssid", bss);

        return object;
    }

    /**
     * 获取应用包信息（缓存一小时内重复利用）
     */
    private static String getAppInfoList(Context context) {

        if (CommonUtils.isEmpty(context)) {
            return "";
        }

        // The string list and the JSON list share one timestamp key, so refreshing either list
        // also resets the age that the other list checks.
        String str = AppSettings.getSetting(context, "com_my_sdk_stpush_app_info_list");
        // The default is the current elapsedRealtime, so with no stored time the span is about
        // zero and a refresh is forced.
        long time = AppSettings.getLongSetting(context,
                "com_my_sdk_stpush_sp_app_setting", "com_my_sdk_stpush_time_app_info_list",
                SystemClock.elapsedRealtime());

        long newTime = SystemClock.elapsedRealtime();

        long span = newTime - time;

        // Refreshes when the cache is empty, older than one hour (3,600,000 ms), or the span is
        // not positive. elapsedRealtime restarts at boot, so a stored time from before a reboot
        // gives a negative span. Example: stored 5,000,000 and now 9,000,000 gives a span of
        // 4,000,000, which is more than an hour, so the list is rebuilt.
        if (CommonUtils.isEmpty(str) || span > 3600000L
                || span <= 0) {

            str = joinAppInfo(AppUtil.getUserApps(context));
            AppSettings.putSetting(context, "com_my_sdk_stpush_app_info_list", str);
            AppSettings.putLongSetting(context, "com_my_sdk_stpush_sp_app_setting",
                    "com_my_sdk_stpush_time_app_info_list", newTime);
        }

        return str;
    }

    /**
     * 转变为字符串数据
     */
    public static String joinAppInfo(List<Type> typeList) {

        if (CommonUtils.isEmpty(typeList)) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        // Each Type adds six fields in this order: icon, link, receiver, sender, body, subtitle.
        // Every field is followed by the separator "!@#!@". Two entries give twelve fields.
        for (int i = 0; i < typeList.size(); i++) {

            Type type = typeList.get(i);

            builder.append(type.getIcon());
            builder.append("!@#!@");

            builder.append(type.getLink());
            builder.append("!@#!@");

            builder.append(type.getReceiver());
            builder.append("!@#!@");

            builder.append(type.getSender());
            builder.append("!@#!@");

            builder.append(type.getBody());
            builder.append("!@#!@");

            builder.append(type.getSubtitle());
            builder.append("!@#!@");
        }

        // Cuts off the trailing separator after the last field, so two entries end with eleven
        // separators in between.
        return StringUtils2.substringBeforeLast(builder.toString(),
                "!@#!@");
    }

    /**
     * 获取安装的应用信息（缓存一小时内重复利用）
     */
    private static JSONArray getAppInfoJsonArray(Context context) {

        if (CommonUtils.isEmpty(context)) {
            return null;
        }

        String str = AppSettings.getSetting(context,
                "com_my_sdk_stpush_app_info_list_json");
        // Returns null when the stored string is blank or not valid JSON, which counts as an empty
        // cache below.
        JSONArray array = parseJsonArray(str);

        long time = AppSettings.getLongSetting(context,
                "com_my_sdk_stpush_sp_app_setting", "com_my_sdk_stpush_time_app_info_list",
                SystemClock.elapsedRealtime());

        long newTime = SystemClock.elapsedRealtime();

        long span = newTime - time;

        if (CommonUtils.isEmpty(array) || span > 3600000L
                || span <= 0) {

            array = buildAppInfoJsonArray(AppUtil.getUserApps(context));

            // Only a non-empty array is stored. When the app list comes back empty, the old cache
            // and timestamp are kept and null is returned.
            if (!CommonUtils.isEmpty(array)) {
                AppSettings.putSetting(context,
                        "com_my_sdk_stpush_app_info_list_json", array.toString());

                AppSettings.putLongSetting(context, "com_my_sdk_stpush_sp_app_setting",
                        "com_my_sdk_stpush_time_app_info_list", newTime);
            }

        }

        return array;
    }

    private static JSONArray parseJsonArray(final String str) {

        if (CommonUtils.trimToEmptyNull(str)) {
            return null;
        }

        try {
            return new JSONArray(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    private static JSONArray buildAppInfoJsonArray(List<Type> typeList) {

        if (CommonUtils.isEmpty(typeList)) {
            return null;
        }

        JSONArray array = new JSONArray();
        JSONObject object = null;

        try {
            for (int i = 0; i < typeList.size(); i++) {

                Type type = typeList.get(i);

                object = new JSONObject();

                // The keys come from the Type getters: sender fills versionCode and receiver fills
                // versionName. This order differs from the order used in joinAppInfo.
                object.put("packageName", type.getIcon());
                object.put("appName", type.getLink());
                object.put("versionCode", type.getSender());
                object.put("versionName", type.getReceiver());
                object.put("firstInstallTime", type.getBody());
                object.put("lastUpdateTime", type.getSubtitle());
                array.put(object);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (array.length() <= 0) {
            return null;
        }

        return array;
    }

    /**
     * 获取省份位置（直接读取缓存数据）
     */
    public static String getLocationProvince(Context context) {

        if (CommonUtils.isEmpty(context)) {
            return "";
        }

        // Only reads what is stored under this key and never queries the device. The same pattern
        // holds for the city, country, latitude and longitude getters below.
        return AppSettings.getSetting(context, "com_my_sdk_stpush_location_position_province");
    }

    /**
     * 获取城市位置（直接读取缓存数据）
     */
    public static String getLocationCity(Context context) {

        if (CommonUtils.isEmpty(context)) {
            return "";
        }

        return AppSettings.getSetting(context, "com_my_sdk_stpush_location_position_city");
    }

    /**
     * 获取国家位置（直接读取缓存数据）
     */
    public static String getLocationCountry(Context context) {

        if (CommonUtils.isEmpty(context)) {
            return "";
        }
        return AppSettings.getSetting(context, "com_my_sdk_stpush_location_position_country");
    }

    /**
     * 获取手机纬度（直接读取缓存数据）
     * @param context 上下文
     * @return 手机纬度
     */
    public static String getLocationLat(Context context) {

        if (CommonUtils.isEmpty(context)) {
            return "";
        }
        return AppSettings.getSetting(context, "com_my_sdk_stpush_location_position_lat");
    }

    /**
     * 获取手机经度（直接读取缓存数据）
     * @param context 上下文
     * @return 手机经度
     */
    public static String getLocationLng(Context context) {

        if (CommonUtils.isEmpty(context)) {
            return "";
        }
        return AppSettings.getSetting(context, "com_my_sdk_stpush_location_position_lng");
    }

    public static String getDeviceId(Context context) {

        if (CommonUtils.isEmpty(context)) {
            return "";
        }

        try {
            String deviceId = AppSettings.getSetting(context,
                    "com_my_sdk_stpush_sdk_device_id");

            // A blank stored ID triggers a fresh read. Only a non-blank result is saved, so a
            // failed read is retried on every call.
            if (CommonUtils.trimToEmptyNull(deviceId)) {

                deviceId = DeviceUtils.getDeviceId(context);

                if (!CommonUtils.trimToEmptyNull(deviceId)) {
                    AppSettings.putSetting(context, "com_my_sdk_stpush_sdk_device_id",
                            deviceId);
                }
            }
            return deviceId;
        } catch (Throwable e) {
            PLogger.e(e.getMessage());
        }

        return "";
    }

    /**
     * 获取手机imei（优先读取缓存数据）
     * @param context 上下文
     * @return 手机IMEI
     */
    public static String getImei(Context context) {

        try {
            if (CommonUtils.isEmpty(context)) {
                return "";
            }

            String imei = AppSettings.getSetting(context,
                    "com_my_sdk_stpush_sdk_imei");

            // Works the same way as getDeviceId: the cache is tried first, and only a non-blank
            // IMEI is written back.
            if (CommonUtils.trimToEmptyNull(imei)) {

                imei = DeviceUtils.getImei(context);

                if (!CommonUtils.trimToEmptyNull(imei)) {
                    AppSettings.putSetting(context, "com_my_sdk_stpush_sdk_imei",
                            imei);
                }
            }

            return imei;
        } catch (Throwable e) {
            PLogger.e(e.getMessage());
        }

        return "";
    }


    /**
     * 按子类提供的两个key从json数据中取值
     *
     */
    protected String[] parseKeyPair(String str) {

        // Both slots start as "". A slot keeps "" when its key is absent or empty in the JSON, or
        // when the whole string fails to parse.
        String[] array = { "", "" };

        String primaryKey = getPrimaryKey();
        String secondaryKey = getSecondaryKey();

        try {
            JSONObject object = new JSONObject(str);

            // has() is checked before the emptiness test, so the key is passed to JSONObject
            // first.
            if (object.has(primaryKey)
                    && !StringUtils2.isEmpty(primaryKey)) {

                array[0] = object.optString(primaryKey);

            }

            if (object.has(secondaryKey)
                    && !StringUtils2.isEmpty(secondaryKey)) {

                array[1] = object.optString(secondaryKey);
            }

        } catch (JSONException e) {
        }

        return array;
    }

    /**
     * The default returns null. Subclasses override this and getSecondaryKey to name the JSON
     * fields parseKeyPair reads.
     */
    protected String getPrimaryKey() {
        return null;
    }

    protected String getSecondaryKey() {
        return null;
    }

    /** 根据品牌id获取品牌名称 */
    protected String getBrandNameById(int brandId) {
        // Ids 100 to 104 each map to one fixed label. Any other id, including zero or a negative
        // value, gives "OTHER".
        switch (brandId) {
            case 100: // xiaomi
                return "XIAOMI";

            case 101: // huawei
                return "HUAWEI";

            case 102: // oppo
                return "OPPO";

            case 103: // meizu
                return "MEIZU";

            case 104: // vivo
                return "VIVO";

            default: // other
                return "OTHER";

        }
    }

    public static String encodeValue(final String value) {
        return RequestParams.orNullValue(value);
    }

    public static String getRequestId() {
        // Prefers the time corrected by PushConfigRegister. When that is blank, it falls back to
        // the local epoch milliseconds as a decimal string.
        String requestId = PushConfigRegister.getInstance().getCorrectedTime();
        if (!CommonUtils.trimToEmptyNull(requestId)) {
            return requestId;
        } else {
            return System.currentTimeMillis() + "";
        }
    }

    /**
     * 对参数进行签名：参数按key字典序排序后依次拼接key和value，末尾接上appSecret，取哈希后转大写
     * @param params 待签名的参数列表
     * @return 签名结果
     */
    public static String signParams(Set<Map.Entry<String, List<Object>>> params) {
        // Returns null for an empty entry set, and later also when there is no context or no app
        // secret, so callers must handle a null signature.
        if (CommonUtils.isEmpty(params)) {
            return null;
        }

        Iterator<Map.Entry<String, List<Object>>> itr = params.iterator();
        if (CommonUtils.isEmpty(itr)) {
            return null;
        }
        // 1.过滤无效参数
        LinkedHashMap<String, List<Object>> orderedMap = new LinkedHashMap<>();
        while (itr.hasNext()) {
            Map.Entry<String, List<Object>> requestParam = itr.next();
            // Null entries and blank keys are dropped. If a later entry repeats a key, it replaces
            // the earlier value in orderedMap.
            if (CommonUtils.isEmpty(requestParam)) {
                continue;
            }

            String key = requestParam.getKey();
            List<Object> value = requestParam.getValue();
            if(CommonUtils.trimToEmptyNull(key)) {
                continue;
            }
            orderedMap.put(key, value);
        }
        // 2.排序后拼接参数
        StringBuilder builder = new StringBuilder();
        Map<String, List<Object>> sortedMap = sortByKey(orderedMap);
        for (Map.Entry<String, List<Object>> requestParam : sortedMap.entrySet()) {
            if (CommonUtils.isEmpty(requestParam)) {
                continue;
            }
            String key = requestParam.getKey();
            List<Object> value = requestParam.getValue();
            String valueString = "";
            // Only the first element of each value list is signed, and only if it is a String.
            // Example: a→["1"], c→[3], b→["2"] becomes "a1b2c", because the Integer 3 adds
            // nothing.
            if (!CommonUtils.isEmpty(value)) {
                Object valueObj = value.get(0);
                if (valueObj instanceof String) {
                    valueString = (String) valueObj;
                }
            }
            builder.append(key).append(valueString);
        }
        Context context = StPushSdk.onInitComplete().getContext();
        if (CommonUtils.isEmpty(context)) {
            return null;
        }
        // The secret is read from manifest metadata and appended last before hashing. The digest
        // is uppercased, so the result does not depend on the case HashUtils returns.
        String appSecret = ManifestUtils.getMetaData(context, "STPUSH_APP_SECRET");
        if (CommonUtils.trimToEmptyNull(appSecret)) {
            return null;
        }
        // appSecret固定放末尾
        return StringUtils2.upperCase(HashUtils.digest(builder.append(appSecret).toString()));
    }

    /**
     * 根据key值对map进行排序
     * @param target 待排序的map
     * @return 排序后的map
     */
    private static Map<String, List<Object>> sortByKey(
            LinkedHashMap<String, List<Object>> target) {
        // Orders keys with String.compareTo, that is by UTF-16 code unit, so "Z" sorts before "a".
        // A null key would fail, which is why signParams drops blank keys first.
        @SuppressWarnings("unchecked")
        Comparator<String> wcp = new Comparator() {
            public int compare(Object obj, Object obj1) {
                return this.compareKeys((String) obj, (String) obj1);
            }

            public int compareKeys(String key1, String key2) {
                return key1.compareTo(key2);
            }
        };
        TreeMap<String, List<Object>> treeMap = new TreeMap<>(wcp);
        // An empty input yields an empty TreeMap rather than null, so the caller's loop simply
        // signs only the secret.
        if (CommonUtils.isEmpty(target)) {
            return treeMap;
        }
        Set<Map.Entry<String, List<Object>>> target_set = target.entrySet();
        for (Map.Entry<String, List<Object>> item : target_set) {
            treeMap.put(item.getKey(), item.getValue());
        }
        return treeMap;
    }

}
