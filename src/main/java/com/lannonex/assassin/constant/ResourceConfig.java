package com.lannonex.assassin.constant;

/**
 * 游戏资源配置
 */

public class ResourceConfig {
    //内置游戏版本文件路径
    public static final String VERSION_JSON_PATH = "resource/config/version.json";
    //game 目录下的游戏版本文件路径
    public static final String GAME_VERSION_JSON_PATH = "game/resource/config/version.json";
}
