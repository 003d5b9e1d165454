/*
 * Callback contract for async operations, delivering optional data, code and description.
 */
package com.lannonex.assassin.push.api

public interface CompletionCallback<T : Any?> {
    fun onComplete(data: T?, code: String, desc: String? = null)
}
