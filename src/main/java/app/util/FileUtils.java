package app.util;

/**
 * com.gx.easttv.core.common.utils.FileUtils under the name that its callers use.
 */
public class FileUtils extends com.gx.easttv.core.common.utils.FileUtils {
}
