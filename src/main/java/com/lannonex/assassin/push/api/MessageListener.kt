/*
 * Receives a single text message.
 */
package com.lannonex.assassin.push.api

/**
 * 消息监听器定义接口
 *
 */
interface MessageListener {
    fun onMessage(msg: String)
}
