/*
 * Makes sure that a path names a directory, creating missing parents as needed, and reports the
 * result as a boolean instead of throwing.
 */
package com.renveza.common.download;

import com.gx.easttv.core.common.utils.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * 文件操作相关
 */
public class DirectoryUtils extends FileUtils {

    private static void ensureDirectory(File f) throws IOException {
        if (f.exists() == true) {
            if (f.isDirectory() == false) {
                throw new IOException("File " + f + " exists and is not a directory. Unable to create directory.");
            }
        } else {
            // Checking isDirectory again covers mkdirs returning false because the directory
            // appeared in the meantime.
            if (!f.mkdirs() && !f.isDirectory()) {
                throw new IOException("Unable to create directory " + f);
            }
        }
    }

    public static boolean createDirectory(File f) {
        boolean result = false;
        try {
            ensureDirectory(f);
            result = true;
        } catch (Exception e) {
            // Any failure, including a plain file already sitting at the path, is printed and
            // turns into false.
            e.printStackTrace();
        }
        return result;
    }
}
