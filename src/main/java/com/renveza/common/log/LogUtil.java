package com.renveza.common.log;

/**
 * com.renveza.common.util.LogUtil under the name that its callers use.
 */
public class LogUtil extends com.renveza.common.util.LogUtil {
}
