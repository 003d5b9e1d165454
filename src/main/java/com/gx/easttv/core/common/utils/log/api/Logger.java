package com.gx.easttv.core.common.utils.log.api;

/**
 * <p>
 * 设置Log日志输出的API。
 * <p>
 */

public interface Logger {

    /**
     * <p>日志输出接口</p>
     *
     * @param message 要输出的日志信息
     */
    void verbose(Object message);

    /**
     * <p>日志输出接口</p>
     *
     * @param message 要输出的日志信息
     */
    void verbose(String message);

    /**
     * <p>日志输出接口</p>
     *
     * @param format 要输出信息的格式化
     * @param args   要输出的日志信息
     */
    void verbose(String format, Object... args);

    /**
     * <p>日志输出接口</p>
     *
     * @param message 要输出的日志信息
     */
    void debug(Object message);

    /**
     * <p>日志输出接口</p>
     *
     * @param format 要输出信息的格式化
     * @param args   要输出的日志信息
     */
    void debug(String format, Object... args);

    /**
     * <p>日志输出接口</p>
     *
     * @param message 要输出的日志信息
     */
    void info(Object message);

    /**
     * <p>日志输出接口</p>
     *
     * @param format 要输出信息的格式化
     * @param args   要输出的日志信息
     */
    void info(String format, Object... args);

    /**
     * <p>警告日志输出接口</p>
     *
     * @param message 要输出的日志信息
     */
    void warn(Object message);

    /**
     * <p>警告日志输出接口</p>
     *
     * @param format 要输出信息的格式化
     * @param args   要输出的日志信息
     */
    void warn(String format, Object... args);

    /**
     * <p>错误日志接口</p>
     *
     * @param message 要输出的日志信息
     */
    void error(Object message);

    /**
     * <p>错误日志接口</p>
     *
     * @param format 要输出信息的格式化
     * @param args   要输出的日志信息
     */
    void error(String format, Object... args);

    /**
     * <p>极限日志接口</p>
     *
     * @param message 要输出的日志信息
     */
    void wtf(Object message);

    /**
     * <p>极限日志接口</p>
     *
     * @param format 要输出信息的格式化
     * @param args   要输出的日志信息
     */
    void wtf(String format, Object... args);
}
