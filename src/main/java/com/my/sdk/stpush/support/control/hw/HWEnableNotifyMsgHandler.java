/*
 * Receives the HMS result code for enabling or disabling notification messages and only logs it,
 * with a turnOnPush or turnOffPush label chosen by the constructor flag.
 */
package com.my.sdk.stpush.support.control.hw;

import com.huawei.android.hms.agent.push.handler.EnableReceiveNotifyMsgHandler;
import com.my.sdk.core_framework.log.LogUtils;

public class HWEnableNotifyMsgHandler implements EnableReceiveNotifyMsgHandler {

    private final boolean isEnable;

    public HWEnableNotifyMsgHandler(boolean isEnable) {
        this.isEnable = isEnable;
    }

    @Override
    public void onResult(int rtnCode) {
        LogUtils.e("STLOG_THIRD_PUSH_HW "+(isEnable ? "turnOnPush" : "turnOffPush") +" enableReceiveNotifyMsgHandler resultCode>>" + rtnCode);

    }
}
