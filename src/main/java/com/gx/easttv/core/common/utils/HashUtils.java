package com.gx.easttv.core.common.utils;

/**
 * app.util.HashUtils under the name that its callers use.
 */
public class HashUtils extends app.util.HashUtils {
}
