package com.lannonex.assassin.module.home.bean;

/**
 * 邀请信息：邀请码和来源，随安装参数（ShareInstall）带来。
 */
public class InviteCodeBean {

    private String inviteCode;
    private String from;

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
