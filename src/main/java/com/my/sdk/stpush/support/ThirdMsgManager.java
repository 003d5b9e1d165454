package com.my.sdk.stpush.support;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.stpush.common.bean.Msg;
import com.my.sdk.stpush.common.inner.ActionBundles;
import com.my.sdk.stpush.common.inner.PushMessageQueue;
import com.my.sdk.stpush.common.inner.interceptors.ThirdTokenRegister;
import com.my.sdk.stpush.common.util.MsgFactory;

/**
 * Messages that reach the SDK through another channel (a vendor push, or a start intent carrying
 * "st_payload") join the socket's messages in PushMessageQueue.
 */
public final class ThirdMsgManager {

    private static final ThirdMsgManager instance = new ThirdMsgManager();

    private ThirdMsgManager() {
    }

    public static ThirdMsgManager getInstance() {
        return instance;
    }

    /** an intent with no SDK action: its payload, if any, is a message */
    public void processThirdMsg(Context context, Intent intent, Bundle bundle) {
        String data = ActionBundles.getPenetrateData(bundle);
        if (CommonUtils.trimToEmptyNull(data) && !CommonUtils.isEmpty(intent)) {
            data = intent.getStringExtra("st_payload");
        }
        enqueue(context, data);
    }

    /** the origin data of a vendor channel's message */
    public void enqueuePenetrateMsg(Context context, Intent intent, Bundle bundle, String action) {
        enqueue(context, ActionBundles.getPenetrateData(bundle));
    }

    /** a vendor channel's token (type: its brand code) goes to the push server */
    public void setToken(Context context, int type, String token) {
        ThirdTokenRegister.getInstance().register(context, type, token);
    }

    private void enqueue(Context context, String data) {
        if (CommonUtils.isEmpty(context) || CommonUtils.trimToEmptyNull(data)) {
            return;
        }
        Msg msg = MsgFactory.fromJson(data, 0, true);
        if (!CommonUtils.isEmpty(msg)) {
            PushMessageQueue.getInstance(context).addMsg(msg);
        }
    }
}
