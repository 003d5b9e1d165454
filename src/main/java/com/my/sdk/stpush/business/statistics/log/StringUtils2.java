/*
 * Static string helpers covering emptiness and blank checks, comparisons, case and width
 * conversion, reversal, whitespace and suffix stripping, and simple split, substring and replace
 * operations. Each method handles null in its own way, usually by returning the input, an empty
 * string or false, so callers should check each method's null behaviour rather than assume one
 * rule. The private constructor throws, so the class is never instantiated.
 */
package com.my.sdk.stpush.business.statistics.log;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils2 {
    private StringUtils2() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 判断字符串是否为null或长度为0
     *
     * @param s 待校验字符串
     * @return {@code true}: 空<br> {@code false}: 不为空
     */
    public static boolean isEmpty(final CharSequence s) {
        return s == null || s.length() == 0;
    }


    /**
     * 判断字符串是否为null或全为空格
     *
     * @param s 待校验字符串
     * @return {@code true}: null或全空格<br> {@code false}: 不为null且不全空格
     */
    public static boolean isBlank(final String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * 判断两字符串是否相等
     *
     * @param a 待校验字符串a
     * @param b 待校验字符串b
     * @return {@code true}: 相等<br>{@code false}: 不相等
     */
    public static boolean equals(final CharSequence a, final CharSequence b) {
        // The same reference counts as equal, and this includes both arguments being null.
        if (a == b) {
            return true;
        }
        int length;
        if (a != null && b != null && (length = a.length()) == b.length()) {
            // Two Strings are compared with String.equals; any other pair of equal length is
            // compared char by char, so a String and a StringBuilder holding the same text are
            // equal.
            if (a instanceof String && b instanceof String) {
                return a.equals(b);
            } else {
                for (int i = 0; i < length; i++) {
                    if (a.charAt(i) != b.charAt(i)) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 判断两字符串忽略大小写是否相等
     *
     * @param a 待校验字符串a
     * @param b 待校验字符串b
     * @return {@code true}: 相等<br>{@code false}: 不相等
     */
    public static boolean equalsIgnoreCase(final String a, final String b) {
        // A null a with a non-null b returns false.
        return (a == b) || (a != null) && (b != null) && (a.length() == b.length()) && a.regionMatches(true, 0, b, 0, b.length());
    }


    /**
     * 获取长度
     *
     * @param s 字符串
     * @return null返回0，其他返回自身长度
     */
    public static int length2(final CharSequence s) {
        // A null input has length 0, which lets reverse treat null like an empty string.
        return s == null ? 0 : s.length();
    }

    /**
     * 首字母大写
     *
     * @param s 待转字符串
     * @return 首字母大写字符串
     */
    public static String capitalize(final String s) {
        if (isEmpty(s)) {
            return s;
        }
        char c = s.charAt(0);
        // Subtracting 32 moves an ASCII lowercase letter to uppercase, so 'a' (97) becomes 'A'
        // (65); if the first char isn't lowercase, the string is returned unchanged.
        return (!Character.isLowerCase(c))
                ? s
                : String.valueOf((char) (c - 32))
                + s.substring(1);
    }

    /**
     * 首字母小写
     *
     * @param s 待转字符串
     * @return 首字母小写字符串
     */
    public static String decapitalize(final String s) {
        if (isEmpty(s)) {
            return s;
        }
        char c = s.charAt(0);
        // Adding 32 is the reverse step, so 'A' (65) becomes 'a' (97).
        return (!Character.isUpperCase(c))
                ? s
                : String.valueOf((char) (c + 32))
                + s.substring(1);
    }

    /**
     * 反转字符串
     *
     * @param s 待反转字符串
     * @return 反转字符串
     */
    public static String reverse(final String s) {
        int len = length2(s);
        // null, "" and one-char strings are returned unchanged.
        if (len <= 1) {
            return s;
        }
        int mid = len >> 1;
        char[] chars = s.toCharArray();
        char c;
        // Swaps mirrored pairs up to the midpoint: for "abcde", len is 5 and mid is 2, so
        // positions 0↔4 and 1↔3 swap while 'c' stays, giving "edcba".
        for (int i = 0; i < mid; ++i) {
            c = chars[i];
            chars[i] = chars[len - i - 1];
            chars[len - i - 1] = c;
        }
        return new String(chars);
    }

    /**
     * 转半角
     *
     * @param s 待转字符串
     * @return 半角字符串
     */
    public static String toHalfWidth(String s) {
        if (isEmpty(s)) {
            return s;
        }
        char[] chars = s.toCharArray();
        for (int i = 0, len = chars.length; i < len; i++) {
            // 12288 is the ideographic space U+3000, which is mapped to an ASCII space.
            if (chars[i] == 12288) {
                chars[i] = ' ';
            } else if (65281 <= chars[i] && chars[i] <= 65374) {
                // The full-width forms U+FF01 to U+FF5E sit 65248 above ASCII 33 to 126, so 'Ａ'
                // (65313) becomes 'A' (65).
                chars[i] = (char) (chars[i] - 65248);
            } else {
                chars[i] = chars[i];
            }
        }
        return new String(chars);
    }

    /**
     * 转全角
     *
     * @param s 待转字符串
     * @return 全角字符串
     */
    public static String toFullWidth(String s) {
        if (isEmpty(s)) {
            return s;
        }
        char[] chars = s.toCharArray();
        for (int i = 0, len = chars.length; i < len; i++) {
            if (chars[i] == ' ') {
                // This is the reverse of toHalfWidth: an ASCII space becomes U+3000.
                chars[i] = (char) 12288;
            } else if (33 <= chars[i] && chars[i] <= 126) {
                // Printable ASCII 33 to 126 is moved up by 65248, so '!' (33) becomes 65281.
                chars[i] = (char) (chars[i] + 65248);
            } else {
                chars[i] = chars[i];
            }
        }
        return new String(chars);
    }

    /**
     * 删除字符串中的空白符
     *
     * @param content 待处理的字符串
     * @return 删除空白符后的字符串，null返回空字符串
     */
    public static String removeWhitespace(String content) {
        if (content != null) {
            // \s* also matches the empty string, and replaceAll replaces that with nothing, so the
            // net effect is that every whitespace character is removed; "a b\tc" becomes "abc".
            String regex = "\t|\r|\n|\\s*";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(content);
            content = m.replaceAll("");
        }
        return content == null ? "" : content;
    }

    /**
     * 去除字符串中常见的省份后缀
     *
     * @param s 待处理的字符串
     * @return 返回去除常见的省份后缀后的字符串
     */
    public static String removeProvinceSuffix(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        // At each position the alternatives are tried in order, so "自治州" wins over "自治"; only the
        // first match anywhere in the string is removed, so "广东省" becomes "广东" and "延边自治州" becomes
        // "延边".
        String regex = "省|市|自治州|自治区|地区|林区|自治|特别行政区|新区";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(s);
        if (matcher.find()) {
            return matcher.replaceFirst("");
        }
        return s;
    }

    /**
     * 判断字符串是否为短字符
     *
     * @param s 字符串
     * @return true-短字符串，false-非短字符串
     */
    public static boolean isShort(String s) {
        // Surrounding spaces don't count toward the length, so " ab " is short and "abc" is not.
        return s == null || s.trim().length() <= 2;
    }

    public static String removeBackslash(String str) {
        // Both null and "" give "".
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str.replace("\\", "");
    }


    /**
     * 去掉字符串前后的defix
     *
     * @param text  去除前缀后缀的字符串
     * @param defix 需要去除的前缀和后缀
     * @return 处理后的字符串
     */
    public static String trimPrefixAndSuffix(String text, String defix) {
        if (!TextUtils.isEmpty(text)) {
            // At most one defix is removed from each end, so "--a--" with "-" gives "-a-"; a
            // non-empty text with a null defix throws NullPointerException.
            if (text.startsWith(defix)) {
                text = text.substring(defix.length());
            }
            if (text.endsWith(defix)) {
                text = text.substring(0, text.length() - defix.length());
            }
        }
        return text;
    }

    /**
     * null转为空字符串
     */
    public static String nullToEmpty(String value){
        return value == null ? "" : value;
    }

    /**
     * 去除首尾空白, null转为空字符串
     */
    public static String trimToEmpty(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * 是否包含searchChars中的任一字符; null或空串不包含
     */
    public static boolean containsAny(String s, String searchChars) {
        if (isEmpty(s) || isEmpty(searchChars)) {
            return false;
        }
        // Each char of searchChars is looked up in s, and the first hit returns true.
        for (int i = 0; i < searchChars.length(); i++) {
            if (s.indexOf(searchChars.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean startsWith(String s, String prefix) {
        return s != null && prefix != null && s.startsWith(prefix);
    }

    public static boolean startsWithIgnoreCase(String s, String prefix) {
        // regionMatches returns false when the prefix is longer than s, so no separate length
        // check is needed.
        return s != null && prefix != null && s.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    public static boolean endsWith(String s, String suffix) {
        return s != null && suffix != null && s.endsWith(suffix);
    }

    /**
     * 按分隔串拆分, 不保留空段; null得到null
     */
    public static String[] split(String s, String separator) {
        if (s == null) {
            return null;
        }
        java.util.List<String> parts = new java.util.ArrayList<>();
        int start = 0;
        int at;
        // A null or empty separator skips the loop and returns the whole string as one element, or
        // no elements for "". Adjacent separators produce no empty parts, so "a,,b," with ","
        // gives ["a","b"].
        while (!isEmpty(separator) && (at = s.indexOf(separator, start)) >= 0) {
            if (at > start) {
                parts.add(s.substring(start, at));
            }
            start = at + separator.length();
        }
        if (start < s.length()) {
            parts.add(s.substring(start));
        }
        return parts.toArray(new String[0]);
    }

    /**
     * 第一个分隔串之后的部分; 没有分隔串时为空串
     */
    public static String substringAfter(String s, String separator) {
        // A null separator returns s unchanged; an empty separator matches at index 0, so it also
        // returns all of s.
        if (isEmpty(s) || separator == null) {
            return s;
        }
        int at = s.indexOf(separator);
        return at < 0 ? "" : s.substring(at + separator.length());
    }

    /**
     * 最后一个分隔串之前的部分; 没有分隔串时为原串
     */
    public static String substringBeforeLast(String s, String separator) {
        if (isEmpty(s) || isEmpty(separator)) {
            return s;
        }
        int at = s.lastIndexOf(separator);
        // "a/b/c" with "/" gives "a/b".
        return at < 0 ? s : s.substring(0, at);
    }

    public static String upperCase(String s) {
        // Locale.ROOT keeps the result independent of the device language, for example avoiding
        // the Turkish dotless-i mapping.
        return s == null ? null : s.toUpperCase(java.util.Locale.ROOT);
    }

    /**
     * 替换全部出现的子串; null或空的查找串时原样返回
     */
    public static String replace(String s, String search, String replacement) {
        // A null replacement also returns s unchanged rather than throwing.
        if (isEmpty(s) || isEmpty(search) || replacement == null) {
            return s;
        }
        return s.replace(search, replacement);
    }
}
