/*
 * A lazily created singleton that caches the resource version obtained from VersionChecker and
 * caches whether an update is needed. It also picks a random splash-screen tip from the app's
 * string array.
 */
package com.lannonex.assassin.module.resdownload.helper;

import android.content.Context;

import com.lannonex.assassin.R;
import com.lannonex.assassin.util.AppUtils;

import java.util.Random;

/**
 * Resource version manager
 */
public class ResManager {

    private static ResManager instance;
    /**
     * Cached until clearVersion resets it; getVersion recomputes it while the value is invalid.
     */
    private String version;
    /**
     * Latches once true: a false result is recomputed on every checkUpdate call, but a true result
     * is never rechecked.
     */
    private boolean checked;

    private ResManager() {
    }

    /**
     * Creates the instance on first use, inside a lock on the class.
     */
    public static ResManager getInstance() {
        if (instance == null) {
            synchronized (ResManager.class) {
                if (instance == null) {
                    instance = new ResManager();
                }
            }
        }
        return instance;
    }

    public String getVersion() {
        if (AppUtils.isInvalidString(version)) {
            version = VersionChecker.getLatestVersion();
        }
        return version;
    }

    public void clearVersion() {
        version = null;
    }

    public boolean checkUpdate() {
        if (!checked) {
            checked = VersionChecker.needsUpdate();
        }
        return checked;
    }


    /**
     * Returns the fixed default tip when there is no context or the array is empty; otherwise it
     * puts the same label in front of a randomly chosen entry.
     */
    public String getSplashTip(Context context) {
        if (context == null) {
            return "小提示:做任务可以获得大量金币和领悟值";
        }
        String[] array = context.getResources().getStringArray(R.array.splash_tips);
        if (array == null || array.length == 0) {
            return "小提示:做任务可以获得大量金币和领悟值";
        }
        return "小提示:" + array[new Random().nextInt(array.length)];
    }
}
