package net.jalvavan.easttv.thirdplatform.login.token;

/**
 * What a platform's authorisation hands back: the access token and the user's ids.
 */
public class LoginToken {

    private final String accessToken;
    private final String openId;
    private final String unionId;
    private final long expiresIn;

    public LoginToken(String accessToken, String openId, String unionId, long expiresIn) {
        this.accessToken = accessToken;
        this.openId = openId;
        this.unionId = unionId;
        this.expiresIn = expiresIn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}
