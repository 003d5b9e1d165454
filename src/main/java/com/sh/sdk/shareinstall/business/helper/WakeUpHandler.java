/*
 * Extracts wake-up data from the data URI of the intent that opened the app, decodes it with
 * XorCodec and reports it to the listener. Non-blank data is also saved through ChannelStore, and
 * every failure path reports an empty string.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sh.sdk.shareinstall.support2.XorCodec;
import com.sh.sdk.shareinstall.support2.ObjectUtils;
import com.sh.sdk.shareinstall.support2.ChannelStore;
import com.sh.sdk.shareinstall.support2.StringUtils;
import com.sh.sdk.shareinstall.listener.AppGetWakeUpListener;
import com.sh.sdk.shareinstall.init.SdkEnvironment;

public class WakeUpHandler {
    public void handleWakeUp(Context context, Intent intent, AppGetWakeUpListener listener) {
        // With a null context the empty report still goes out, and nothing is saved because blank
        // data returns early.
        if (ObjectUtils.isNull(intent) || ObjectUtils.isNull(context)) {
            notifyWakeUp(context, "", listener);
            return;
        }
        try {
            String url = intent.getDataString();
            if (TextUtils.isEmpty(url)) {
                notifyWakeUp(context, "", listener);
                return;
            }
            // The wake-up data is the last path segment of the link.
            String data = url.substring(url.lastIndexOf("/") + 1);
            // With no slash in the link, lastIndexOf gives -1, so the substring starts at 0 and
            // the whole string is decoded.
            data = XorCodec.decode(data);
            if (StringUtils.isBlank(data)) {
                notifyWakeUp(context, "", listener);
            } else {
                notifyWakeUp(context, data, listener);
            }
        } catch (Exception e) {
            notifyWakeUp(context, "", listener);
        }
    }

    private void notifyWakeUp(Context context, String data, AppGetWakeUpListener listener) {
        if (listener != null) {
            // The listener gets the normalised value; blank data is reported but never stored.
            data = StringUtils.normalize(data);
            listener.onGetWakeUpFinish(data);
        }
        if (StringUtils.isBlank(data)) {
            return;
        }
        if (ObjectUtils.isNull(context)) {
            context = SdkEnvironment.getInstance().getContext();
        }
        ChannelStore.saveChannel(context, data);
    }
}
