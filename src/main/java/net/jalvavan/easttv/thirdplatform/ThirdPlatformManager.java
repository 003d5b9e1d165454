package net.jalvavan.easttv.thirdplatform;

import android.content.Context;

import net.jalvavan.easttv.thirdplatform.login.ALoginPlatform;
import net.jalvavan.easttv.thirdplatform.login.LoginListener;
import net.jalvavan.easttv.thirdplatform.network.http.HttpRequester;

/**
 * The library's facade: the host configures it once, then logs in through it; shares go through
 * ShareResultHandler.
 */
public class ThirdPlatformManager {

    private static HttpRequester httpRequester;

    public static void init(SdkConfig config, HttpRequester requester) {
        SdkConfig.config = config;
        httpRequester = requester;
    }

    public static HttpRequester getHttpRequester() {
        return httpRequester;
    }

    public static boolean isInstalled(@ALoginPlatform int platform, Context context) {
        return LoginHelper.isPlatformInstalled(platform, context);
    }

    public static void login(Context context, @ALoginPlatform int platform, LoginListener listener) {
        LoginHelper.login(context, platform, listener);
    }

    public static void login(Context context, @ALoginPlatform int platform, boolean fetchUserInfo,
                             boolean fetchCode, LoginListener listener) {
        LoginHelper.login(context, platform, fetchUserInfo, fetchCode, listener);
    }

    /**
     * Drops a pending login.
     */
    public static void reset() {
        LoginHelper.reset();
    }

    /**
     * Drops a pending login and a pending share.
     */
    public static void release() {
        LoginHelper.reset();
        ShareResultHandler.reset();
    }
}
