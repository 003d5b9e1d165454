/*
 * Supplies user identity values through the IXMCustomParams interface by reading them from the
 * UserManager singleton on every call. Results therefore reflect the current login state rather
 * than a snapshot taken earlier.
 */
package com.lannonex.assassin.common.params;

import com.renveza.common.event.EventBus;
import com.lannonex.assassin.manager.UserManager;
import com.xm.xmcommon.interfaces.IXMCustomParams;

import java.util.Map;

public class UserParams implements IXMCustomParams {

    @Override
    public String getLoginToken() {
        return UserManager.getInstance().getToken();
    }

    @Override
    public String getAccid() {
        return UserManager.getInstance().getAccid();
    }

    @Override
    public String getMuid() {
        return UserManager.getInstance().getMuid();
    }

    @Override
    public boolean isVisitor() {
        // A visitor is a user logged in through the platform who has no binding type attached.
        return UserManager.getInstance().isPlatformLogin() && !UserManager.getInstance().hasBindingType();
    }

    @Override
    public String getMobile() {
        return UserManager.getInstance().getMobile();
    }

    @Override
    public String getSex() {
        return UserManager.getInstance().getSex();
    }

    @Override
    public String getBirthday() {
        // Birthday is always reported as an empty string.
        return "";
    }

    @Override
    public String getRegisterTime() {
        return UserManager.getInstance().getCreateTime();
    }

    @Override
    public String getUserType() {
        return UserManager.getInstance().getUserPlatform();
    }

    @Override
    public Map<String, String> getExtraUserInfoMap() {
        // The map is loaded first and an event is posted on the EventBus before returning, so
        // subscribers are notified each time this map is requested.
        Map<String, String> userInfoMap = UserManager.getInstance().loadStoredMap();
        EventBus.getInstance().post(14);
        return userInfoMap;
    }
}
