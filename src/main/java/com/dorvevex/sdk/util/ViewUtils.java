package com.dorvevex.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dorvevex.sdk.ad.AdManager;

import java.security.MessageDigest;

/**
 * Small view, package and string helpers of the SDK.
 */
public class ViewUtils {

    public static String md5(String text) {
        if (text == null) {
            text = "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Shows the ad's label image, or hides the label view when there is none. In a scene (a
     * placement shown inside the app's own page) the label stays hidden.
     */
    public static void applyLabel(ImageView labelView, String labelUrl, boolean scene) {
        if (labelView == null) {
            return;
        }
        if (scene || TextUtils.isEmpty(labelUrl)) {
            labelView.setVisibility(View.GONE);
            return;
        }
        labelView.setVisibility(View.VISIBLE);
        loadImage(labelView, labelUrl);
    }

    public static void setLabelIcon(ImageView labelView, String labelUrl, boolean scene) {
        applyLabel(labelView, labelUrl, scene);
    }

    public static void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * The label of the app in an APK file, or null.
     */
    public static String getApkLabel(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
            if (info == null || info.applicationInfo == null) {
                return null;
            }
            ApplicationInfo app = info.applicationInfo;
            app.sourceDir = apkPath;
            app.publicSourceDir = apkPath;
            CharSequence label = pm.getApplicationLabel(app);
            return label == null ? null : label.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo app = pm.getApplicationInfo(packageName, 0);
            CharSequence label = pm.getApplicationLabel(app);
            return label == null ? null : label.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static void loadImage(ImageView imageView, String url) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        AdManager.getInstance().loadImage(imageView.getContext(), imageView, url);
    }

    /**
     * Parses a number, 0 when the text is not one.
     */
    public static float toFloat(String text) {
        try {
            return Float.parseFloat(text);
        } catch (Exception e) {
            return 0f;
        }
    }
}
