package com.lannonex.assassin.manager.activity;

/**
 * Map keys read by ActivityReporter.reportFromMap; they must match the incoming map's keys
 * exactly.
 */
public class ActivityParams {
    public static final String actId = "act_id";//活动名称ID
    public static final String subActId = "sub_act_id";//活动子ID, 子活动ID
    public static final String materialId = "material_id";//素材ID
    public static final String type = "type";//行为类型: show=展示, click=点击, close=关闭
    public static final String relationId = "relation_id";//拓展描述ID
}
