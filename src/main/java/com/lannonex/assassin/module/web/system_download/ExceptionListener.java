/*
 * Single-method callback that receives an Exception.
 */
package com.lannonex.assassin.module.web.system_download;

/**
 * 异常监听
 */
public interface ExceptionListener {
    void onException(Exception ex);
}
