package com.sh.sdk.shareinstall.autologin.listener;

public interface AvoidPwdLoginStatusCallBack {

    void callBack(boolean isInitSuccess, boolean isPreGetNumberSuccess, String operatorType);
}
