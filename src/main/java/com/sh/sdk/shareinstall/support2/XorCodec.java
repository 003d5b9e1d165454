/*
 * encode turns each char into one to three UTF-8 style bytes, XORs them and hands them to
 * encodeBase64. decode unpacks four characters into up to three bytes, undoes the XOR and rebuilds
 * the chars in decodeUtf8. Both directions share the same alphabet table.
 */
package com.sh.sdk.shareinstall.support2;

import java.util.ArrayList;
import java.util.List;

// UTF-8 bytes XOR-ed with 0x96, packed with a URL-safe Base64 alphabet ('=' as padding)
public class XorCodec {

    /**
     * Positions 0 to 63 are digit values; position 64 marks a missing byte in a four-character
     * group.
     */
    private static String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_=";

    public static String decode(String str) {
        // Reads four characters per round, so the input length must be a multiple of four.
        char[] charArray = str.toCharArray();
        int[] chars = new int[4];
        int i = 0;
        List<Integer> temp = new ArrayList<Integer>();
        int t;
        while (i < charArray.length) {
            chars[0] = alphabet.indexOf(charArray[i++]);
            chars[1] = alphabet.indexOf(charArray[i++]);
            chars[2] = alphabet.indexOf(charArray[i++]);
            chars[3] = alphabet.indexOf(charArray[i++]);
            t = (chars[0] << 2) | (chars[1] >> 4);
            int t1 = ((chars[1] & 0xf) << 4) | (chars[2] >> 2);
            int t2 = ((chars[2] & 0x3) << 6) | chars[3];
            temp.add(t ^ 0x96);
            // A padding index in the third or fourth slot means the group carried only one or two
            // bytes, so the extra values are dropped.
            if (64 != chars[2])
                temp.add(t1 ^ 0x96);
            if (64 != chars[3])
                temp.add(t2 ^ 0x96);
        }
        return decodeUtf8(temp.toArray(new Integer[temp.size()]));
    }

    private static String encodeBase64(Integer[] input) {
        int valueLength = input.length;
        StringBuilder strBuilder = new StringBuilder();
        int index = 0, t = 0;
        int[] encodings = new int[4];
        // The body advances i up to twice more, so each round consumes three bytes. For example,
        // "A" gives byte 0xD7 (215), which yields indexes 53 and 48 and then two paddings: "1w==".
        for (int i = 0; i < valueLength; i++) {
            encodings[0] = input[i] >> 2;
            index = ((input[i]) & 0x3) << 4;
            ++i;
            encodings[1] = i >= valueLength ? index : index | input[i] >> 4;
            if (i >= valueLength) {
                encodings[2] = encodings[3] = 64;
            } else {
                t = ((input[i] & 0xf) << 2);
                ++i;
                encodings[2] = i >= valueLength ? t : t | input[i] >> 6;
                if (i >= valueLength)
                    encodings[3] = 64;
                else
                    encodings[3] = (input[i] & 0x3f);
            }
            for (int j = 0; j < 4; j++) {
                strBuilder.append(alphabet.charAt(encodings[j]));
            }
        }
        return strBuilder.toString();
    }

    public static String encode(String str) {
        int stringLength = str.length();
        char[] c = str.toCharArray();
        List<Integer> bytes = new ArrayList<Integer>();
        for (int i = 0; i < stringLength; i++) {
            // Chars up to 0x7F take one byte, those up to 0x7FF take two (110xxxxx 10xxxxxx), and
            // the rest take three (1110xxxx, then two 10xxxxxx). For example, é (0xE9) becomes
            // 0xC3, 0xA9 before the XOR.
            if (c[i] >= 0x0000 && c[i] <= 0x007f) {
                bytes.add(c[i] ^ 0x96);
            } else if (0x0800 > c[i]) {
                bytes.add((0xc0 | ((c[i] >> 6) & 0x1f)) ^ 0x96);
                bytes.add((0x80 | (c[i] & 0x3f)) ^ 0x96);
            } else {
                bytes.add((0xe0 | (c[i] >> 12)) ^ 0x96);
                bytes.add((0x80 | ((c[i] >> 6) & 0x3f)) ^ 0x96);
                bytes.add((0x80 | (c[i] & 0x3f)) ^ 0x96);
            }
        }
        Integer[] bytes_int = bytes.toArray(new Integer[bytes.size()]);
        return new String(encodeBase64(bytes_int));
    }

    private static String decodeUtf8(Integer[] bytes) {
        StringBuilder strBuilder = new StringBuilder();
        int i = 0x0;
        int c1, c2, c3;
        while (i < bytes.length) {
            c1 = bytes[i];
            // Lead values below 0x80 stand alone, 0xC0 to 0xDF start a two-byte char, and any
            // other value is read as the start of a three-byte char.
            if (c1 < 0x80) {
                strBuilder.append((char) c1);
            } else if (c1 > 0xbf && c1 < 0xe0) {
                c2 = bytes[++i];
                strBuilder.append((char) (((c1 & 0x1f) << 6) | (c2 & 0x3f)));
            } else {
                c2 = bytes[++i];
                c3 = bytes[++i];
                strBuilder.append((char) (((c1 & 0xf) << 12) | ((c2 & 0x3f) << 6) | (c3 & 0x3f)));
            }
            i++;
        }
        return strBuilder.toString();
    }
}
