/*
 * Reads and writes the OAID and AAID strings in the XMCommonSpManager store under the keys
 * "key_oaid" and "key_aaid", passing an empty string as the default on reads.
 */
package com.xm.xmcommon.business.mdid;

import com.xm.xmcommon.business.storage.XMCommonSpManager;

public class XMMdidParamUtil {
    public static String getOAID() {
        return XMCommonSpManager.getInstance().getString("key_oaid", "");
    }

    public static String getAAID() {
        return XMCommonSpManager.getInstance().getString("key_aaid", "");
    }

    public static void saveOAID(String oaId) {
        XMCommonSpManager.getInstance().putString("key_oaid", oaId);
    }

    public static void saveAAID(String aaid) {
        XMCommonSpManager.getInstance().putString("key_aaid", aaid);
    }
}
