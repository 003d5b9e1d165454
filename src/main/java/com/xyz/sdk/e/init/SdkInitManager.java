/*
 * Decides which third-party ad SDKs to initialize and with which app id, then calls the matching
 * SdkInitializer from a fixed table keyed by SDK name. App ids come from a slot config's plans,
 * from a JSON object cached in shared preferences by saveAppIds, or from a caller's map when that
 * cache is empty. Every path ends in initSdks, which ignores keys that have no registered
 * initializer.
 */
package com.xyz.sdk.e.init;

import android.text.TextUtils;

import com.xyz.sdk.ads.CoreShadow;
import com.xyz.sdk.e.common.ISPUtils;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.adapter.dorvevex.DorvevexSdkInitializer;
import com.xyz.sdk.adapter.klevin.KlevinInitializer;
import com.xyz.sdk.mediation.config.Plan;
import com.xyz.sdk.mediation.config.SlotConfig;
import com.xyz.sdk.e.source.baidu.BDInitUtils;
import com.xyz.sdk.e.source.toutiao.CSJInitUtils;
import com.xyz.sdk.ads.source.gdt.GDTInitUtils;
import com.xyz.sdk.e.source.juhe.JHInitUtils;
import com.xyz.sdk.e.source.kuaishou.KSInitUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sdk 初始化管理
 */
public class SdkInitManager {
    /**
     * 上一次保存成功的appId缓存
     */
    private static final String LAST_APP_IDS_KEY = "LAST_SDK_APP_IDS";

    /**
     * 初始化实现列表
     */
    private static Map<String, SdkInitializer> initializers = new HashMap<>();

    /**
     * Obtained once, when the class is initialized, and shared by every method that reads or
     * writes the cache.
     */
    private static ISPUtils spUtils = CM.use(ISPUtils.class);

    static {
        // 头条
        initializers.put("toutiaosdk", new CSJInitUtils());
        // 广点通
        initializers.put("gdtsdk", new GDTInitUtils());
        // 合赞
        initializers.put("dorvevex", new DorvevexSdkInitializer());
        // 快手
        initializers.put("kuaishousdk", new KSInitUtils());
        // 百度
        initializers.put("baidusdk", new BDInitUtils());
        // 聚合
        initializers.put("juhesdk", new JHInitUtils());
        // The map key, not the initializer's class, is what plan ad types and cached keys must
        // equal for initSdks to pick this entry.
        initializers.put("ykysdk", new KlevinInitializer());
    }

    /**
     * 根据 配置计划表 中各广告类型与appId的映射初始化sdk
     */
    public static void initWithPlans(SlotConfig config) {
        if (config == null) {
            return;
        }

        // The first app id seen for each ad type wins: regular plans are read first, then UP
        // plans, then the OCPA plan. For example, plans toutiaosdk A and toutiaosdk B, followed by
        // UP plans toutiaosdk C and gdtsdk D, give toutiaosdk A and gdtsdk D.
        HashMap<String, String> map = new HashMap<>();
        // planList
        if (config.takePlan() != null && !config.takePlan().isEmpty()) {
            // Iterating a copy keeps the loop unaffected by later changes to the config's own
            // list.
            for (Plan plan : new ArrayList<>(config.takePlan())) {
                if (map.containsKey(plan.adType)) {
                    continue;
                }
                map.put(plan.adType, plan.appId);
            }
        }

        // UP商 planList
        if (config.takeUPPlan() != null && !config.takeUPPlan().isEmpty()) {
            for (Plan plan : new ArrayList<>(config.takeUPPlan())) {
                if (map.containsKey(plan.adType)) {
                    continue;
                }
                map.put(plan.adType, plan.appId);
            }
        }

        // OCPA EcpmPlan
        if (config.takeOCPAPlan() != null) {
            final Plan plan = config.takeOCPAPlan();
            if (!map.containsKey(plan.adType)) {
                map.put(plan.adType, plan.appId);
            }
        }

        initSdks(map);
    }

    /**
     * 如果上次保存成功的SharedPreferences缓存为空，则使用参数传过来的map来初始化sdk
     */
    public static void initIfNoCache(Map<String, String> appIdMap) {
        // 先尝试从缓存里头获取
        String json = spUtils.getString(CoreShadow.getInstance().getContext(), LAST_APP_IDS_KEY, "");
        // Any non-empty cached string makes this return, even "{}", so the caller's map is used
        // only when nothing has been saved.
        if (!TextUtils.isEmpty(json)) {
            return;
        }

        if (appIdMap.isEmpty()) {
            return;
        }

        initSdks(appIdMap);
    }

    /**
     * 保存成功的appId列表
     */
    public static void saveAppIds(Map<String, String> appIdMap) {
        // An empty map returns before anything is written, so the previously saved ids stay;
        // otherwise the whole cached object is replaced.
        if (appIdMap.isEmpty()) {
            return;
        }

        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> item : appIdMap.entrySet()) {
            try {
                // A key that fails to go into the JSON is logged and left out, while the other
                // entries are still saved.
                json.put(String.valueOf(item.getKey()), item.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        spUtils.putString(CoreShadow.getInstance().getContext(), LAST_APP_IDS_KEY, json.toString());
    }


    /**
     * 某个类是否可用
     */
    public static boolean isClassAvailable(String className) {
        try {
            // Class.forName also runs the class's static initializers. Only ClassNotFoundException
            // is caught, so linkage or initializer errors still propagate.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static void initFromCache() {
        // 先尝试从缓存里头获取
        String json = spUtils.getString(CoreShadow.getInstance().getContext(), LAST_APP_IDS_KEY, "");
        if (TextUtils.isEmpty(json)) {
            return;
        }

        Map<String, String> appIdMap = parseAppIds(json);
        // Unparseable or empty JSON yields an empty map, so nothing is initialized; after a parse
        // failure, only the entries read before the error are kept.
        if (appIdMap.isEmpty()) {
            return;
        }

        initSdks(appIdMap);
    }

    /**
     * appIds存在缓存sp中，格式如下：<br>
     * xxxSDK: appId1<br>
     * aaaSDK: appId2<br>
     * bbbSDK: appId3
     *
     * @param appIds appIds的json字符串
     * @return appId的map
     */
    private static Map<String, String> parseAppIds(String appIds) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(appIds);
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String appId = json.getString(key);
                map.put(key, appId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 初始化第三方sdk
     *
     * @param appIdMap sdk和appId的映射
     */
    private static void initSdks(Map<String, String> appIdMap) {
        // HashMap iteration order is unspecified, so the SDKs may initialize in any order.
        for (Map.Entry<String, String> entry : appIdMap.entrySet()) {
            if (initializers.containsKey(entry.getKey())) {
                // Each initializer gets the context from CoreShadow and its own app id. Calling
                // initSdks again reaches the initializers again, but the dorvevex one returns
                // early after its first run.
                initializers.get(entry.getKey()).initSdk(CoreShadow.getInstance().getContext(), entry.getValue());
            }
        }
    }

}
