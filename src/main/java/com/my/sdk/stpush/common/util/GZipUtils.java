package com.my.sdk.stpush.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZip of socket packet bodies (UTF-8 text)
 */
public final class GZipUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private GZipUtils() {
    }

    public static byte[] compress(String text) {
        if (text == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(text.getBytes(UTF_8));
            gzip.close();
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /** the text in the gzip data; "" when it is not gzip */
    public static String decompress(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int n;
            while ((n = in.read(chunk)) > 0) {
                out.write(chunk, 0, n);
            }
            in.close();
            return new String(out.toByteArray(), UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
