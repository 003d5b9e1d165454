/*
 * Describes one CG request: a tracking page id, an action code compared against the three
 * constants, and a video path.
 */
package com.lannonex.assassin.module.cg.bean;

// "pageId":"test",	// 埋点用的pageId
// "getOrPlay":"3",	// 1为获取配置，2为下载视频，3为播放视频
// "videoPath":"/sdcard/15466336172632636/video.webp"  // 视频地址

public class CGConfig {

    public static final String type_get = "1"; // 获取配置
    public static final String type_download = "2"; // 下载
    public static final String type_play = "3"; // 播放

    public String pageId;

    public String getOrPlay; // 1获取配置，2下载，3播放
    public String videoPath; // 视频地址

    /**
     * Calling equals on the constant means a null getOrPlay gives false instead of throwing.
     */
    public boolean isDownload() {
        return type_download.equals(getOrPlay);
    }

    public boolean isPlayVideo() {
        return type_play.equals(getOrPlay);
    }
}
