package com.gx.easttv.core.common.utils.log;

/**
 * com.renveza.common.util.LogUtil under the name that its callers use.
 */
public class LogUtils2 extends com.renveza.common.util.LogUtil {
}
