package app.base.core.common.lib.util.log;

/**
 * com.renveza.common.util.LogUtil under the name that its callers use.
 */
public class AppLogger extends com.renveza.common.util.LogUtil {
}
