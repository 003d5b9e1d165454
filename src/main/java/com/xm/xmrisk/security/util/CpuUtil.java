/*
 * Finds a CPU name once per process and stores it through CacheHelper under "cpu_name". getCpuName
 * only reads that stored value, so it returns "" until init has stored something.
 */
package com.xm.xmrisk.security.util;

import android.os.Build;
import android.text.TextUtils;

import com.xm.xmrisk.common.util.CacheHelper;
import com.xm.xmrisk.common.util.SecurityUtils;

import java.io.BufferedReader;
import java.io.FileReader;

public class CpuUtil {

  private static int retryCount = 0;

  public static String getCpuName() {
    return CacheHelper.getString("cpu_name", "");
  }

  public static void init() {
    // One attempt per process. The counter rises even when reading fails.
    if (retryCount > 0) {
      return;
    }
    String cpuAddress = CacheHelper.getString("cpu_name", "");
    if (!SecurityUtils.isEmpty(cpuAddress)) {
      return;
    }

    FileReader fr = null;
    BufferedReader reader = null;
    try {
      fr = new FileReader("/proc/cpuinfo");
      reader = new BufferedReader(fr);
      String text = null;
      while (true) {
        String line = reader.readLine();

        if (!TextUtils.isEmpty(line)) {
          text = line;
        }
        if (reader.read() == -1) {
          break;
        }
      }
      // Uses the last non-empty line. "Hardware : Model-A" splits on the colon and the whitespace
      // after it into exactly two parts, and "Model-A" is at least four characters, so it is kept.
      // Otherwise Build.HARDWARE is used.
      if (text != null && text.split(":\\s+").length == 2 && text.split(":\\s+")[1] != null &&
          text.split(":\\s+")[1].length() >= 4) {
        cpuAddress = text.split(":\\s+")[1];
      } else {
        cpuAddress = Build.HARDWARE;
      }
    } catch (Exception e) {
      // On an exception, cpuAddress stays the empty value read from the cache, and that value is
      // then stored.
      e.printStackTrace();
    } finally {
      try {
        if (reader != null) {
          reader.close();
        }
        if (fr != null) {
          fr.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    retryCount++;
    CacheHelper.putString("cpu_name", cpuAddress);
  }
}
