/*
 * Maps the device manufacturer reported by the platform to a Chinese display name through a lookup
 * table with lowercase keys, and returns "其他" for an empty or unlisted manufacturer. A single
 * instance is built lazily through a holder class. Its constructor fills the table before
 * getInstance can hand the instance out, so getBrandName always reads a populated map.
 */
package com.my.sdk.stpush.business.statistics.log;

import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 *　Description :　　获取手机制造商品牌名，映射中、英文名称
 */
public class BrandNames {
    private Map<String, String> brandMap = new HashMap<String, String>();

    private BrandNames() {
        initBrands();
    }

    public static BrandNames getInstance() {
        // The holder's static field is created the first time this line runs, and class
        // initialization makes that creation happen once even with concurrent callers.
        return InstanceHolder.instance;
    }

    public String getBrandName() {
        return translateBrand(Build.MANUFACTURER);
    }

    private String translateBrand(String manufacturer) {
        if (brandMap == null) {
            return "其他";
        }

        String cnName;
        if (TextUtils.isEmpty(manufacturer)) {
            cnName = "其他";
        } else if (brandMap.containsKey(manufacturer.toLowerCase())) {
            cnName = brandMap.get(manufacturer.toLowerCase());
        } else {
            cnName = "其他";
        }

        return cnName;
    }

    /**
     * This method is public, but calling it again only puts the same pairs back, so the table's
     * contents stay the same.
     */
    public void initBrands() {
        //常见的
        brandMap.put("samsung", "三星");
        brandMap.put("huawei", "华为");
        brandMap.put("xiaomi", "小米");
        brandMap.put("oneplus", "一加");
        brandMap.put("oppo", "OPPO");
        brandMap.put("gionee", "金立");
        brandMap.put("meizu", "魅族");
        brandMap.put("vivo", "VIVO");
        brandMap.put("zte", "中兴");
        brandMap.put("lenovo", "联想");
        brandMap.put("gome", "国美");
        brandMap.put("motorola", "摩托罗拉");
        brandMap.put("smartisan", "锤子");
        brandMap.put("360", "360");

        //不常见的
        brandMap.put("nokia", "诺基亚");
        brandMap.put("htc", "HTC");
        brandMap.put("lg", "LG");
        brandMap.put("tcl", "TCL");
        brandMap.put("snoy", "索尼");
        brandMap.put("sharp", "夏普");
        brandMap.put("coolpad", "酷派");
    }

    private static class InstanceHolder {
        private static final BrandNames instance = new BrandNames();
    }
}
