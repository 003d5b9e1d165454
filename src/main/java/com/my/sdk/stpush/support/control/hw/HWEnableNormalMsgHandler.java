/*
 * Receives the HMS result code for enabling or disabling normal messages and only logs it,
 * labelled turnOnPush or turnOffPush by the flag given at construction.
 */
package com.my.sdk.stpush.support.control.hw;

import com.huawei.android.hms.agent.push.handler.EnableReceiveNormalMsgHandler;
import com.my.sdk.core_framework.log.LogUtils;

public class HWEnableNormalMsgHandler implements EnableReceiveNormalMsgHandler{
    private final boolean isEnable;

    public HWEnableNormalMsgHandler(boolean isEnable) {
        this.isEnable = isEnable;
    }

    @Override
    public void onResult(int rst) {
        LogUtils.e("STLOG_THIRD_PUSH_HW "+(isEnable ? "turnOnPush" : "turnOffPush") +" enableReceiveNormalMsgHandler resultCode>>" + rst);
    }
}
