package com.renveza.common.util;

/**
 * app.util.ScreenUtils under the name that its callers use.
 */
public class ScreenUtils extends app.util.ScreenUtils {
}
