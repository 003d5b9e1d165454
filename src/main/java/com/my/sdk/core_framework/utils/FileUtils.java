package com.my.sdk.core_framework.utils;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    public static boolean dirExists(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.exists() && dir.isDirectory();
    }

    public static boolean fileExists(File file) {
        return file != null && file.exists() && file.isFile();
    }
}
