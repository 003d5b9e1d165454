package com.sh.sdk.shareinstall.autologin.listener;

public interface AvoidPwdLoginInitListener {

    void onInitSuccess();

    void onInitError(String error);
}
