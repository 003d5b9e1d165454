package com.gx.easttv.core.common.utils.log.api;

import org.xml.sax.Parser;

/**
 * Each setter returns a LogConfig so calls can be chained; the settings are applied by the
 * implementing class.
 */
public interface LogConfig {

    /**
     * <p>设置要显示方法的堆栈的个数。</p>
     *
     * @param methodCount method堆栈逻辑个数
     */
    LogConfig setMethodCount(int methodCount);

    /**
     * <p>设置要显示的tag.</p>
     *
     * @param tag same tag
     */
    LogConfig setTag(String tag);

    /**
     * <p>设置在显示Logcat时，是否显示线程。</p>
     *
     * @param isShowThreadInfo 是否显示线程，true为显示，false不显示。
     */
    LogConfig setShowThreadInfo(boolean isShowThreadInfo);

    LogConfig setExcludedParsers(Class<? extends Parser>... parsers);

    LogConfig setLogEnabled(boolean enabled);

    LogConfig setShowBorder(boolean showBorder);
}
