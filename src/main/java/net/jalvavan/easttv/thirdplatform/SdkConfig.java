package net.jalvavan.easttv.thirdplatform;

/**
 * The library's settings: the WeChat and QQ app ids, the WeChat secret and universal link, the
 * debug flag, and the share builder whose label titles the system chooser. The host fills
 * getInstance() and hands it to ThirdPlatformManager.init; getConfig() is the one in force.
 */
public class SdkConfig {

    private static SdkConfig instance;

    static SdkConfig config;

    private static final ShareBuilder<Object> shareBuilder = new ShareBuilder<Object>() {
    };

    private String wxAppId;
    private String wxAppSecret;
    private String universalLink;
    private String qqAppId;
    private boolean debug;

    public static synchronized SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    public static SdkConfig getConfig() {
        return config != null ? config : getInstance();
    }

    public static ShareBuilder getShareBuilder() {
        return shareBuilder;
    }

    public SdkConfig setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
        return this;
    }

    public SdkConfig setWxAppSecret(String wxAppSecret) {
        this.wxAppSecret = wxAppSecret;
        return this;
    }

    public SdkConfig setUniversalLink(String universalLink) {
        this.universalLink = universalLink;
        return this;
    }

    public SdkConfig setQQAppId(String qqAppId) {
        this.qqAppId = qqAppId;
        return this;
    }

    public SdkConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public String getWeChatAppId() {
        return wxAppId;
    }

    public String getWxAppSecret() {
        return wxAppSecret;
    }

    public String getUniversalLink() {
        return universalLink;
    }

    public String getQQAppId() {
        return qqAppId;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getShareTitle() {
        return shareBuilder.getLabel();
    }
}
