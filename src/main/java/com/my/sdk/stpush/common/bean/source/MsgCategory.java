package com.my.sdk.stpush.common.bean.source;

/**
 * 消息分类：
 * <p>
 * ---------------------------------------------------------
 * CATEGORY_NONE                  0       默认值
 * <p>
 * CATEGORY_LOCAL                 1       本地类
 * <p>
 * CATEGORY_REMOTE_BASE           100     远程基类
 * <p>
 * CATEGORY_REMOTE_ACK            101     远程衍生类,ACK消息
 * <p>
 * CATEGORY_REMOTE_FEED           102     远程衍生类
 * <p>
 * CATEGORY_REMOTE_PULSE          103     远程衍生类
 * <p>
 * CATEGORY_REMOTE_ONLINE         104     远程衍生类
 * ===================================================================
 */
public interface MsgCategory {

    /*默认值*/
    int CATEGORY_NONE = 0;

    /*本地类消息*/
    int CATEGORY_LOCAL = 1;

    /*远程类消息基类*/
    int CATEGORY_REMOTE_BASE = 100;

    /*远程类衍生类*/
    int CATEGORY_REMOTE_ACK = CATEGORY_REMOTE_BASE + 1;

    /*远程类衍生类*/
    int CATEGORY_REMOTE_FEED = CATEGORY_REMOTE_BASE + 2;

    /*远程类衍生类*/
    int CATEGORY_REMOTE_PULSE = CATEGORY_REMOTE_BASE + 3;

    /*远程类衍生类*/
    int CATEGORY_REMOTE_ONLINE = CATEGORY_REMOTE_BASE + 4;

}
