/*
 * Static helpers that classify the device by uppercasing Build.MANUFACTURER and comparing it with
 * fixed names; two of the checks also read system properties through reflection. A further helper
 * copies a bundled asset into the app cache directory. DeviceIdFactory uses the classification
 * methods to choose a provider.
 */
package com.xyz.sdk.e.components.device2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * Calls the hidden android.os.SystemProperties.get(key, default) by reflection; the class
     * object is passed as the receiver, which a static method ignores. Any failure, or a null
     * result, gives an empty string rather than the default.
     */
    @SuppressWarnings("rawtypes")
    public static String getSystemProperty(String key, String defaultValue) {
        String value = null;
        try {
            Class sysPropClass = Class.forName("android.os.SystemProperties");

            Method getMethod = sysPropClass.getMethod("get", String.class, String.class);

            value = (String) getMethod.invoke(sysPropClass, key, defaultValue);
        } catch (Exception ignore) {
        }
        return value == null ? "" : value;
    }

    public static boolean isBlackShark() {
        return Build.MANUFACTURER.toUpperCase().equals("BLACKSHARK");
    }

    /**
     * True if the manufacturer is FREEMEOS, or if the ro.build.freeme.label property equals
     * FREEMEOS ignoring case; a missing property reads as empty and fails the test.
     */
    public static boolean isFreeMeOs() {
        if (Build.MANUFACTURER.toUpperCase().equals("FREEMEOS")) {
            return true;
        }
        String label = getSystemProperty("ro.build.freeme.label", "");
        if (!TextUtils.isEmpty(label) && label.toUpperCase().equals("FREEMEOS")) {
            return true;
        }
        return false;
    }

    public static boolean isHuawei() {
        return Build.MANUFACTURER.toUpperCase().equals("HUAWEI");
    }

    public static boolean isLenovo() {
        return Build.MANUFACTURER.toUpperCase().equals("LENOVO");
    }

    public static boolean isMeizu() {
        return Build.MANUFACTURER.toUpperCase().equals("MEIZU");
    }

    public static boolean isMotorola() {
        return Build.MANUFACTURER.toUpperCase().equals("MOTOLORA");
    }

    public static boolean isNubia() {
        return Build.MANUFACTURER.toUpperCase().equals("NUBIA");
    }

    public static boolean isOnePlus() {
        return Build.MANUFACTURER.toUpperCase().equals("ONEPLUS");
    }

    public static boolean isOppo() {
        return Build.MANUFACTURER.toUpperCase().equals("OPPO");
    }

    public static boolean isSsui() {
        if (Build.MANUFACTURER.toUpperCase().equals("SSUI")) {
            return true;
        }

        // The default unknown makes an absent property fail the test, and a reflection failure
        // returns an empty string, which isEmpty also rejects. Example: any other value, such as
        // abc, makes the device count as SSUI.
        String ssui_product = getSystemProperty("ro.ssui.product", "unknown");
        if (!TextUtils.isEmpty(ssui_product) && !ssui_product.toUpperCase().equals("UNKNOWN")) {
            return true;
        }
        return false;
    }

    public static boolean isSamsung() {
        return Build.MANUFACTURER.toUpperCase().equals("SAMSUNG");
    }

    public static boolean isVivo() {
        return Build.MANUFACTURER.toUpperCase().equals("VIVO");
    }

    public static boolean isXiaomi() {
        return Build.MANUFACTURER.toUpperCase().equals("XIAOMI");
    }

    public static boolean isZte() {
        return Build.MANUFACTURER.toUpperCase().equals("ZTE");
    }

    public static boolean isAsus() {
        return Build.MANUFACTURER.toUpperCase().equals("ASUS");
    }

    /**
     * Copies assets/sourcePath to the same relative path under the cache directory and returns
     * true when the file is there afterwards. An existing file longer than 10 bytes counts as
     * already copied and is left alone; a shorter one is overwritten. An IOException is printed
     * and returns false.
     */
    public static boolean copyAssetToCache(String sourcePath, Context context) {
        InputStream in;
        OutputStream out;
        try {
            File cacheDir = context.getCacheDir();
            if (cacheDir != null) {
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
            }
            File file = new File(cacheDir, sourcePath);
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    return false;
                }
            } else {
                if (file.length() > 10) {
                    return true;
                }
            }
            in = context.getAssets().open(sourcePath);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of stream. Each chunk of up to 1024 bytes is written with its
            // actual length, so a short final read writes no stale bytes from the buffer.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            in.close();
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

}
