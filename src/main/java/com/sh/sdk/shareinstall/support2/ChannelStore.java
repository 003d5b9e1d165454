/*
 * Stores the "channel" field of a JSON text in preferences only when no channel is saved yet, so
 * the first non-blank value wins. Malformed JSON is ignored.
 */
package com.sh.sdk.shareinstall.support2;

import android.content.Context;

import org.json.JSONObject;

public class ChannelStore {
    public static void saveChannel(Context context, String data) {
        if (ObjectUtils.isBlank(data)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            String channel = json.optString("channel");
            String channel2 = PrefsHelper.getString(context, "sp_si_channel", "");
            if (!ObjectUtils.isBlank(channel) && ObjectUtils.isBlank(channel2)) {
                PrefsHelper.setString(context, "sp_si_channel", channel);
            }
        } catch (Exception e) {
        }
    }
}
