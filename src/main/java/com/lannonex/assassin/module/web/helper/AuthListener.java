/*
 * Turns the result of a third-party login into a page response: a non-blank code is sent as a map
 * under "code", while a blank or null code, or any string-result callback, is reported as a plain
 * error.
 */
package com.lannonex.assassin.module.web.helper;

import com.lannonex.assassin.ui.GuardedCallback;

import app.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

class AuthListener extends GuardedCallback {
    final AuthTask outer;

    AuthListener(AuthTask outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void onResult(Object a, Object b) {
        // Both arguments are cast to String before the code is checked.
        handleCode((String) a, (String) b);
    }

    public void handleCode(String code, String state) {
        if (CommonUtils.isBlankOrNullText(code)) {
            outer.jsApi.callError(outer.callback);
            return;
        }
        Map map = new HashMap();
        map.put("code", code);
        outer.jsApi.callSuccess(map, outer.callback);
    }

    @Override
    public void onStringResult(String a, String b) {
        outer.jsApi.callError(outer.callback);
    }
}
