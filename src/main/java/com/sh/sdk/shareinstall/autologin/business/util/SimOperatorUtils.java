package com.sh.sdk.shareinstall.autologin.business.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimOperatorUtils {

    /**
     * The SIM operator's display name, "" when there is no SIM.
     */
    public static String getOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }
}
