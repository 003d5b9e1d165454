package com.gx.easttv.core.common.utils;

/**
 * com.gx.easttv.core.common.utils.PackageUtils under the name that its callers use.
 */
public class VersionUtils extends com.gx.easttv.core.common.utils.PackageUtils {
}
