package net.jalvavan.easttv.thirdplatform.login;

import net.jalvavan.easttv.thirdplatform.login.model.PlatformUser;
import net.jalvavan.easttv.thirdplatform.login.token.LoginToken;

public class LoginResult {

    private final int platform;
    private final LoginToken token;
    private final PlatformUser user;

    public LoginResult(@ALoginPlatform int platform, LoginToken token, PlatformUser user) {
        this.platform = platform;
        this.token = token;
        this.user = user;
    }

    public int getPlatform() {
        return platform;
    }

    public LoginToken getToken() {
        return token;
    }

    public PlatformUser getUser() {
        return user;
    }

    @Override
    public String toString() {
        return "LoginResult{platform=" + platform + ", user=" + user + '}';
    }
}
