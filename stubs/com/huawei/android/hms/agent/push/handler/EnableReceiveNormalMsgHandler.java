/*
 * Stand-in for the Huawei HMS push agent (not served by any registry): the result handler the
 * push SDK's HMS channel hands in.
 */
package com.huawei.android.hms.agent.push.handler;

public interface EnableReceiveNormalMsgHandler {
    void onResult(int rtnCode);
}
