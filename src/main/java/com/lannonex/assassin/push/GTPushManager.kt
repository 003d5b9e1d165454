/*
 * Wraps the com.igexin PushManager singleton. initialize2 starts the SDK with the Application and
 * routes both SDK and app logging through PushLog. The other calls return early on a null context
 * or empty input, and most run the SDK call inside safeRun, so exceptions are logged instead of
 * thrown. setClientId receives the client id from outside, stores it, retries a tag request that
 * was held back while no id existed, and then notifies clientIdCallback. Feedback reports return
 * the SDK's boolean result, or false on missing input or an exception.
 */
package com.lannonex.assassin.push

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.igexin.sdk.IUserLoggerInterface
import com.igexin.sdk.PushManager
import com.igexin.sdk.Tag
import com.lannonex.assassin.push.api.Logger
import com.lannonex.assassin.push.api.MessageListener
import com.lannonex.assassin.push.api.PayloadReceiver
import com.lannonex.assassin.push.log.PushLogger as PushLog

/**
 * 个推 Manager
 */
object GTPushManager {

    /**
     * Null or empty means the client is not registered yet; internalSetTag checks this to decide
     * whether to defer a tag request.
     */
    private var clientId: String? = null
    private var application : Application? = null


    var messageCallback: PayloadReceiver? = null
    /**
     * Invoked from setClientId only when the new id is non-empty, after the pending tag flush.
     */
    var clientIdCallback: MessageListener? = null

    private const val TAG = "GTPushManager"
    const val PAYLOAD = "payload"

    /**
     * Forwards the SDK's own debug lines to PushLog under the GT_LOG tag; a null message is logged
     * as the text null.
     */
    private object PushLogger : IUserLoggerInterface {
        override fun log(message: String?) {
            PushLog.log("GT_LOG", message.toString())
        }
    }

    fun setClientId(clientId: String?) {
        this.clientId = clientId
        // A null or empty id is still stored, but it neither flushes pending tags nor notifies the
        // listener.
        if (!clientId.isNullOrEmpty()) {
            flushPendingTag()
            clientIdCallback?.onMessage(clientId)
        }
    }

    fun initialize2(context: Context?, logger: Logger? = null) {
        if (context == null) return
        // Accepts an Application, or any Context whose applicationContext is one; otherwise the
        // cast throws ClassCastException.
        application = context as? Application ?: context.applicationContext as Application
        PushManager.getInstance().initialize(application)
        PushManager.getInstance().setDebugLogger(application, PushLogger)
        PushLog.setDelegate(logger)
    }

    /**
     * 打开通知
     */
    fun openNotification(context: Context?) {
        if (context == null) return
        safeRun { PushManager.getInstance().openNotification(context) }
    }

    /**
     * 获取当前ClientId
     */
    fun getClientId(): String? {
        return clientId
    }

    /**
     * 是否打开通知
     */
    fun areNotificationsEnabled(context: Context?): Boolean {
        if (context == null) return false
        // A null result from safeRun, meaning the SDK threw, is reported as false.
        return safeRun { PushManager.getInstance().areNotificationsEnabled(context) } ?: false
    }

    /**
     * 设置标签
     */
    fun setTags(context: Context?, sn: String?, vararg tags: String) {
        // A null context or an empty tag list returns at once and leaves any pending request
        // untouched.
        if (context == null || tags.isEmpty()) return
        internalSetTag(context, sn, tags)
    }

    /**
     * Holds the serial that internalSetTag has already resolved, so a deferred request keeps the
     * serial generated when it was first made.
     */
    data class PendingTag(val sn: String, val pendingTags: Array<out String>)

    /**
     * Only one deferred tag request is kept; each newer one made before a client id exists
     * replaces the older.
     */
    private var pendingTag: PendingTag? = null

    private const val SET_TAG_KEY = "set_tag"
    private const val QUERY_TAG_KEY = "query_tag"
    private const val BIND_ALIAS_KEY = "bind_alias"
    private const val UNBIND_ALIAS_KEY = "unbind_alias"

    /**
     * internalSetTag returns SUCCESS_CODE after the SDK call, PENDING_CODE when the request is
     * deferred, and null when the SDK threw.
     */
    private const val SUCCESS_CODE = 0
    private const val ERROR_CODE = -1
    private const val PENDING_CODE = -2

