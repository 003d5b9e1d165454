package com.xm.xmcommon.interfaces;

import java.util.Map;

/**
 * 用于外部传入需要的参数
 */
public interface IXMCustomParams {
    //返回自定义值
    Map<String, String> getExtraUserInfoMap();

    //返回自定义token
    String getLoginToken();

    //返回自定义mobile
    String getMobile();

    //返回自定义Muid
    String getMuid();

    //返回自定义Sex
    String getSex();

    //返回自定义注册时间
    String getRegisterTime();

    //返回自定义生日
    String getBirthday();

    //返回自定义Accid
    String getAccid();

    //返回用户类型
    String getUserType();

    //用于判断用户是否是游客
    boolean isVisitor();

    //返回用户的平台id，防沉迷登录时上报
    default String getPlatformId() {
        return null;
    }
}
