package com.gx.easttv.core.common.utils;

/**
 * app.util.ActivityUtils under the name that its callers use.
 */
public class ContextUtils extends app.util.ActivityUtils {
}
