/*
 * Adds directory creation to the library FileUtils; tryCreateDirectory turns any exception from
 * ensureDirectory, including a null dir, into a printed stack trace and false.
 */
package com.renveza.common.download;

import java.io.File;
import java.io.IOException;

public class FileUtils extends lib.base.core.common.utils.tools.FileUtils {
  private static void ensureDirectory(File dir) throws IOException {
    if (dir.exists()) {
      if (!dir.isDirectory()) {
        throw new IOException("File " + dir + " exists and is not a directory. Unable to create " +
          "directory.");
      }
    } else {
      if (!dir.mkdirs()) {
        // mkdirs also returns false if the directory appeared meanwhile, so only a still-missing
        // directory is an error.
        if (!dir.isDirectory()) {
          throw new IOException("Unable to create directory " + dir);
        }
      }
    }
  }
  /**
   * 尝试创建目录
   */
  public static boolean tryCreateDirectory(File dir) {
    try {
      ensureDirectory(dir);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }
}
