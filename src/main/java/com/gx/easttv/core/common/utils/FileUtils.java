package com.gx.easttv.core.common.utils;

import java.io.File;

/**
 * File checks.
 */
public class FileUtils {

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean isFileExists(String path) {
        return path != null && isFileExists(new File(path));
    }

    public static boolean isValidFile(File file) {
        return isFileExists(file) && file.isFile();
    }
}
