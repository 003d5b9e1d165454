/*
 * Helpers that run code while catching and logging exceptions, and that run code on the Android
 * main thread.
 */
package com.lannonex.assassin.push.extend

import android.os.Handler
import android.os.Looper
import com.lannonex.assassin.push.log.LogHelper

/**
 * Runs block on a non-null receiver and returns its result; a null receiver or a thrown Exception
 * yields null.
 */
inline fun <T, R> T?.safeRun(
    noinline block: T.() -> R,
    showLog: Boolean = true,
    exception: Throwable.() -> Unit = {}
): R? {

    var result: R?
    try {
        result = this?.block()
        // Unit results are not logged, but a null receiver still logs "result: null"; the block
        // prints through its own toString, which needs it to be noinline.
        if (!(result is Unit) && showLog) {
            LogHelper.log("", "safe call 【$block】 result: $result")
        }
    } catch (exc: Exception) {
        LogHelper.logError(message = "safeRun", th = exc)
        try {
            // The caller's handler runs after the failure is logged, and its own exceptions are
            // caught so safeRun never rethrows.
            exc.exception()
        } catch (e: Exception) {
            LogHelper.logError(message = "safeRun", th = exc)
        }
        result = null
    }

    return result
}

inline fun isMainThread(): Boolean {
    return Looper.getMainLooper().thread == Thread.currentThread()
}

/**
 * Runs inline when already on the main thread; otherwise it posts, so the block runs later and its
 * errors are only logged.
 */
inline fun runOnUiThreadCompat(crossinline block: () -> Unit) {
    if (isMainThread()) {
        try {
            block()
        } catch (e: Exception) {
            LogHelper.logError(message = "runOnUiThreadCompat", th = e)
        }
    } else {
        Handler(Looper.getMainLooper()).post {
            try {
                block()
            } catch (e: Exception) {
                LogHelper.logError(message = "runOnUiThreadCompat", th = e)
            }
        }
    }
}
