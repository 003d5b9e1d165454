package com.gx.easttv.core.common.utils;

/**
 * SystemUtils under the name that its callers use.
 */
public class NetworkUtil extends SystemUtils {
}
