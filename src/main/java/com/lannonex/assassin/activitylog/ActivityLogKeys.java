package com.lannonex.assassin.activitylog;

public class ActivityLogKeys {

    public static final String ACT_ID = "act_id";
    public static final String SUB_ACT_ID = "sub_act_id";
    public static final String MATERIAL_ID = "material_id";
    public static final String TYPE = "type";
    public static final String RELATION_ID = "relation_id";
}
