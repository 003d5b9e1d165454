package com.lannonex.assassin.module.home.bean

import org.json.JSONObject
import java.io.Serializable

/**
 * Serializable so it can be passed in an Intent; the JSONObject extra, not itself Serializable,
 * is transient and does not travel.
 */
data class PushMessage(
    val pushId: String,
    val title: String,
    val desc: String,
    val fromAppNotify: Boolean,
    @Transient val extra: JSONObject? = null
) : Serializable
