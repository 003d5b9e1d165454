package app.util;

/**
 * com.gx.easttv.core.common.utils.PackageUtils under the name that its callers use.
 */
public class AppUtils extends com.gx.easttv.core.common.utils.PackageUtils {
}