    /**
     * Retries with the Application stored by initialize2 as context. The pending request is
     * cleared only on SUCCESS_CODE, so a PENDING_CODE or null result keeps it for the next flush.
     */
    fun flushPendingTag() {
        pendingTag?.let {
            val result = internalSetTag(application, it.sn, it.pendingTags)
            if (result == SUCCESS_CODE) {
                pendingTag = null
            }
        }
    }

    private fun internalSetTag(context: Context?, sn: String?, tags: Array<out String>) : Int? {
        // Without an sn, the serial is the key plus the current epoch millis, e.g. set_tag_12345.
        val bizSn = sn ?: "${SET_TAG_KEY}_${System.currentTimeMillis()}"
        if (clientId.isNullOrEmpty()) {
            pendingTag = PendingTag(bizSn, tags)
            return PENDING_CODE
        }
        return safeRun {
            PushManager.getInstance()
                .setTag(
                    context, tags.map { Tag().apply { name = it } }.toTypedArray(), bizSn
                )
            // SUCCESS_CODE only means setTag returned without throwing; the value setTag returns
            // is discarded.
            SUCCESS_CODE
        }
    }

    /**
     * 获取当前标签
     */
    fun queryTag(context: Context?, sn: String?) {
        if (context == null) return
        safeRun {
            // The escaped dollar puts a literal $ before the key, giving e.g. $query_tag_12345,
            // unlike the set-tag serial.
            val bizSn = sn ?: "\$${QUERY_TAG_KEY}_${System.currentTimeMillis()}"
            PushManager.getInstance().queryTag(context, bizSn)
        }
    }

    //个推绑定别名
    fun bindAlias(context: Context?, sn: String?, alias: String) {
        PushLog.log(TAG, "bindAlias: $context, $alias")
        if (context == null || TextUtils.isEmpty(alias)) return
        safeRun {
            val bizSn = sn ?: "\$${BIND_ALIAS_KEY}_${System.currentTimeMillis()}"
            PushManager.getInstance().bindAlias(context, alias, bizSn)
        }
    }

    //个推解绑别名
    fun unbindAlias(context: Context?, sn: String?, alias: String?, isSelf: Boolean = true) {
        PushLog.log(TAG, "unbindAlias: $context, $alias, $isSelf")
        if (context == null || TextUtils.isEmpty(alias)) return
        safeRun {
            val bizSn = sn ?: "\$${UNBIND_ALIAS_KEY}_${System.currentTimeMillis()}"
            PushManager.getInstance().unBindAlias(context, alias, isSelf, bizSn)
        }
    }

    /**
     * Sends feedback action 60001 for a message; the default context is the Application stored by
     * initialize2, which is null before initialisation.
     */
    fun reportReceived(context: Context? = application, sn: String?, messageId: String): Boolean {
        return sendFeedback(
            context, sn = sn, messageId = messageId, action = 60001
        )
    }

    /**
     * Same as reportReceived but with action 60002.
     */
    fun reportClicked(context: Context? = application, sn: String?, messageId: String): Boolean {
        return sendFeedback(
            context,
            sn = sn,
            messageId = messageId, action = 60002
        )
    }

    private fun sendFeedback(context: Context? = application, sn: String?, messageId: String?, action: Int): Boolean {
        if (context == null) return false
        // Both sn and messageId must be non-empty, otherwise nothing is sent and false is
        // returned.
        if (sn.isNullOrEmpty() || messageId.isNullOrEmpty()) return false
        return try {
            PushManager.getInstance()
                .sendFeedbackMessage(context, sn, messageId, action)
        } catch (e: Exception) {
            PushLog.logError(TAG, "report", e)
            false
        }
    }

    /**
     * 执行 block，异常时记录日志并返回 null；非 Unit 的结果会被记录
     */
    private inline fun <T> safeRun(noinline block: GTPushManager.() -> T): T? {
        // Only Exception is caught, so Errors still propagate, and a block that returns null
        // cannot be told apart from one that threw. The log line shows the block object's
        // toString, not its code.
        return try {
            val result = block(this)
            if (result !is Unit) {
                PushLog.log("", "safe call \u3010$block\u3011 result: $result")
            }
            result
        } catch (e: Exception) {
            PushLog.logError("null", "safeRun", e)
            null
        }
    }
}
