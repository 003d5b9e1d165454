package net.jalvavan.easttv.thirdplatform.login.model;

import net.jalvavan.easttv.thirdplatform.login.info.ThirdUserInfo;

/**
 * A platform's user: open id, nickname, sex (1 male, 2 female, 0 unknown) and avatar URL.
 */
public class PlatformUser implements ThirdUserInfo {

    private String openId;
    private String nickname;
    private int sex;
    private String figureUrl;

    public PlatformUser(String openId, String nickname, int sex, String figureUrl) {
        this.openId = openId;
        this.nickname = nickname;
        this.sex = sex;
        this.figureUrl = figureUrl;
    }

    @Override
    public String getOpenId() {
        return openId;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getFigureUrl() {
        return figureUrl;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{openId=" + openId + ", nickname=" + nickname + ", sex=" + sex + '}';
    }
}
