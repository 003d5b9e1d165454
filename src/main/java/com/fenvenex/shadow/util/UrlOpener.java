/*
 * Opens a URL with an ACTION_VIEW intent after asking SdkDelegate whether it is blocked. It
 * returns true only when startActivity succeeds.
 */
package com.fenvenex.shadow.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fenvenex.shadow.base.SdkDelegate;

public class UrlOpener {

    /**
     * 使用系统默认浏览器打开url
     */
    public static boolean openUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url) && isUrlAllowed(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
            // throws an exception.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                // If no installed app can handle the URL, the method returns false.
                return false;
            }
        }
        return false;
    }

    public static boolean isUrlAllowed(String url) {
        return !SdkDelegate.getInstance().isUrlBlocked(url);
    }

}
