/*
 * Forwards log calls to a replaceable delegate, adding a fixed tag prefix.
 */
package com.lannonex.assassin.push.log

import com.lannonex.assassin.push.api.Logger

/**
 * 日志入口
 *
 */
object PushLogger : Logger {
    /**
     * With no delegate set, every log call is silently dropped.
     */
    private var delegate: Logger? = null
    private const val tagPrefix = "App_Push_"
    fun setDelegate(logger: Logger?) {
        this.delegate = logger
    }

    override fun log(tag: String, message: String) {
        // A tag "AppIntentService" arrives as "App_Push_AppIntentService".
        this.delegate?.log("$tagPrefix$tag", message)
    }

    override fun logError(tag: String, message: String, th: Throwable) {
        this.delegate?.logError("$tagPrefix$tag", message, th)
    }
}
