/*
 * Turns a push payload JSON string into a PushMessage, either directly or from an Intent's payload
 * extra. parseIntent marks the message as a click only when the intent action equals
 * PushNotifier.ACTION_CLICK. Any parse failure is logged with its stack trace and yields null
 * rather than an exception.
 */
package com.lannonex.assassin.push

import android.content.Intent
import android.util.Log
import com.renveza.common.util.LogUtil
import com.lannonex.assassin.module.home.bean.PushMessage
import com.lannonex.assassin.util.DeviceUtils
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object PushMessageParser {

    @JvmStatic
    fun parseIntent(intent: Intent?): PushMessage? {
        return if (intent == null) {
            null
        } else parseMessage(
            intent.getStringExtra(AppPushManager.PAYLOAD),
            intent.action == PushNotifier.ACTION_CLICK
        )
    }

    /**
     * 解析推送 payload，需包含 pushId，且 title 与 content 不能同时为空
     */
    @JvmStatic
    fun parseMessage(payload: String?, isClick: Boolean): PushMessage? {
        try {
            LogUtil.logDebug("toPushMessage: $payload")
            if (!DeviceUtils.isBlankOrNull(payload)) {
                // Malformed JSON throws JSONException, which the catch below turns into a null
                // result.
                val jsonObject = JSONObject(payload)
                // optString returns an empty string for a missing key, so a payload without pushId
                // is rejected here.
                val pushId = jsonObject.optString("pushId")
                if (pushId.isNullOrEmpty()) return null
                val title = jsonObject.optString("title") ?: return null
                val content = jsonObject.optString("content") ?: return null
                // A missing title or content becomes an empty string;
                // {"pushId":"7","title":"","content":"hi"} passes, while both being empty is
                // rejected.
                if (title.isEmpty() && content.isEmpty()) return null
                // extra is null when the key is absent or its value is not a JSON object.
                val extra = jsonObject.optJSONObject("extra")
                val pushMessage = PushMessage(pushId, title, content, isClick, extra)
                LogUtil.logDebug("PushMessage: $pushMessage")
                return pushMessage
            }
        } catch (e: Exception) {
            LogUtil.log("" + Log.getStackTraceString(e))
        }
        return null
    }

}
