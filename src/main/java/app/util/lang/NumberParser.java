package app.util.lang;

/**
 * Number parsing that answers 0 for text that is no number. TimestampUtils is this class under
 * another name.
 */
public class NumberParser {

    public static boolean isNumeric(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNumber(String text) {
        return isNumeric(text);
    }

    public static long parseLong(Object value) {
        try {
            return Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long toLong(Object value) {
        return parseLong(value);
    }

    public static int toInt(Object value) {
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float parseFloat(Object value) {
        try {
            return Float.parseFloat(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
