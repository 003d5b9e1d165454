package app.core.lib.common.ui.util;

/**
 * app.util.ScreenUtils under the name that its callers use.
 */
public class DensityUtils extends app.util.ScreenUtils {
}
