/*
 * Entry points for activity logging: a string map or explicit fields are forwarded to
 * ActivityLogReporter, and any exception from the logger is swallowed.
 */
package com.lannonex.assassin.manager.activity;

import com.lannonex.assassin.manager.activity.log.ActivityLogReporter;
import com.lannonex.assassin.util.AppUtils;

import java.util.Map;

/**
 * 活动上报
 */
public class ActivityReporter {

    /**
     * 活动日志上报
     */
    public static boolean reportFromMap(Map<String, String> map) {

        if (AppUtils.isEmpty(map)) return false;

        String act_id = map.get(ActivityParams.actId);
        String sub_act_id = map.get(ActivityParams.subActId);
        String material_id = map.get(ActivityParams.materialId);
        String params_type = map.get(ActivityParams.type);

        // Rejected only when all four values are invalid; if any one is usable, the report goes
        // out with the other values passed as they are, possibly null.
        if (AppUtils.isInvalidString(act_id)
                && AppUtils.isInvalidString(sub_act_id)
                && AppUtils.isInvalidString(material_id)
                && AppUtils.isInvalidString(params_type)) return false;

        reportActivity(act_id, sub_act_id, material_id, params_type);
        return true;
    }

    /**
     * 活动自定义日志上报
     *
     * @param actName    活动名字
     * @param subAct        活动子ID，子活动id
     * @param materialId
     * @param name          行为类型
     */
    public static void reportActivity(String actName, String subAct, String materialId, String name) {

        // Exceptions from the logger are discarded, so callers get no signal that a report failed.
        try {
            ActivityLogReporter.getInstance().reportActivityLog2(actName, subAct, materialId, name);
        } catch (Exception e) {
        }

    }

    public static void reportMaterial(String actName, String materialId, String name) {
        // The material ID is sent as both the sub-activity ID and the material ID.
        reportActivity(actName, materialId, materialId, name);
    }
}
