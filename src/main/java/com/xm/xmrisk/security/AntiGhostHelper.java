/*
 * Detects root once per process and caches the answer as the string "1" or "0". init runs three
 * checks in order and stops at the first hit: a "which su" shell lookup, then a fixed list of su
 * paths, then a scan of ps output for a root-owned process whose command is su. The ps listing is
 * cached for 60 seconds. isRoot only reads the cached string, so it returns "0" until init has
 * run.
 */
package com.xm.xmrisk.security;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AntiGhostHelper {


    /**
     * 进程信息
     */
    private static List<String> mProcessInfoList;

    /**
     * 最后获取进程信息的时间
     */
    private static long lastFetchProcessTime;

    /**
     * Stays "0" until init finishes, and also when any check throws.
     */
    private static String strRoot = "0";

    private static boolean rootChecked;

    public static synchronized void init() {
        if (rootChecked) {
            return;
        }
        // Set before the checks run, so a check that throws is not retried on later calls.
        rootChecked = true;
        try {
            strRoot = doCheckRoot() ? "1" : "0";
        } catch (Throwable e) {
            strRoot = "0";
        }
    }

    public static String isRoot() {
        return strRoot;
    }

    /**
     * 检查是否root
     */
    private static synchronized boolean doCheckRoot() {
        // 检查是否有su文件
        if (checkSuFile()) {
            return true;
        }
        // 检查指定路径是否有su文件
        if (findSuFile()) {
            return true;
        }
        // 检查进程信息，判断是不是有root进程
        List<String> infoList = getProcessInfo();
        // A failed ps run yields null and is treated as not rooted.
        if (infoList == null || infoList.isEmpty()) {
            return false;
        }
        for (String info : infoList) {
            if (!TextUtils.isEmpty(info) && isStartsWithRoot(info)) {
                // Takes the text after the last space as the command name. For "root 123 1 ... su"
                // this gives "su", length 2, which passes; "surfaceflinger" is longer than 3 and
                // is skipped.
                String task = info.substring(info.lastIndexOf(" ") + 1,
                        info.length());
                if (task.length() > 3) {
                    continue;
                }
                if (isStartsWithSu(task)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 查找是否有"su"文件
     */
    private static boolean checkSuFile() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(
                    new String[]{"which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            // Any output line from which means su was found on the search path; no output or a
            // failed exec counts as not found.
            return in.readLine() != null;
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }


    /**
     * 在固定路径查找是否有"su"文件
     */
    private static boolean findSuFile() {
        String[] fs = {"/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su"};
        for (String f : fs) {
            // Only existence is tested; the file is not checked for being executable.
            if (new File(f).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查所有进程
     */
    private static List<String> getProcessInfo() {
        // 有缓存，并且缓存信息未过期，则直接返回缓存数据
        if (mProcessInfoList != null
                && (System.currentTimeMillis() - lastFetchProcessTime) < 60000) {
            return mProcessInfoList;
        }
        // 否则重新拉取最新的进程状态信息
        mProcessInfoList = getProcessInfoFromShell();
        // The timestamp is refreshed even when ps failed, but a null list fails the cache test
        // above, so the next call runs ps again instead of waiting 60000 ms.
        lastFetchProcessTime = System.currentTimeMillis();
        return mProcessInfoList;
    }


    /**
     * 检查进程信息
     */
    private static List<String> getProcessInfoFromShell() {
        List<String> pros = new ArrayList<String>();
        int count = 0;
        BufferedReader reader = null;
        try {
            Process p = Runtime.getRuntime().exec("ps");
            reader = new BufferedReader(new InputStreamReader(
                    p.getInputStream()), 1024);
            String li = reader.readLine();
            while (li != null) {
                pros.add(li);
                li = reader.readLine();
                // count is tested after the next line is read, so at most 1001 lines are kept. The
                // loop breaks when count reaches 1000 and drops the line it just read.
                if (li == null || count++ >= 1000) {
                    break;
                }
            }
            return pros;
        } catch (Exception ignored) {
            // Exec or read errors return null rather than a partial list.
            return null;
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean isStartsWithRoot(String s) {
        // Equivalent to startsWith("root"); the characters are simply compared in a different
        // order.
        if (!TextUtils.isEmpty(s) && s.length() >= 4 && s.charAt(3) == 't'
                && s.charAt(0) == 'r' && s.charAt(2) == 'o'
                && s.charAt(1) == 'o')
            return true;
        else
            return false;

    }

    private static boolean isStartsWithSu(String s) {
        // Equivalent to startsWith("su"); the empty and length checks keep charAt in range.
        if (!TextUtils.isEmpty(s) && s.length() >= 2 && s.charAt(1) == 'u'
                && s.charAt(0) == 's')
            return true;
        else
            return false;
    }
}
