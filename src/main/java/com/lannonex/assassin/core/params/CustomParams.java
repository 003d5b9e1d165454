/*
 * Supplies user fields to the IXMCustomParams interface, reading most of them from the UserSession
 * singleton at call time. getExtraUserInfoMap also adds app state and the game resource version,
 * saves the sectName entry through AppPrefs and posts an EventBus event on each call. getBirthday
 * returns an empty string and getPlatformId returns null.
 */
package com.lannonex.assassin.core.params;

import com.renveza.common.event.EventBus;
import com.lannonex.assassin.module.resdownload.helper.ResManager;
import com.lannonex.assassin.session.UserSession;
import com.lannonex.assassin.util.AppPrefs;
import com.xm.xmcommon.interfaces.IXMCustomParams;

import java.util.HashMap;
import java.util.Map;

public class CustomParams implements IXMCustomParams {


    @Override
    public String getAccid() {
        return UserSession.getInstance().getAccid();
    }

    /**
     * 用户信息
     * currentAppStatus  1是,0否
     * gamever  game资源版本号
     */
    @Override
    public Map<String, String> getExtraUserInfoMap() {
        Map<String, String> map = UserSession.getInstance().getExtraParams();
        // A missing map is replaced with a new one so the two fixed keys can still be added.
        if (map == null) {
            map = new HashMap<>();
        }
        // Set to "1" when AppPrefs reports current app state, otherwise to "0".
        map.put("currentAppStatus", AppPrefs.hasCurrentAppState() ? "1" : "0");
        map.put("gamever", ResManager.getInstance().getVersion());
        // If sectName is absent, null is passed to saveGameZone.
        String gameZone = map.get("sectName");
        AppPrefs.saveGameZone(gameZone);
        // Posted every time the map is built, after the game zone has been saved.
        EventBus.getInstance().postEvent(14);
        return map;
    }

    @Override
    public String getLoginToken() {
        return UserSession.getInstance().getToken();
    }

    @Override
    public String getMobile() {
        return UserSession.getInstance().getMobile();
    }


    @Override
    public String getMuid() {
        return UserSession.getInstance().getMuid();
    }

    @Override
    public String getRegisterTime() {
        return UserSession.getInstance().getCreateTime();
    }

    @Override
    public String getSex() {
        return UserSession.getInstance().getSex();
    }


    @Override
    public String getUserType() {
        String type = UserSession.getInstance().getPlatformRaw();
        return type;
    }

    @Override
    public boolean isVisitor() {
        // A visitor is a guest without verified information; a guest with verified information
        // does not count as a visitor.
        return UserSession.getInstance().isGuest()
                &&!UserSession.getInstance().hasVerifiedInfo();
    }
    @Override
    public String getBirthday() {
        return "";
    }



    @Override
    public String getPlatformId() {
        return null;
    }


}
