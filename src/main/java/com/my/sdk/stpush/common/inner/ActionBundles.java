/*
 * Builds the Bundles that carry SDK actions. Each bundle names its action under
 * com_my_sdk_stpush_stp_action, the key ActionDispatcher removes before forwarding notification
 * bundles. Message-event bundles also carry a numeric code under com_my_sdk_stpush_stppi_action
 * plus Parcelable payloads. Settings requests (push switch, tags, aliases, silent time, penetrate
 * reports, wake-up) serialize their arguments as a JSON string under
 * com_my_sdk_stpush_stp_action_data. Several builders return null on an exception or rejected
 * input, so callers must check the result before sending it.
 */
package com.my.sdk.stpush.common.inner;

import android.content.Context;
import android.os.Bundle;

import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.stpush.common.bean.Msg;
import com.my.sdk.stpush.common.util.ShareInstallChecker;
import com.my.sdk.stpush.open.message.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionBundles {

    /**
     * Returns null if building the bundle throws. stp_enable_log is always set. stp_upisn is added
     * only when CommonUtils.trimToEmptyNull returns false for it, so a blank name leaves the key
     * absent and ActionDispatcher keeps the stored value.
     */
    public static Bundle initialize(String upisn, boolean enableLog) {
        Bundle bundle;
        try {
            bundle = new Bundle();
            bundle.putString("com_my_sdk_stpush_stp_action", "com.my.sdk.stpush.action.initialize");
            bundle.putBoolean("stp_enable_log", enableLog);

            if (!CommonUtils.trimToEmptyNull(upisn)) {
                bundle.putString("stp_upisn", upisn);
            }
            return bundle;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Action-only bundle with no payload; mainProcessLifecycle, stop, wakeUpApp,
     * systemBroadcastReceiver and systemGetuiPush follow the same form.
     */
    public static Bundle thirdPlatform() {
        Bundle bundle = new Bundle();
        bundle.putString("com_my_sdk_stpush_stp_action", "com.my.sdk.stpush.action.third_platform");
        return bundle;
    }

    /**
     * smsType is stored only when ThirdPushLoader.isNormalCode rejects it, so for a normal code
     * the key is absent and getSmsType reads 0. data is likewise omitted when trimToEmptyNull
     * flags it, while stp_stpp is always written.
     */
    public static Bundle thirdPlatformOriginData(int smsType, String data, boolean stpp) {
        Bundle bundle = new Bundle();
        bundle.putString("com_my_sdk_stpush_stp_action", "com.my.sdk.stpush.action.third_platform_origin_data");
        bundle.putBoolean("stp_stpp", stpp);

        if (!CommonUtils.trimToEmptyNull(data)) {
            bundle.putString("stp_stpod", data);
        }

        if (!ThirdPushLoader.isNormalCode(smsType)) {
            bundle.putInt("stp_stpodsms", smsType);
        }
        return bundle;
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so 0 covers both an empty bundle and a normal
     * code that was never stored.
     */
    public static int getSmsType(Bundle bundle) {
        if (CommonUtils.isEmpty(bundle)) {
            return 0;
        }
        return bundle.getInt("stp_stpodsms");
    }

    /**
     * Only an empty bundle yields an empty string; if stp_stpod was never written,
     * Bundle.getString returns null, so callers should handle both.
     */
    public static String getPenetrateData(Bundle bundle) {
        if (CommonUtils.isEmpty(bundle)) {
            return "";
        }
        return bundle.getString("stp_stpod");
    }

    /**
     * Falls back to false both for an empty bundle and for a bundle without stp_stpp.
     */
    public static boolean isPenetrate(Bundle bundle) {
        if (CommonUtils.isEmpty(bundle)) {
            return false;
        }
        return bundle.getBoolean("stp_stpp", false);
    }

    public static Bundle mainProcessLifecycle() {
        Bundle bundle = new Bundle();
        bundle.putString("com_my_sdk_stpush_stp_action", "com.my.sdk.stpush.action.main_process_activity_lifecycle");
        return bundle;
    }

    /**
     * Returns null when ShareInstallChecker cannot resolve clsPath as a service name. The path
     * goes under the same stp_upisn key that initialize uses, so ActionDispatcher stores it
     * through the same handler.
     */
    public static Bundle registerPushIntentService(Context context, String clsPath) {
        if (!ShareInstallChecker.isServiceNameResolvable(context, clsPath)) {
            return null;
        }

        Bundle bundle = new Bundle();
        bundle.putString("com_my_sdk_stpush_stp_action", "com.my.sdk.stpush.action.register_push_intent_service");
        bundle.putString("stp_upisn", clsPath);
        return bundle;
    }

    public static Bundle stop() {
        Bundle bundle = new Bundle();
        bundle.putString("com_my_sdk_stpush_stp_action", "com.my.sdk.stpush.action.stop");
        return bundle;
    }

    public static Bundle wakeUpApp() {
        Bundle bundle = new Bundle();
        bundle.putString("com_my_sdk_stpush_stp_action", "com.my.sdk.stpush.action.st_wake_up_app");
        return bundle;
    }

    public static Bundle systemBroadcastReceiver() {
        Bundle bundle = new Bundle();
        bundle.putString("com_my_sdk_stpush_stp_action", "com.my.sdk.stpush.action.st_system_broadcast_receiver");
        return bundle;
    }

    public static Bundle systemGetuiPush() {
        Bundle bundle = new Bundle();
        bundle.putString("com_my_sdk_stpush_stp_action", "com.my.sdk.stpush.action.st_system_getui_push");
        return bundle;
    }

    /**
     * Carries both the public BaseMessage and the internal Msg. Each notification builder pairs
     * its action string with its own numeric code under the stppi_action key.
     */
    public static Bundle notificationClicked(Msg msg, BaseMessage baseMessage) {
        Bundle bundle = new Bundle();
        bundle.putInt("com_my_sdk_stpush_stppi_action", 10012);
        bundle.putString("com_my_sdk_stpush_stp_action", "com.my.sdk.stpush.action.notification_clicked_1");
        bundle.putParcelable("stpkpi_notification_clicked", baseMessage);
        bundle.putParcelable("stpkpi_notification_clicked_inner", msg);
        return bundle;
    }

    public static Bundle notificationArrived(BaseMessage baseMessage) {
        Bundle bundle = new Bundle();
        bundle.putInt("com_my_sdk_stpush_stppi_action", 10011);
        bundle.putString("com_my_sdk_stpush_stp_action", "com.my.sdk.stpush.action.notification_arrived");
        bundle.putParcelable("stpkpi_notification_arrived", baseMessage);
        return bundle;
    }

    public static Bundle notificationInnerTransmit(BaseMessage baseMessage) {
        Bundle bundle = new Bundle();
        bundle.putInt("com_my_sdk_stpush_stppi_action", 10001);
        bundle.putString("com_my_sdk_stpush_stp_action", "com.my.sdk.stpush.action.notification_inner_transmit");
        bundle.putParcelable("stpkpi_transmit", baseMessage);
        return bundle;
    }

    public static Bundle notificationInnerCommand(BaseMessage baseMessage) {
        Bundle bundle = new Bundle();
        bundle.putInt("com_my_sdk_stpush_stppi_action", 10010);
        bundle.putString("com_my_sdk_stpush_stp_action", "com.my.sdk.stpush.action.notification_inner_command");
        bundle.putParcelable("stpkpi_cmd", baseMessage);
        return bundle;
    }

    public static Bundle notificationClientId(String publicSn) {
        Bundle bundle = new Bundle();
        bundle.putInt("com_my_sdk_stpush_stppi_action", 10002);
        bundle.putString("com_my_sdk_stpush_stp_action", "com.my.sdk.stpush.action.notification_client_id");
        bundle.putString("stpkpi_client_id", publicSn);
        return bundle;
    }

    /**
     * The switch travels as the JSON string "1", not a boolean, giving
     * {"json_key_push_switch":"1"}; pushSwitchOff writes "0" under the same action. A
     * JSONException yields null.
     */
    public static Bundle pushSwitchOn() {
        try {
            JSONObject param = new JSONObject();
            param.put("json_key_push_switch", "1");
            Bundle bundle = new Bundle();
            bundle.putString("com_my_sdk_stpush_stp_action", "com.my.sdk.stpush.action.push_switch");
            bundle.putString("com_my_sdk_stpush_stp_action_data", param.toString());
            return bundle;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bundle pushSwitchOff() {
        try {
            JSONObject param = new JSONObject();
            param.put("json_key_push_switch", "0");
            Bundle bundle = new Bundle();
            bundle.putString("com_my_sdk_stpush_stp_action", "com.my.sdk.stpush.action.push_switch");
            bundle.putString("com_my_sdk_stpush_stp_action_data", param.toString());
            return bundle;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Tag and sn go into one JSON object; for example, tag "news" and sn "s1" give json_key_tag
     * "news" and json_key_sn "s1". pushTagDelete builds the same shape under a different action.
     */
    public static Bundle pushTagSet(String tag, String sn) {
        try {
            JSONObject param = new JSONObject();
            param.put("json_key_sn", sn);
            param.put("json_key_tag", tag);
            Bundle bundle = new Bundle();
            bundle.putString("com_my_sdk_stpush_stp_action", "com.my.sdk.stpush.action.push_tag_set");
            bundle.putString("com_my_sdk_stpush_stp_action_data", param.toString());
            return bundle;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bundle pushTagDelete(String tag, String sn) {
        try {
            JSONObject param = new JSONObject();
            param.put("json_key_sn", sn);
            param.put("json_key_tag", tag);
            Bundle bundle = new Bundle();
            bundle.putString("com_my_sdk_stpush_stp_action", "com.my.sdk.stpush.action.push_tag_delete");
            bundle.putString("com_my_sdk_stpush_stp_action_data", param.toString());
            return bundle;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Carries only the sn; the query action itself selects what is returned.
     */
    public static Bundle pushTagQuery(String sn) {
        try {
            JSONObject param = new JSONObject();
            param.put("json_key_sn", sn);
            Bundle bundle = new Bundle();
            bundle.putString("com_my_sdk_stpush_stp_action", "com.my.sdk.stpush.action.push_tag_query");
            bundle.putString("com_my_sdk_stpush_stp_action_data", param.toString());
            return bundle;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike the switch flags, both values are stored as JSON numbers and passed through
     * unchanged: beginHour 22 and duration 8 give json_key_set_silent_time_hour_begin 22 and
     * json_key_set_silent_time_duration 8.
     */
    public static Bundle pushSilentTime(int beginHour, int duration) {
        try {
            JSONObject param = new JSONObject();
            param.put("json_key_set_silent_time_hour_begin", beginHour);
            param.put("json_key_set_silent_time_duration", duration);
            Bundle bundle = new Bundle();
            bundle.putString("com_my_sdk_stpush_stp_action", "com.my.sdk.stpush.action.push_silent_time");
            bundle.putString("com_my_sdk_stpush_stp_action_data", param.toString());
            return bundle;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bundle pushAliasBind(String alias, String sn) {
        try {
            JSONObject param = new JSONObject();
            param.put("json_key_alias", alias);
            param.put("json_key_sn", sn);
            Bundle bundle = new Bundle();
            bundle.putString("com_my_sdk_stpush_stp_action", "com.my.sdk.stpush.action.push_alias_bind");
            bundle.putString("com_my_sdk_stpush_stp_action_data", param.toString());
            return bundle;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * batch is encoded as the string "1" or "0" under json_key_self, while pushAliasQuery stores
     * its flag under the same key as a JSON boolean, so the receiver has to read that key
     * according to the action.
     */
    public static Bundle pushAliasUnbind(String alias, boolean batch, String sn) {
        try {
            JSONObject param = new JSONObject();
            param.put("json_key_alias", alias);
            param.put("json_key_self", batch ? "1" : "0");
            param.put("json_key_sn", sn);
            Bundle bundle = new Bundle();
            bundle.putString("com_my_sdk_stpush_stp_action", "com.my.sdk.stpush.action.push_alias_unbind");
            bundle.putString("com_my_sdk_stpush_stp_action_data", param.toString());
            return bundle;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bundle pushAliasQuery(boolean self, String sn) {
        try {
            JSONObject param = new JSONObject();
            param.put("json_key_self", self);
            param.put("json_key_sn", sn);
            Bundle bundle = new Bundle();
            bundle.putString("com_my_sdk_stpush_stp_action", "com.my.sdk.stpush.action.push_alias_query");
            bundle.putString("com_my_sdk_stpush_stp_action_data", param.toString());
            return bundle;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for an empty message. Otherwise the message's symbol id becomes the row id, so
     * the rules of reportPenetrateMsg apply, and any exception also leaves the result null.
     */
    public static Bundle reportPenetrateMessage(int msgType, BaseMessage msg) {
        Bundle bundle = null;

        try {
            if (!CommonUtils.isEmpty(msg)) {
                bundle = reportPenetrateMsg(msgType, msg.getSymbolId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bundle;
    }

    /**
     * A blank rowId returns null before any JSON is built. msgType is turned into a string, so 3
     * becomes "3".
     */
    public static Bundle reportPenetrateMsg(int msgType, String rowId) {
        Bundle bundle = null;

        try {
            if (CommonUtils.trimToEmptyNull(rowId)) {
                return null;
            }

            JSONObject param = new JSONObject();
            param.put("json_key_penetrate_msg_statics_type", "" + msgType);
            param.put("json_key_penetrate_msg_statics_row_id", rowId);
            bundle = new Bundle();
            bundle.putString("com_my_sdk_stpush_stp_action", "com.my.sdk.stpush.action.report_penetrate_msg");
            bundle.putString("com_my_sdk_stpush_stp_action_data", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bundle;
    }

    /**
     * Uses the same "1"/"0" string encoding as the push switch, under json_key_wake_up_app.
     */
    public static Bundle needWakeUpApp(boolean need) {
        try {
            JSONObject param = new JSONObject();
            param.put("json_key_wake_up_app", need ? "1" : "0");
            Bundle bundle = new Bundle();
            bundle.putString("com_my_sdk_stpush_stp_action", "com.my.sdk.stpush.action.need_wake_up_app");
            bundle.putString("com_my_sdk_stpush_stp_action_data", param.toString());
            return bundle;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
