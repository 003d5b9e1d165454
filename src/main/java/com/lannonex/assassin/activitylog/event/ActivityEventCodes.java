package com.lannonex.assassin.activitylog.event;

/**
 * 活动日志事件类型
 */
public interface ActivityEventCodes {

    //触达
    String SHOW = "show";
    //点击
    String CLICK = "click";
    //关闭
    String CLOSE = "close";
    String CKCS_10001 = "ckcs_10001";
    String CKCS_10002 = "ckcs_10002";
    String CKCS_10003 = "ckcs_10003";
    String CKCS_10004 = "ckcs_10004";
    String CKCS_10005 = "ckcs_10005";
    String CKCS_20001 = "ckcs_20001";
    String CKCS_20002 = "ckcs_20002";
    String CKCS_20003 = "ckcs_20003";
    String CKCS_260000 = "ckcs_260000";
    String CKCS_260001 = "ckcs_260001";
    String CKCS_260002 = "ckcs_260002";
    String CKCS_300001 = "ckcs_300001";

    String CKCS_900001 = "ckcs_900001";
    String CKCS_900002 = "ckcs_900002";
    String CKCS_900003 = "ckcs_900003";

    String CKCS_4000002 = "ckcs_4000002";
}
