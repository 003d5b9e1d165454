package com.my.sdk.stpush.open;

import android.content.Context;

import com.my.sdk.stpush.open.message.STCmdMessage;
import com.my.sdk.stpush.open.message.STNotificationMessage;
import com.my.sdk.stpush.open.message.STPenetrateMessage;

/**
 * Callbacks that STIntentService dispatches from incoming intents, one per action code in its
 * switch.
 */
public interface IBusinessIntentService {

    /**
     * 反馈用户的唯一标识
     *
     * @param context
     * @param clientId
     */
    void onReceiveClientId(Context context, String clientId);

    /**
     * 收到透传消息
     *
     * @param context
     * @param message
     */
    void onReceiveMessageData(Context context, STPenetrateMessage message);

    /**
     * 收到命令反馈结果
     *
     * @param context
     * @param cmdMessage
     */
    void onReceiveCommandResult(Context context, STCmdMessage cmdMessage);

    /**
     * 通知消息已经到达
     *
     * @param context
     * @param message
     */
    void onNotificationMessageArrived(Context context, STNotificationMessage message);

    /**
     * 通知消息已经点击
     *
     * @param context
     * @param message
     */
    void onNotificationMessageClicked(Context context, STNotificationMessage message);
}
