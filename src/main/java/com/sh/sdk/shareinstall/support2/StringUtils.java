/*
 * Null-safe string cleanup helpers; the text-returning ones give "" rather than null for null
 * input.
 */
package com.sh.sdk.shareinstall.support2;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static boolean isShort(String str) {
        // Null counts as short; " ab " trims to length 2 and is short, while "abc" is not.
        return str == null || str.trim().length() <= 2;
    }

    public static String removeBackslashes(String deviceCodes) {
        if (TextUtils.isEmpty(deviceCodes)) {
            return "";
        }
        return deviceCodes.replace("\\", "");
    }

    // 将回车换行,空格换位空串
    public static String removeWhitespace(String str) {
        if (str != null) {
            // The \s* alternative already covers tabs and line breaks, and its zero-length matches
            // replace nothing, so "a b\n" becomes "ab".
            Pattern p = Pattern.compile("\t|\r|\n|\\s*");
            Matcher m = p.matcher(str);
            return m.replaceAll("");
        }
        return "";
    }

    /**
     * A response or probe value as text; null gives "".
     */
    public static String convert(String str) {
        return str == null ? "" : str;
    }

    public static boolean isBlank(String str) {
        return ObjectUtils.isBlank(str);
    }

    /**
     * Parameters handed to the app: trimmed, null gives "".
     */
    public static String normalize(String str) {
        return str == null ? "" : str.trim();
    }
}
