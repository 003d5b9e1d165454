package net.jalvavan.easttv.thirdplatform.login.info;

public interface ThirdUserInfo {

    String getOpenId();
}
