/*
 * Stand-in for the Huawei HMS push agent (not served by any registry). There is no HMS core on
 * this host: init says so, and each push call answers its handler with the "HMS not available"
 * result code, as the agent does on a device without HMS.
 */
package com.huawei.android.hms.agent;

import android.app.Application;

import com.huawei.android.hms.agent.push.handler.EnableReceiveNormalMsgHandler;
import com.huawei.android.hms.agent.push.handler.EnableReceiveNotifyMsgHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {

    /** the result code this stand-in gives: HMS is not available here */
    static final int NO_HMS = -1;

    private HMSAgent() {
    }

    public static boolean init(Application application) {
        return false;
    }

    public static void destroy() {
    }

    public static final class Push {
        private Push() {
        }

        public static void getToken(GetTokenHandler handler) {
            if (handler != null) {
                handler.onResult(NO_HMS);
            }
        }

        public static void enableReceiveNormalMsg(boolean enable, EnableReceiveNormalMsgHandler handler) {
            if (handler != null) {
                handler.onResult(NO_HMS);
            }
        }

        public static void enableReceiveNotifyMsg(boolean enable, EnableReceiveNotifyMsgHandler handler) {
            if (handler != null) {
                handler.onResult(NO_HMS);
            }
        }
    }
}
