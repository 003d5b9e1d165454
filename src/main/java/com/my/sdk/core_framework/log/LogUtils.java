/*
 * Static logging front end. init stores one Printer and one LogConfig in static fields, and every
 * level method (v, d, i, w, e, wtf, json) passes its arguments unchanged to that Printer.
 * LogConfig is only stored and handed back by getLogConfig, and nothing here reads it. A call made
 * before init, or while CommonUtils.isEmpty reports the printer empty, returns without output. A
 * later init call replaces both values for every caller.
 */
package com.my.sdk.core_framework.log;

import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.core_framework.log.api.LogConfig;
import com.my.sdk.core_framework.log.api.Printer;

/*************************
 * 功能描述：Android 日志打印类
 * 使用方法：1、初始化，设置可参看LogConfig中方法
 *          2、Log.d/v/i/w即可，无需其它设置
 *************************/
public final class LogUtils {
    // Default Logger
    private static Printer printer;
    //Default Config
    private static LogConfig logConfig;

    /**
     * 初始化打印器和配置器
     * @param printer 打印器
     * @param logConfig 配置器
     */
    public static void init(Printer printer, LogConfig logConfig) {
        // Both fields are replaced together, so passing null for one clears it instead of keeping
        // the earlier value.
        LogUtils.printer = printer;
        LogUtils.logConfig = logConfig;
    }

    /**
     * 获得配置器
     * @return 配置器
     */
    public static LogConfig getLogConfig() {
        // Returns whatever init stored last. This is null if init has never run.
        return logConfig;
    }

    public static void v(String msg, Object... args) {

        // Every method below uses this same guard. Without a printer the message is dropped, not
        // queued, so nothing logged before init reaches the printer later.
        if (CommonUtils.isEmpty(printer)){
            return;
        }

        printer.v(msg, args);
    }
    public static void v(Object object) {


        if (CommonUtils.isEmpty(printer)){
            return;
        }

        printer.v(object);
    }

    public static void d(String msg, Object... args) {

        if (CommonUtils.isEmpty(printer)){
            return;
        }

        printer.d(msg, args);
    }

    public static void d(Object object) {
        if (CommonUtils.isEmpty(printer)){
            return;
        }

        printer.d(object);
    }


    public static void i(String msg, Object... args) {

        if (CommonUtils.isEmpty(printer)){
            return;
        }

        printer.i(msg, args);
    }

    public static void i(Object object) {
        if (CommonUtils.isEmpty(printer)){
            return;
        }

        printer.i(object);
    }


    public static void w(String msg, Object... args) {
        if (CommonUtils.isEmpty(printer)){
            return;
        }

        printer.w(msg, args);
    }

    public static void w(Object object) {

        if (CommonUtils.isEmpty(printer)){
            return;
        }

        printer.w(object);
    }

    public static void e(String msg, Object... args) {

        if (CommonUtils.isEmpty(printer)){
            return;
        }

        printer.e(msg, args);
    }

    public static void e(Object object) {

        if (CommonUtils.isEmpty(printer)){
            return;
        }

        printer.e(object);
    }

    public static void wtf(String msg, Object... args) {

        if (CommonUtils.isEmpty(printer)){
            return;
        }

        printer.wtf(msg, args);
    }

    public static void wtf(Object object) {

        if (CommonUtils.isEmpty(printer)){
            return;
        }
        printer.wtf(object);
    }

    /**
     * The string goes through unchanged, so any parsing or pretty-printing is up to the Printer.
     */
    public static void json(String json) {

        if (CommonUtils.isEmpty(printer)){
            return;
        }

        printer.json(json);
    }
}
