package com.my.sdk.stpush.business.report2;

import android.content.Context;

import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.stpush.common.bean.Msg;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The messages received lately, by symbol id, so the app's statistics for a pass-through message
 * can be reported against it.
 */
public final class MsgQueue {

    private static final int MAX = 200;
    private static final MsgQueue instance = new MsgQueue();

    private final Map<String, Msg> received = new LinkedHashMap<String, Msg>(16, 0.75f, false) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Msg> eldest) {
            return size() > MAX;
        }
    };

    private MsgQueue() {
    }

    public static MsgQueue getInstance() {
        return instance;
    }

    public synchronized void add(Msg msg) {
        if (!CommonUtils.isEmpty(msg)) {
            received.put(String.valueOf(msg.getCode()), msg);
        }
    }

    /** reports the app's statistics type for a message this device received */
    public void report(Context context, String type, String symbolId) {
        synchronized (this) {
            if (!received.containsKey(symbolId)) {
                return;
            }
        }
        ReportSender.report(context, type, symbolId);
    }
}
