/*
 * Relative paths for the resource version configs and the download directory; the game config sits
 * at the same path under game/.
 */
package com.lannonex.assassin.constant;

public class ResourcePaths {

    /** 本地资源版本配置路径 */
    public static final String VERSION_CONFIG_PATH = "resource/config/version.json";

    /** Game资源配置路径 */
    public static final String GAME_VERSION_CONFIG_PATH = "game/resource/config/version.json";
    /** 资源下载目录 */
    public static final String DOWNLOAD_DIR = "download";
}
