/*
 * Connects the app to the push service wrapped by GTPushManager and reports push actions to the
 * app's server. init acts only when the stored agreement flag is true and the process is the main
 * one. It keeps the Application, installs a client-id listener that stores the id and posts it on
 * the EventBus, installs a payload receiver, and then starts the service. Each payload goes to
 * onPayloadReceived, which saves it while the app is in the background and hands it to
 * PushNotifier. reportPushAction applies the same two checks before posting the action, push id
 * and boot type together with the common parameters.
 */
package com.lannonex.assassin.push

import android.app.Application
import android.content.Context
import com.renveza.common.event.EventBus
import com.renveza.common.util.LogUtil
import com.renveza.common.util.ProcessUtils
import com.lannonex.assassin.common.net.ApiUrls
import com.lannonex.assassin.common.net.CommonParams
import com.lannonex.assassin.push.api.Logger
import com.lannonex.assassin.push.api.MessageListener
import com.lannonex.assassin.push.api.PayloadReceiver
import com.lannonex.assassin.util.AppState
import com.lannonex.assassin.util.DeviceUtils
import com.lannonex.assassin.util.SharedPrefs
import com.xm.xmcommon.business.http.XMHttpRequestManager
import com.xm.xmcommon.business.http.XMRequestCallback
import com.xm.xmcommon.business.http.XMRequestParams
import java.util.LinkedHashMap
import kotlin.jvm.JvmStatic

object AppPushManager {

    /**
     * Has a public getter and a private setter, and is written only by the listener installed in
     * init, so it stays null until the push service reports an id.
     */
    @JvmStatic
    var clientId: String? = null
    private set

    const val TAG = "AppPushManager"
    /**
     * Intent extra key that PushMessageParser.parseIntent reads the payload from.
     */
    const val PAYLOAD = "payload"
    /**
     * These codes are plain strings, and reportPushAction sends whatever actionType and bootType
     * it is given without checking them against these values.
     */
    const val RECV_TYPE = "recv"//接收到推送
    const val CLICK_TYPE = "clk"//点击推送
    const val HOT_BOOT_TYPE = "hot"//热启
    const val COLD_BOOT_TYPE = "cold"//冷启
    /**
     * Stays null until init passes both checks; onPayloadReceived passes it as is to SharedPrefs
     * and PushNotifier.
     */
    private var application : Application? = null

    @JvmStatic
    fun init(app: Application) {
        // If either check fails, no callbacks are installed and the service is never started, so
        // no client id or payload reaches this object.
        if (SharedPrefs.getAppBoolean(app, "com_lannonex_assassin_has_Accept_Agreement", false) && ProcessUtils.isMainProcess(app)) {
            application = app
            // Both callbacks are assigned before initialize2 starts the service, so they are
            // already in place when the service begins.
            GTPushManager.clientIdCallback = object : MessageListener {
                override fun onMessage(cid: String) {
                    LogUtil.log("ccc onReceiveClientId: $cid")
                    clientId = cid
                    // The id is also posted on the EventBus with code 26002 and the id as its
                    // value.
                    EventBus.getInstance().post(26002, cid)
                }
            }
            GTPushManager.messageCallback = object : PayloadReceiver {
                override fun onPayloadReceived(content: String, messageId: String, taskId: String) {
                    this@AppPushManager.onPayloadReceived(content, taskId, messageId)
                }
            }
            GTPushManager.initialize2(
                application,
                object : Logger {
                    override fun log(tag: String, message: String) {
                        LogUtil.log(tag, message)
                    }

                    override fun logError(tag: String, message: String, th: Throwable) {
                        LogUtil.logError(tag, message, th)
                    }
                }
            )
        }
    }

    /**
     * Saves a non-empty payload under key_push_content only while the app is in the background,
     * then always calls showNotification, even when the content is empty.
     */
    private fun onPayloadReceived(content: String?, taskId: String?, messageId: String?) {
        LogUtil.log("AppPushManager", "payload: $content, $taskId, $messageId")
        if (!DeviceUtils.isEmptyText(content) && AppState.isAppBackground()) {
            SharedPrefs.putAppString(application, "key_push_content", content)
        }
        PushNotifier.showNotification(application, content, taskId, messageId)
    }

    @JvmStatic
    fun reportPushAction(context: Context, actionType: String?, pushId: String?, bootType: String) {
        if (!SharedPrefs.getAppBoolean(
                context,
                "com_lannonex_assassin_has_Accept_Agreement",
                false
            )
        ) {
            LogUtil.log("用户未同意隐私协议！")
            return
        }
        if (!ProcessUtils.isMainProcess(context)) {
            LogUtil.log("只能再主进程上报推送")
            return
        }
        // LinkedHashMap keeps insertion order; the common parameters are added last, so a common
        // key that shares a name with one of the four fields replaces that field's value.
        val params = LinkedHashMap<String, String?>().apply {
            put("actionType", actionType)
            put("pushId", pushId)
            put("bizType", "0")
            put("bootType", bootType)
            putAll(CommonParams.getCommonParams())
        }
        XMHttpRequestManager.request(
            XMRequestParams.Builder().run {
                setParamMap(params)
                ep()
                dr()
                setMethod("post")
                setUrl(ApiUrls.urlPushCallback)
                build()
            },
            object : XMRequestCallback() {
                override fun onFailure(result: String?) {
                    LogUtil.logDebug("push rep err: $result, $params")
                }

                override fun onSuccess(result: String?) {
                    LogUtil.logDebug("push rep succ: $result, $params")
                }
            })
    }

    @JvmStatic
    fun bindAlias(context: Context?, alias: String) {
        GTPushManager.bindAlias(context, null, alias)
    }
}
