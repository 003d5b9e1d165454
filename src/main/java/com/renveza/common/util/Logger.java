package com.renveza.common.util;

/**
 * LogUtil under the name that its callers use.
 */
public class Logger extends LogUtil {
}
