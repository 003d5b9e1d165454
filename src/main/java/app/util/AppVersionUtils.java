package app.util;

/**
 * com.gx.easttv.core.common.utils.PackageUtils under the name that its callers use.
 */
public class AppVersionUtils extends com.gx.easttv.core.common.utils.PackageUtils {
}
