/*
 * Event code constants: the show, click and close action types, plus ckcs codes whose string
 * values are their own names in lower case.
 */
package com.lannonex.assassin.manager.activity.event;

public interface EventCodes {


	String SHOW = "show";//展示, 曝光
	String CLICK = "click";//点击事件
	String CLOSE = "close";//关闭事件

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

}
