package com.lannonex.assassin.activitylog;

import com.lannonex.assassin.activitylog.report.ActivityLogApi;
import com.lannonex.assassin.util.DeviceUtils;

import java.util.Map;

public class ActivityLogHelper {

    public static boolean reportIfValid(Map<String, String> parseRawStringMap) {
        if (DeviceUtils.isEmptyMap(parseRawStringMap)) return false;
        String actId = parseRawStringMap.get(ActivityLogKeys.ACT_ID);
        String subActId = parseRawStringMap.get(ActivityLogKeys.SUB_ACT_ID);
        String materialId = parseRawStringMap.get(ActivityLogKeys.MATERIAL_ID);
        String type = parseRawStringMap.get(ActivityLogKeys.TYPE);
        if (!DeviceUtils.isBlankOrNull(actId) || !DeviceUtils.isBlankOrNull(subActId)
                || !DeviceUtils.isBlankOrNull(materialId) || !DeviceUtils.isBlankOrNull(type)) {
            report(actId, subActId, materialId, type);
            return true;
        }
        return false;
    }

    public static void report(String actId, String subActId, String type) {
        report(actId, subActId, subActId, type);
    }

    public static void report(String actId, String subActId, String materialId, String type) {
        try {
            ActivityLogApi.getInstance().reportActivity(actId, subActId, materialId, type);
        } catch (Exception ignored) {
        }
    }
}
