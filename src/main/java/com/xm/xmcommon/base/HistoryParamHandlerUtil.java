package com.xm.xmcommon.base;

import android.content.Context;

import java.util.Map;

/**
 * Takes over the qid and install date that an earlier version of the app kept, so an update over
 * it counts as a cover install and not a new one.
 */
public class HistoryParamHandlerUtil {

    public static boolean isCoverInstall;

    public static void handleHistoryParam(Context context, Map<String, String> historyParams) {
        if (historyParams == null || !XMGlobal.isCQidLocalNotExist()) {
            return;
        }
        String qid = historyParams.get("qid");
        String installDate = historyParams.get("installdate");
        if (qid == null || qid.isEmpty() || installDate == null || installDate.isEmpty()) {
            return;
        }
        isCoverInstall = true;
        XMGlobal.handleHistoryParam(qid, installDate);
    }
}
