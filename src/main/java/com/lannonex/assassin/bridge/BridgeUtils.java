/*
 * Provides static helpers for the JavaScript bridge. One is a reflection test that decides whether
 * a method may be called from script. The other two map the current user's login platform to codes
 * sent over the bridge. Both mappings read the user from UserManager on every call and return "0"
 * when nobody is logged in.
 */
package com.lannonex.assassin.bridge;

import android.webkit.JavascriptInterface;

import com.lannonex.assassin.manager.UserManager;
import com.lannonex.assassin.module.login.bean.User;
import com.lannonex.assassin.util.StringUtils2;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class BridgeUtils {

    public static boolean isValidJsInterface(Method method) {
        if (method == null) {
            return false;
        }
        JavascriptInterface annotation = method.getAnnotation(JavascriptInterface.class);
        if (annotation == null) {
            return false;
        }

        int modifiers = method.getModifiers();
        if ((modifiers & Modifier.PUBLIC) == 0) {
            return false;
        }
        /** 排除 static(0x8) 与 abstract(0x400) 方法 **/
        if ((modifiers & 0x408) != 0) {
            return false;
        }
        Class<?>[] paramTypes = method.getParameterTypes();
        return paramTypes.length == 2;
    }

    /**
     * 获取用户登录平台标识
     *
     * @return
     */
    public static String getPlatformFlag() {
        User user = UserManager.getInstance().getCurrentUser();
        if (user == null) {
            return "0";
        }
        // Platform "0" gives "2"; any other platform value gives "1".
        if (StringUtils2.isEqual((CharSequence) "0", (CharSequence) user.getmUserPlatform())) {
            return "2";
        }
        return "1";
    }

    /**
     * 获取用户登录的平台编码
     *
     * @return
     */
    public static String getPlatformCode() {
        User user = UserManager.getInstance().getCurrentUser();
        if (user == null) {
            return "0";
        }
        // For example, platform "1" maps to "11", while an unknown value such as "5" falls through
        // to "0", the same code returned when there is no user.
        switch (user.getmUserPlatform()) {
            case "0":
                return "2";
            case "1":
                return "11";
            case "2":
                return "12";
            default:
                return "0";
        }
    }
}
