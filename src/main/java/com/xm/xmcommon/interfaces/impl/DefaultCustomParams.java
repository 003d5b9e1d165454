/*
 * Implements IXMCustomParams with no user data: every string and map getter returns null and
 * isVisitor returns false, so it can be used wherever an implementation is required but no user
 * information exists.
 */
package com.xm.xmcommon.interfaces.impl;

import com.xm.xmcommon.interfaces.IXMCustomParams;

import java.util.Map;

/**
 * 默认空实现
 */
public class DefaultCustomParams implements IXMCustomParams {
    @Override
    public String getAccid() {
        return null;
    }

    @Override
    public String getBirthday() {
        return null;
    }

    /**
     * Returns null rather than an empty map, so callers must check before iterating.
     */
    @Override
    public Map<String, String> getExtraUserInfoMap() {
        return null;
    }

    @Override
    public String getLoginToken() {
        return null;
    }

    @Override
    public String getMobile() {
        return null;
    }

    @Override
    public String getMuid() {
        return null;
    }

    @Override
    public String getRegisterTime() {
        return null;
    }

    @Override
    public String getSex() {
        return null;
    }

    @Override
    public String getUserType() {
        return null;
    }

    @Override
    public boolean isVisitor() {
        return false;
    }
}
