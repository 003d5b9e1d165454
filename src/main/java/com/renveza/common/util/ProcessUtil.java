package com.renveza.common.util;

/**
 * ProcessUtils under the name that its callers use.
 */
public class ProcessUtil extends ProcessUtils {
}
