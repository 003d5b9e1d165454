package com.lannonex.assassin.module.home.bean

import org.json.JSONObject
import java.io.Serializable

/**
 * Serializable so it can be passed in an Intent; the JSONObject field is not itself Serializable.
 */
data class PushMessage(
    val pushId: String,
    val title: String,
    val desc: String,
    val fromAppNotify: Boolean,
    val extra: JSONObject? = null
) : Serializable
