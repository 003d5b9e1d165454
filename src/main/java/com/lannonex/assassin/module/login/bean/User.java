package com.lannonex.assassin.module.login.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The account the server returns from each login: ids, token, real-name state and one InfoBean
 * per bound login type (usertype "0" device, "1" phone, "2" WeChat).
 */
public class User {

    private String accid;
    private String token;
    private String muid;
    private String mobile;
    private String status;
    private String isadult;
    private String oldAccount;
    private String historyaccid;
    private String historyusertype;
    private String openid;
    private String inviteid;
    private String mUserPlatform;
    private List<InfoBean> info;

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMuid() {
        return muid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsadult() {
        return isadult;
    }

    public void setIsadult(String isadult) {
        this.isadult = isadult;
    }

    public String getOldAccount() {
        return oldAccount;
    }

    public String getHistoryaccid() {
        return historyaccid;
    }

    public String getHistoryusertype() {
        return historyusertype;
    }

    public String getOpenid() {
        return openid;
    }

    public String getInviteid() {
        return inviteid;
    }

    public String getmUserPlatform() {
        return mUserPlatform;
    }

    public void setmUserPlatform(String mUserPlatform) {
        this.mUserPlatform = mUserPlatform;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {
        private String usertype;
        private String accountname;
        private String nickname;
        private String figureurl;
        private int sex;
        @SerializedName("openid")
        private String mOpenid;
        private long createtime;

        public String getUsertype() {
            return usertype;
        }

        public String getAccountname() {
            return accountname;
        }

        public String getNickname() {
            return nickname;
        }

        public String getFigureurl() {
            return figureurl;
        }

        public int getSex() {
            return sex;
        }

        public String getmOpenid() {
            return mOpenid;
        }

        public long getCreatetime() {
            return createtime;
        }
    }
}
