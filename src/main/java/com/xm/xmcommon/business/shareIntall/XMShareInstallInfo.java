/*
 * Serializable bean that holds install information as four string fields: from, an invite code,
 * qqid and installbatchid. Each field has a plain getter and setter with no validation and stays
 * null until it is set.
 */
package com.xm.xmcommon.business.shareIntall;

import java.io.Serializable;

/**
 * 安装信息
 */
public class XMShareInstallInfo implements Serializable {

    private String from;
    private String invite_code; //邀请码
    private String qqid;
    private String installbatchid;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getQqid() {
        return qqid;
    }

    public void setQqid(String qqid) {
        this.qqid = qqid;
    }

    public String getInstallbatchid() {
        return installbatchid;
    }

    public void setInstallbatchid(String installbatchid) {
        this.installbatchid = installbatchid;
    }
}// end class
