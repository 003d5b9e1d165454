package com.my.sdk.stpush.common.inner;

import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.stpush.common.bean.Msg;
import com.my.sdk.stpush.open.message.BaseMessage;
import com.my.sdk.stpush.open.message.QueryAliasCmdMessage;
import com.my.sdk.stpush.open.message.QueryTagsCmdMessage;
import com.my.sdk.stpush.open.message.STCmdMessage;
import com.my.sdk.stpush.open.message.STNotificationMessage;
import com.my.sdk.stpush.open.message.STPenetrateMessage;

import java.nio.charset.Charset;
import java.util.List;

/**
 * Turns an inner Msg into the open message class the app's STIntentService receives. The message's
 * code is its symbol id; a pass-through message carries its content as the payload; a command
 * result carries the sn and code, and a query its list (the first extra).
 */
public final class MessageBuilder {

    private MessageBuilder() {
    }

    public static BaseMessage create(Msg msg, Class clazz, Object... extras) {
        if (CommonUtils.isEmpty(msg) || CommonUtils.isEmpty(clazz)) {
            return null;
        }
        String symbolId = String.valueOf(msg.getCode());
        if (clazz == STPenetrateMessage.class) {
            byte[] payload = msg.getContent() == null ? null : msg.getContent().getBytes(Charset.forName("UTF-8"));
            return new STPenetrateMessage(symbolId, msg.getTitle(), msg.getContent(), payload);
        }
        if (clazz == STNotificationMessage.class) {
            return new STNotificationMessage(symbolId, msg.getTitle(), msg.getContent(), msg.getUrl());
        }
        if (!STCmdMessage.class.isAssignableFrom(clazz)) {
            return null;
        }
        try {
            STCmdMessage cmd = (STCmdMessage) clazz.newInstance();
            cmd.setSn(msg.getSn());
            cmd.setCode(msg.getCode());
            String[] list = toArray(extras);
            if (cmd instanceof QueryAliasCmdMessage) {
                ((QueryAliasCmdMessage) cmd).setTags(list);
            } else if (cmd instanceof QueryTagsCmdMessage) {
                ((QueryTagsCmdMessage) cmd).setTags(list);
            }
            return cmd;
        } catch (Exception e) {
            return null;
        }
    }

    private static String[] toArray(Object[] extras) {
        if (CommonUtils.isEmpty(extras) || !(extras[0] instanceof List)) {
            return null;
        }
        List<?> list = (List<?>) extras[0];
        String[] out = new String[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = String.valueOf(list.get(i));
        }
        return out;
    }
}
