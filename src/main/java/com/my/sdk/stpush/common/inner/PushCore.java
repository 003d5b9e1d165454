package com.my.sdk.stpush.common.inner;

import android.content.Context;

import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.stpush.common.util.AppSettings;

/**
 * Whether push is on for this app: on until the push switch is set to "0". The service registers
 * on whichever start comes first, which may be the receiver service's before init's, so a switch
 * not yet set counts as on; else that registration's config finds push off and opens no socket.
 */
public final class PushCore {

    private static final PushCore instance = new PushCore();

    private PushCore() {
    }

    public static PushCore getInstance() {
        return instance;
    }

    public boolean isPushEnabled(Context context) {
        if (CommonUtils.isEmpty(context)) {
            return false;
        }
        String pushSwitch = AppSettings.getPushSwitch(context);
        return !"0".equals(pushSwitch);
    }
}
