/*
 * Base64 encoding and decoding over a list of alphabets chosen by table id. A static block turns
 * each alphabet into a character table for encoding and a 256-entry reverse table for decoding.
 * Table 20 holds the standard alphabet, whose 65th character '=' is the padding. decodeString
 * takes its table id from a three-digit prefix after "@", else uses 20.
 */
package com.my.sdk.stpush.common.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Base64Util {

    // base64变种字母表
    private static String [] alphabets=new String[]{"",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="};

    private static List<char[]> alphabetTables=new ArrayList<char[]>();
    private static List<byte[]> decodeTables=new ArrayList<byte[]>();

    static {
        // Reverse entries start at -1; letters and digits get increasing values in alphabet order,
        // and '+' and '/' are fixed at 62 and 63. For table 20: 'A'=0, 'a'=26, '0'=52, while '='
        // stays -1 and is skipped when decoding.
        for (String alphabet : alphabets) {
            char [] array=alphabet.toCharArray();
            alphabetTables.add(array);
            byte[] tableb = new byte[256];
            for (int i = 0; i <tableb.length ; i++) {
                tableb[i]=-1;
            }
            int i=0;
            for (char c : array) {
                if((c>='A'&&c<='Z')||(c>='a'&&c<='z')||(c>='0'&&c<='9')) {
                    tableb[c]=(byte)i++;
                }
            }
            tableb['+']=62;
            tableb['/']=63;
            decodeTables.add(tableb);
        }
    }

    public static String encodeString(String s, int version) {
        // Bytes come from the platform default charset while decodeString reads UTF-8, so round
        // trips agree only where those charsets do.
        if (version==-1)
        return new String( encodeBytes(s.getBytes(), 20));
        int tableid= (int) (System.currentTimeMillis() % 20);
        return String.format("",tableid,new String( encodeBytes(s.getBytes(), tableid)));
    }

    public static String decodeString(String s) throws IOException {
        int tableid=20;
        // For example "@020QUJD" selects table 20 and decodes "QUJD" to "ABC"; a non-numeric
        // prefix throws NumberFormatException.
        if (s.startsWith("@")) {
            tableid= Integer.parseInt(s.substring(1,4));
            s=s.substring(4);
        }
        return new String(decodeChars(s.toCharArray(),tableid),"UTF-8");
    }

    private static char[] encodeBytes(byte[] origBytes, int version) {
        // Output rounds up to whole four-character groups: 5 bytes need (5+2)/3*4 = 8 characters.
        char[] dest = new char[(origBytes.length + 2) / 3 * 4];
        // 3-byte to 4-byte conversion
        char[] alphabet=alphabetTables.get(version);
        for (int sIndex = 0, dIndex = 0; sIndex < origBytes.length; sIndex += 3, dIndex += 4) {
            // trip and quad tell whether the second and third bytes exist; missing bytes count as
            // zero and their slots take index 0x40, the padding. One byte 'A' (0x41) encodes to
            // "QQ==".
            boolean trip = ((sIndex + 1) < origBytes.length);
            boolean quad = ((sIndex + 2) < origBytes.length);

            int val = (origBytes[sIndex] & 0xFF) << 8;  // First byte
            val |= trip ? (origBytes[sIndex + 1] & 0xFF) : 0; // Second byte
            val <<= 8; // Push over
            val |= quad ? origBytes[sIndex + 2] & 0xFF : 0; // Third byte
            dest[dIndex + 3] = (alphabet)[quad ? (val & 0x3F) : 0x40]; // 6 lowest bits, or padding character
            val >>= 6; // Pull down another 6 bits
            dest[dIndex + 2] = (alphabet)[trip ? val & 0x3F : 0x40]; // or padding character
            val >>= 6; // Pull down another 6bits
            dest[dIndex + 1] = (alphabet)[val & 0x3F];
            val >>= 6; // Pull down yet another 6 bits
            dest[dIndex + 0] = (alphabet)[val & 0x3F];
        }
        return dest;
    }

    private static byte[] decodeChars(char[] encString, int tableid) {
        int origLength=encString.length;
        byte[] tableb = decodeTables.get(tableid);

        // Characters above 255 or absent from the table, padding included, are not counted; each 4
        // counted make 3 bytes and a remainder of 3 or 2 adds 2 or 1, so "QQ==" gives 1 byte.
        for(int i=0;i<encString.length;i++) {
            if (encString[i]>255 || tableb[encString[i]]<0) {
                origLength--;
            }
        }
        // Allocate new array
        int desiredAllocation = (origLength / 4) * 3;
        if (origLength % 4 == 3) {
            desiredAllocation += 2;
        }
        if (origLength % 4 == 2) {
            desiredAllocation += 1;
        }
        byte[] destination = new byte[desiredAllocation];
        int outBuffPosn = 0;
        int val = 0;
        int bits = 0;
        // A byte is emitted whenever 8 or more bits are pending; only low bits are read, so bits
        // shifted out of val do no harm.
        for (int i = 0; i < encString.length; i++) {
            byte sextet =encString[i]>255?-1:tableb[encString[i]];
            System.out.printf(Integer.toString(sextet)+"|");
            if (sextet >= 0) {
                bits += 6;
                val = (val << 6) | sextet;
                if (bits >= 8) {
                    bits -= 8;
                    destination[outBuffPosn++] = (byte) ((val >> bits) & 0xff);
                }
            }
        }
        System.out.println("");
        // A mismatch throws Error, which callers catching IOException do not catch.
        if (outBuffPosn != destination.length) {
            throw new Error("Miscalculated data length (wrote " + outBuffPosn + " instead of " + destination.length + ")");
        }
        return destination;
    }
    public static void main(String[] args) throws IOException {
        System.out.println(4);
        String afterEncode = encodeString("", 1);
        System.out.println("" + afterEncode);
        System.out.println("" + decodeString(""));
    }
}
