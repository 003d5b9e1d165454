package com.xm.xmlog.bean;

/**
 * The app's own fields of a custom install log.
 */
public class XMCustomInstallParamBean {

    private String isreturn;

    public String getIsreturn() {
        return isreturn;
    }

    public void setIsreturn(String isreturn) {
        this.isreturn = isreturn;
    }
}
