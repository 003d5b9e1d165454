/*
 * Delivers a result to a possibly null callback, by default on the main thread, logging instead of
 * throwing any exception from onComplete.
 */
package com.lannonex.assassin.push.api

import com.lannonex.assassin.push.extend.runOnUiThreadCompat
import com.lannonex.assassin.push.extend.safeRun

/**
 * Returns null if the callback is null or fails synchronously; when posted to the main thread it
 * returns right away.
 */
@JvmOverloads
public fun <T> CompletionCallback<T>?.safeComplete(t: T?, code: String, desc: String? = null, runInMain: Boolean = true): Unit? {
    return this?.safeRun({
        if (runInMain) {
            runOnUiThreadCompat { onComplete(t, code, desc) }
        } else {
            onComplete(t, code, desc)
        }
    })
}
