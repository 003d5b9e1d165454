/*
 * Defines the logging back end that LogUtils forwards to. Each level has a message-with-arguments
 * form and a single-object form, and json takes a raw string.
 */
package com.my.sdk.core_framework.log.api;

/*************************
 * 功能描述：日志打印接口
 *************************/
public interface Printer {

    void v(String msg, Object... args);

    void v(Object object);

    void d(String msg, Object... args);

    void d(Object object);

    void i(String msg, Object... args);

    void i(Object object);

    void w(String msg, Object... args);

    void w(Object object);

    void e(String msg, Object... args);

    void e(Object object);

    void wtf(String msg, Object... args);

    void wtf(Object object);

    void json(String json);
}
