package com.xm.xmlog.bean;

/**
 * The app's own fields of a custom open log.
 */
public class XMCustomOpenParamBean {

    private String openway;
    private String wakeway;
    private String isreturn;

    public String getOpenway() {
        return openway;
    }

    public void setOpenway(String openway) {
        this.openway = openway;
    }

    public String getWakeway() {
        return wakeway;
    }

    public void setWakeway(String wakeway) {
        this.wakeway = wakeway;
    }

    public String getIsreturn() {
        return isreturn;
    }

    public void setIsreturn(String isreturn) {
        this.isreturn = isreturn;
    }
}
