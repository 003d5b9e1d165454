package com.xm.xmcommon.interfaces;

/**
 * 调用者实现登录、重新登录（token失效）、验证手机等回调
 */
public interface ILoginCallback {
    // 登录、重新登录
    void login();

    // 比如token失效,重新登录
    void autoLogin();

    // 绑定手机号码
    void bindMobile();

    // 绑定微信
    void bindWeiXin();

    // 退出登录
    void loginOut();

    // 游客登录
    void visitorLogin();
}
