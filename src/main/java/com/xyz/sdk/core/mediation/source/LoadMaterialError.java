/*
 * A checked exception that carries an integer code next to its message, so callers can tell kinds
 * of load failure apart. The code is normally one of the ERROR_* constants, 1 through 12.
 */
package com.xyz.sdk.core.mediation.source;

/**
 * <pre>
 *     desc   : 物料加载异常
 * </pre>
 */
public class LoadMaterialError extends Exception {

    /**
     * 频次超限
     */
    public static final int ERROR_FREQUENCY_LIMIT = 1;

    /**
     * 配置项不允许
     */
    public static final int ERROR_CONFIG_OFF = 2;

    /**
     * 全部 source 配置为空
     */
    public static final int ERROR_EMPTY_CONFIG = 3;

    /**
     * 物料请求超时
     */
    public static final int ERROR_TIMEOUT = 4;

    /**
     * 物料回调error
     */
    public static final int ERROR_CALLBACK_ERROR = 5;

    /**
     * 物料回调广告和错误都为空
     */
    public static final int ERROR_CALLBACK_EMPTY = 6;

    /**
     * 广告源为空
     */
    public static final int ERROR_EMPTY_SOURCE = 7;

    /**
     * 物料类型不一致
     */
    public static final int ERROR_INCONSISTENT_SLOT_TYPE = 8;

    /**
     * 视频广告缓存失败
     */
    public static final int ERROR_VIDEO_CACHE_FAILED = 9;

    /**
     * 视频广告达到最大缓存数量
     */
    public static final int ERROR_VIDEO_MAX_NUM_FAILED = 10;

    /**
     * 低于底价
     */
    public static final int ERROR_LOWER_THAN_FLOOR_PRICE = 11;

    /**
     * OCPA广告回调为空
     */
    public static final int ERROR_OCPA_CALLBACK_EMPTY = 12;

    /**
     * The constructors do not check the code, so any int is stored and returned by getCode as
     * given.
     */
    private final int code;

    public LoadMaterialError(int code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * Keeps the underlying failure as the exception's cause, so its stack trace stays with this
     * error.
     */
    public LoadMaterialError(int code, String message, Throwable throwable) {
        super(message, throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
