/*
 * Receives the push SDK's service callbacks and logs each one. A non-empty client id is passed to
 * GTPushManager, and a transmitted payload is decoded and handed to GTPushManager.messageCallback
 * if one is set. Command results are routed by action code to handlers that log their serial
 * number and result code. Device token, online state and notification arrival or click are only
 * logged.
 */
package com.lannonex.assassin.push.service

import android.content.Context
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.BindAliasCmdMessage
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.igexin.sdk.message.QueryTagCmdMessage
import com.igexin.sdk.message.SetTagCmdMessage
import com.igexin.sdk.message.UnBindAliasCmdMessage
import com.lannonex.assassin.push.GTPushManager
import com.lannonex.assassin.push.extend.safeRun
import com.lannonex.assassin.push.log.LogHelper

class GTAppIntentService : GTIntentService() {

    companion object {
        private const val TAG = "AppIntentService"
    }

    override fun onReceiveClientId(content: Context?, clientId: String?) {
        super.onReceiveClientId(content, clientId)
        LogHelper.log(TAG, "clientId: $clientId")
        // Null or empty ids are logged but never stored, so GTPushManager keeps any earlier id.
        if (clientId.isNullOrEmpty()) {
            return
        }
        GTPushManager.setClientId(clientId)
    }

    override fun onReceiveDeviceToken(content: Context?, token: String?) {
        super.onReceiveDeviceToken(content, token)
        LogHelper.log(TAG, "token: $token")
    }

    override fun onReceiveMessageData(context: Context?, msg: GTTransmitMessage?) {
        super.onReceiveMessageData(context, msg)
        if (msg == null) {
            return
        }
        try {
            // The payload bytes are decoded as UTF-8; any failure here or inside the receiver is
            // caught and logged, so the service callback does not throw.
            val content = msg.payload.toString(Charsets.UTF_8)
            LogHelper.log(TAG, "payload: $content")
            GTPushManager.messageCallback?.apply {
                // Task and message ids are put into string templates, so a null id reaches the
                // receiver as the text "null".
                onPayloadReceived(content, "${msg.taskId}", "${msg.messageId}")
            }
        } catch (e: Exception) {
            LogHelper.logError(TAG, "onReceiveMessageData", e)
        }
    }

    override fun onReceiveOnlineState(context: Context?, online: Boolean) {
        super.onReceiveOnlineState(context, online)
        LogHelper.log(TAG, "Online: $online")
    }

    override fun onReceiveCommandResult(context: Context?, cmdMessage: GTCmdMessage?) {
        super.onReceiveCommandResult(context, cmdMessage)
        LogHelper.log(TAG, "command: $cmdMessage")
        if (cmdMessage == null) {
            return
        }
        // Each action code is paired with the message type its handler expects; a failed as? cast
        // gives null, and the handler then does nothing. Other action codes are ignored.
        when (cmdMessage.action) {
            10009 -> onSetTagResult(cmdMessage as? SetTagCmdMessage)
            10010 -> onBindAliasResult(cmdMessage as? BindAliasCmdMessage)
            10011 -> onUnbindAliasResult(
                cmdMessage as? UnBindAliasCmdMessage
            )
            10012 -> onQueryTagResult(cmdMessage as? QueryTagCmdMessage)
        }
    }

    override fun onNotificationMessageClicked(
        context: Context?,
        msg: GTNotificationMessage?
    ) {
        super.onNotificationMessageClicked(context, msg)
        LogHelper.log(TAG, "click: $msg")
    }

    override fun onNotificationMessageArrived(
        context: Context?,
        msg: GTNotificationMessage?
    ) {
        super.onNotificationMessageArrived(context, msg)
        LogHelper.log(TAG, "arrived: $msg")
    }

    /**
     * Like the other result handlers, runs inside safeRun, so an error while reading the message
     * is logged and null is returned.
     */
    private fun onQueryTagResult(message: QueryTagCmdMessage?): Unit? {
        return message?.safeRun({
            LogHelper.log(TAG, "onQueryTagResult: $sn, $code, $tags")
            if (code != "0") {
            }
        })
    }

    private fun onUnbindAliasResult(message: UnBindAliasCmdMessage?): Unit? {
        return message?.safeRun({
            LogHelper.log(TAG, "onUnbindAliasResult: $sn, $code")
            if (code != "0") {
            }
        })
    }

    private fun onBindAliasResult(message: BindAliasCmdMessage?): Unit? {
        return message?.safeRun({
            LogHelper.log(TAG, "onBindAliasResult: $sn, $code")
            if (code != "0") {
            }
        })
    }

    private fun onSetTagResult(message: SetTagCmdMessage?): Unit? {
        return message?.safeRun({
            LogHelper.log(TAG, "onSetTagResult: $sn, $code")
            if (code != "0") {
            }
        })
    }
}
