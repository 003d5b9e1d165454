/*
 * Wraps a playback status. isVerified is true only for RESULT_VERIFIED, so RESULT_INTERRUPT or any
 * other value counts as not verified.
 */
package com.xyz.sdk.core.mediation.source;

/**
 * 激励视频播放结果
 */
public class RewardVideoResult {

    /**
     * 任务完成
     */
    public static final int RESULT_VERIFIED = 1;

    /**
     * 任务中断
     */
    public static final int RESULT_INTERRUPT = 2;

    private int status;

    public RewardVideoResult(int status) {
        this.status = status;
    }

    /**
     * 是否完成
     */
    public final boolean isVerified() {
        return status == RESULT_VERIFIED;
    }
}
