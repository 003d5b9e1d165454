package com.xm.xmcommon.function.oaid.bean;

/**
 * An OAID read from a vendor provider.
 */
public class IdentifierInfoBean {

    private String oaid;

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
