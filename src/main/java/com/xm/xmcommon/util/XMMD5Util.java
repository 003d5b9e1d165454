package com.xm.xmcommon.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class XMMD5Util {

    /** 32 lowercase hex characters of the MD5 of the UTF-8 bytes; "" on failure. */
    public static String parseStrToMd5L32(String str) {
        if (str == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
