/*
 * Runs a third-party platform login and turns the platform's user into a LoginInfo for the caller.
 * login resets ThirdPlatformManager, starts the platform flow, and resets it again in each
 * outcome; success goes through deliverLoginInfo, which copies nickname, sex, avatar url, open id
 * and union id. Errors reach the callback with code -1 and the exception message.
 */
package com.lannonex.assassin.login.presenter;

import android.content.Context;

import com.lannonex.assassin.module.login.bean.LoginInfo;
import com.lannonex.assassin.util.DeviceUtils;

import net.jalvavan.easttv.thirdplatform.ThirdPlatformManager;
import net.jalvavan.easttv.thirdplatform.login.ALoginPlatform;
import net.jalvavan.easttv.thirdplatform.login.LoginListener;
import net.jalvavan.easttv.thirdplatform.login.LoginResult;
import net.jalvavan.easttv.thirdplatform.login.model.PlatformUser;
import net.jalvavan.easttv.thirdplatform.login.model.UnionIdUser;

public class LoginHelper{

    /**
     * Sex codes stored in LoginInfo; any platform value other than 1 or 2 is mapped to
     * SEX_UNKNOWN.
     */
    public static final int SEX_UNKNOWN    = 0;
    public static final int SEX_MALE       = 1;
    public static final int SEX_FEMALE     = 2;

    public interface LoginCallback<T>{

        void onSuccess(T userInfo);

        void onCancel();

        void onError(int code, String message);

    }


    /**
     * 跳转到第三方登陆
     */
    public static <T> void login(Context context, final
                                 @ALoginPlatform int platform, final LoginCallback<T> callback){
        // A null context or platform returns without calling the callback.
        if (DeviceUtils.isNull(context) || DeviceUtils.isNull(platform)){
            return;
        }

        // Reset runs before starting and again in each listener method, so the manager is reset
        // both before and after every login attempt.
        ThirdPlatformManager.reset();
        ThirdPlatformManager.login(context, platform, new LoginListener() {
            @Override
            public void onComplete(LoginResult loginResult) {
                ThirdPlatformManager.reset();
                PlatformUser platformUser = loginResult.getUser();
                deliverLoginInfo(platform, platformUser, callback);
            }

            @Override
            public void onError(Exception e) {
                ThirdPlatformManager.reset();
                callback.onError(-1, e.getMessage());
            }

            @Override
            public void onCancel() {
                ThirdPlatformManager.reset();
                callback.onCancel();
            }
        });

    }

    /**
     * Returns silently, with no callback, if the platform user or callback is null. The result is
     * cast unchecked to T, so callers must use LoginInfo or a supertype of it as T.
     */
    private static <T>void deliverLoginInfo(@ALoginPlatform int platform, PlatformUser platformUser, LoginCallback<T> callback){
        if (DeviceUtils.isNull(platform) || DeviceUtils.isNull(platformUser) || DeviceUtils.isNull(callback)){
            return;
        }

        LoginInfo info = new LoginInfo();
        info.setNickname(platformUser.getNickname());
        int sex = platformUser.getSex();
        switch (sex){
            case SEX_MALE:
                info.setSex(SEX_MALE);
                break;
            case SEX_FEMALE:
                info.setSex(SEX_FEMALE);
                break;
            default:
                info.setSex(SEX_UNKNOWN);
                break;
        }

        info.setFigureurl(platformUser.getFigureUrl());
        // Only a UnionIdUser (WeChat) carries a union id; other platform users leave it null.
        String unionId = platformUser instanceof UnionIdUser
                ? ((UnionIdUser) platformUser).getUnionId() : null;

        info.setOpenId(platformUser.getOpenId());
        info.setUnionid(unionId);

        callback.onSuccess((T) info);

    }

}
