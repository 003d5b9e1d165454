package com.lannonex.assassin.push.api

/**
 * 消息接收处理类
 *
 */
interface PayloadReceiver {
    /**
     * 接收来自服务器的消息
     *
     * @param message 消息内容
     * @param taskId 任务ID
     * @param messageId 消息ID
     */
    fun onPayloadReceived(message: String, taskId: String, messageId: String)
}
