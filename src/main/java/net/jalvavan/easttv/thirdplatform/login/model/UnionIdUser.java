package net.jalvavan.easttv.thirdplatform.login.model;

/**
 * A WeChat user, who also has the union id shared by the developer's apps.
 */
public class UnionIdUser extends PlatformUser {

    private String unionId;

    public UnionIdUser(String openId, String unionId, String nickname, int sex, String figureUrl) {
        super(openId, nickname, sex, figureUrl);
        this.unionId = unionId;
    }

    public String getUnionId() {
        return unionId;
    }
}
