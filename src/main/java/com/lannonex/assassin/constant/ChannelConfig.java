/*
 * Holds the fixed game identifier as a string constant.
 */
package com.lannonex.assassin.constant;

/**
 * 渠道配置
 */

public class ChannelConfig {
    public static final String GAME_ID = "100007";
}
