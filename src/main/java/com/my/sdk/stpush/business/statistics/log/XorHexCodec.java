/*
 * Encodes a string by XORing each char with a repeating key and writing each result as uppercase
 * hex. NotificationHelper uses it to derive a default channel id from the package name; a null
 * input throws NullPointerException.
 */
package com.my.sdk.stpush.business.statistics.log;

/**
 *　Description :　与密钥循环异或后转为十六进制字符串
 */
public class XorHexCodec {

    static final String KEY = "appinfo";
    static final char[] KEY_CHARS = KEY.toCharArray();


    public static String xorEncode(final String input) {
        char[] initChars = input.toCharArray();

        int i = 0;
        int keyIndex = 0;
        StringBuilder stringBuilder = new StringBuilder();
        while (i < initChars.length) {

            if (keyIndex == KEY_CHARS.length) {
                keyIndex = 0;
            }

            char temp = (char) (initChars[i] ^ KEY_CHARS[keyIndex]);
            stringBuilder.append(toHex(temp));
            i++;
            keyIndex++;
        }
        return stringBuilder.toString();
    }

    public static String toHex(int i) {
        String s = Integer.toHexString(i);
        // Values below 16 are padded to two digits, so 5 becomes "05"; values above 255 produce
        // more than two digits.
        return (s.length() == 1 ? "0" + s : s).toUpperCase();
    }
}
