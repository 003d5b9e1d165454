/*
 * Push SDK service subclass that adds no behaviour of its own.
 */
package com.lannonex.assassin.push.service

import com.igexin.sdk.PushService

class GTPushService : PushService() {

}
