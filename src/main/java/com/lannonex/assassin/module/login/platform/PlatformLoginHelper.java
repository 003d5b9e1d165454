/*
 * Wraps ThirdPlatformManager.login for a single platform and converts the returned
 * PlatformUserInfo into the app's LoginInfo before calling back. ThirdPlatformManager.release runs
 * before each login and again in each of the three listener callbacks. A null context returns at
 * once without any callback.
 */
package com.lannonex.assassin.module.login.platform;

import android.content.Context;

import com.lannonex.assassin.module.login.bean.LoginInfo;
import com.lannonex.assassin.util.AppUtils;

import net.jalvavan.easttv.thirdplatform.ThirdPlatformManager;
import net.jalvavan.easttv.thirdplatform.login.ALoginPlatform;
import net.jalvavan.easttv.thirdplatform.login.LoginResult;
import net.jalvavan.easttv.thirdplatform.login.OnLoginListener;
import net.jalvavan.easttv.thirdplatform.login.bean.PlatformUserInfo;
import net.jalvavan.easttv.thirdplatform.login.bean.WechatUserInfo;

public class PlatformLoginHelper {

    /**
     * Gender codes read from PlatformUserInfo.getSex; LoginInfo gets the same value for these
     * three, and any other code maps to 0.
     */
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;
    public static final int GENDER_UNKNOWN = 0;

    public interface PlatformAuthCallback<T> {

        void onSuccess(T loginInfo);

        void onError(int code, String msg);

        void onCancel();
    }

    public static <T> void loginWithPlatform(Context context, @ALoginPlatform int platform,
                                             PlatformAuthCallback<T> callback) {
        if (AppUtils.isNull(context)
                || AppUtils.isNull(platform)) {
            return;
        }

        ThirdPlatformManager.release();
        ThirdPlatformManager.login(context, platform, new OnLoginListener() {
            @Override
            public void onComplete(LoginResult loginResult) {
                ThirdPlatformManager.release();
                PlatformUserInfo loginInfo = loginResult.getUserInfo();
                // deliverLoginInfo returns without calling back when the user info or the callback
                // is null.
                deliverLoginInfo(platform, loginInfo, callback);
            }

            @Override
            public void onError(Exception e) {
                ThirdPlatformManager.release();
                // Any exception maps to code -1 with its message, which can be null.
                callback.onError(-1, e.getMessage());
            }

            @Override
            public void onCancel() {
                ThirdPlatformManager.release();
                // 取消
                callback.onCancel();
            }
        });
    }

    private static <T> void deliverLoginInfo(@ALoginPlatform int platform,
                                             PlatformUserInfo sourceLoginInfo, PlatformAuthCallback<T> callback) {
        if (AppUtils.isNull(platform)
                || AppUtils.isNull(sourceLoginInfo)
                || AppUtils.isNull(callback)) {
            return;
        }

        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setNickname(sourceLoginInfo.getNickname());
        int gender = sourceLoginInfo.getSex();
        // Example: sex 2 gives 2, sex 1 gives 1, and 0 or any other value such as 5 gives 0.
        switch (gender) {
            case GENDER_FEMALE:
                loginInfo.setSex(2);
                break;
            case GENDER_MALE:
                loginInfo.setSex(1);
                break;
            case GENDER_UNKNOWN:
            default:
                loginInfo.setSex(0);
                break;
        }
        loginInfo.setFigureurl(sourceLoginInfo.getAvatarUrl());

        // Only WechatUserInfo carries a union id; other platform info types leave it null.
        String unionId = sourceLoginInfo instanceof WechatUserInfo
                ? ((WechatUserInfo) sourceLoginInfo).getUnionId() : null;
        loginInfo.setOpenId(sourceLoginInfo.getOpenId());
        loginInfo.setUnionid(unionId);
        // Unchecked cast: T must be LoginInfo, as in ThirdPartyLoginHelper; any other T fails with
        // a ClassCastException where the caller uses the value.
        callback.onSuccess((T) loginInfo);
    }
}
