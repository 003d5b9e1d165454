package app.util;

/**
 * Null and empty checks under the name that its callers use.
 */
public class BannerAdapter {

    public static boolean isNull(Object value) {
        return value == null;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
