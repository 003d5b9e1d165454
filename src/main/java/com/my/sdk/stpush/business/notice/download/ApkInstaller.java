/*
 * Launches the system package installer for a downloaded APK and offers helpers for the platform
 * download manager. installApk turns the file into a Uri suited to the running Android version and
 * passes it to startInstallActivity. The download-manager helpers check whether that system
 * package is enabled and open its app settings page.
 */
package com.my.sdk.stpush.business.notice.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.core_framework.utils.FileUtils;

import java.io.File;

public class ApkInstaller {

    public static void installApk(Context context, File file) {
        if (CommonUtils.isEmpty(context) || !FileUtils.fileExists(file)) {
            return;
        }
        Uri uri = getApkUri(context, file);
        if (CommonUtils.isEmpty(uri)) {
            return;
        }
        startInstallActivity(context, uri);
    }

    private static Uri getApkUri(Context context, File file) {
        if (CommonUtils.isEmpty(context) || !FileUtils.fileExists(file)) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".file.path.share", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    public static void startInstallActivity(Context context, Uri uri) {
        if (CommonUtils.isEmpty(context) || CommonUtils.isEmpty(uri)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // setFlags replaces any existing flags. NEW_TASK is needed because the context may not
            // be an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 24) {
                // Grants the installer read access to the FileProvider content Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static boolean canResolveIntent(Context context, Intent intent) {
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    public static boolean isDownloadManagerEnabled(Context context) {
        int state;
        try {
            // A lookup failure, such as the package not being installed, is caught and reported as
            // disabled.
            state = context
                    .getPackageManager()
                    .getApplicationEnabledSetting(
                            "com.android.providers.downloads");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Every other state, including the default and explicitly enabled ones, counts as enabled.
        if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
            return false;
        }
        return true;
    }

    public static void openDownloadManagerSettings(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + "com.android.providers.downloads"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Checking resolution first avoids ActivityNotFoundException on devices without this
            // settings screen; any other exception is swallowed.
            if (canResolveIntent(context, intent)) {
                context.startActivity(intent);
            }
        } catch (Exception e) {

        }
    }
}
