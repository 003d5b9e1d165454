package com.gx.easttv.core.common.utils;

/**
 * app.util.ScreenUtils under the name that its callers use.
 */
public class DensityUtils extends app.util.ScreenUtils {
}
