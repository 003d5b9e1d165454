/*
 * Log sink that the push logging is forwarded to.
 */
package com.lannonex.assassin.push.api

/**
 * 日志打印
 *
 */
interface Logger {
    fun log(tag: String, message: String)
    fun logError(tag: String, message: String, throwable: Throwable)
}
