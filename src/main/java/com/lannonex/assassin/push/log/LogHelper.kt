/*
 * Accepts nullable tag and message, turning null into the text "null", then forwards to
 * PushLogger.
 */
package com.lannonex.assassin.push.log

object LogHelper {

    inline fun log(tag: String? = null, message: String?) {
        PushLogger.log(tag.toString(), message.toString())
    }

    inline fun logError(tag: String? = null, message: String? = null, th: Throwable) {
        PushLogger.logError(tag.toString(), message.toString(), th)
    }
}
