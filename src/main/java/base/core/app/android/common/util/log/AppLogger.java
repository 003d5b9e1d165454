package base.core.app.android.common.util.log;

/**
 * com.renveza.common.util.LogUtil under the name that its callers use.
 */
public class AppLogger extends com.renveza.common.util.LogUtil {
}
