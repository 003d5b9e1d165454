/*
 * Keeps a single shared instance of the common module's SharedPreferences manager and names its
 * storage through getSpName.
 */
package com.xm.xmcommon.business.storage;

/**
 * 公共库SharedPreferences统一管理
 */
public class XMCommonSpManager extends XMBaseSpManager {
    private static XMCommonSpManager mInstance;

    public static XMCommonSpManager getInstance() {
        if (mInstance == null) {
            synchronized (XMCommonSpManager.class) {
                // The second null check stops a thread that waited on the lock from creating
                // another instance.
                if (mInstance == null) {
                    mInstance = new XMCommonSpManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    protected String getSpName() {
        return "xm_common_module";
    }
}
