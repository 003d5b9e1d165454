/*
 * Static helpers for the game bridge: a gate that decides whether a reflected JsApi method may be
 * called from game script, and two lookups that translate the session user's platform field into
 * code strings. Both lookups read UserSession on every call and return "0" when no user is signed
 * in.
 */
package com.lannonex.assassin.game;

import android.webkit.JavascriptInterface;

import com.lannonex.assassin.module.login.bean.User;
import com.lannonex.assassin.session.UserSession;
import com.lannonex.assassin.util.StringUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class JsBridgeUtil {

    public static boolean isValidJsApiMethod(Method method) {
        if (method == null) {
            return false;
        }
        // method must carry the JavascriptInterface annotation
        return method.getAnnotation(JavascriptInterface.class) != null
                // method must be public
                && Modifier.isPublic(method.getModifiers())
                // method must be neither abstract nor static
                && (method.getModifiers() & (Modifier.ABSTRACT | Modifier.STATIC)) == 0
                // first parameter is the argument, second the result callback
                && method.getParameterTypes().length == 2;

    }

    public static String getUserPlatformCode() {
        User user = UserSession.getInstance().getCurrentUser();
        if (user == null) {
            return "0";
        }
        String platform = user.getmUserPlatform();
        // Platform "0" maps to "2", "1" to "11" and "2" to "12"; any other value gives "0".
        switch (platform) {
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

    public static String getLoginTypeCode() {
        User user = UserSession.getInstance().getCurrentUser();
        if (user == null) {
            return "0";
        }
        // Platform "0" gives "2" and any other platform value gives "1".
        if (StringUtils.equals("0", user.getmUserPlatform())) {
            return "2";
        }
        return "1";
    }
}
