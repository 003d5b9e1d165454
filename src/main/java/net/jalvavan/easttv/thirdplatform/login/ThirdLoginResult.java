package net.jalvavan.easttv.thirdplatform.login;

import net.jalvavan.easttv.thirdplatform.login.info.ThirdUserInfo;
import net.jalvavan.easttv.thirdplatform.login.model.PlatformUser;
import net.jalvavan.easttv.thirdplatform.login.token.LoginToken;

/**
 * The result the handlers deliver; its user is also readable as ThirdUserInfo.
 */
public class ThirdLoginResult extends LoginResult {

    public ThirdLoginResult(@ALoginPlatform int platform, LoginToken token, PlatformUser user) {
        super(platform, token, user);
    }

    public ThirdUserInfo getUserInfo() {
        return getUser();
    }
}
