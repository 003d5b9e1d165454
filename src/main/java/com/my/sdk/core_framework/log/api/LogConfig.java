package com.my.sdk.core_framework.log.api;

import org.xml.sax.Parser;

/*************************
 * 功能描述：日志通用配置
 *************************/
public interface LogConfig {
    /**
     * 配置全局打印TAG
     * @param tagPrefix TAG的前缀
     * @return 当前配置器
     */
    LogConfig configTagPrefix(String tagPrefix);

    /**
     * 设置是否允许日志打印
     * @param allowLog 是否允许打印
     * @return 当前配置器
     */
    LogConfig configAllowLog(boolean allowLog);

    /**
     * 设置日志等级
     * @param logLevelEnable 日志等级
     * @return 当前配置器
     */
    LogConfig configLevel(int logLevelEnable);

    /**
     * 设置是否显示日志边框
     * @param showBorders 是否显示
     * @return 当前配置器
     */
    LogConfig configShowBorders(boolean showBorders);

    /**
     * 设置是否显示类名
     * @param className 是否显示类名
     * @return 当前配置器
     */
    LogConfig configAllowClassName(boolean className);

    /**
     * 配置解析器
     * @param parserClasses 解析器集合
     * @return 当前配置器
     */
    LogConfig addParserClass(Class<? extends Parser>... parserClasses);

}
