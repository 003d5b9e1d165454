/*
 * Builds an update dialog from a VersionBean and reports the user's choice through one static
 * UpdateCallback. checkAndUpdate stores the callback first, so every failure path reaches
 * notifyCancel: an unusable activity, missing version data, exceptions raised through
 * ExceptionHandlerHolder, and the user cancelling the dialog. Confirming calls onConfirm. Because
 * the callback is static, a new call replaces an earlier pending one, and resetCallback drops it.
 */
package com.lannonex.assassin.update;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.renveza.common.AppContext;
import com.renveza.common.update_app.UpdateApp;
import com.renveza.common.update_app.UpdateDialogFragment;
import com.renveza.common.update_app.listener.ExceptionHandler;
import com.renveza.common.update_app.listener.ExceptionHandlerHolder;
import com.renveza.common.update_app.listener.UpdateDialogListener;
import com.lannonex.assassin.module.resdownload.bean.VersionBean;
import com.lannonex.assassin.util.DeviceUtils;
import com.lannonex.assassin.util.StringUtils;

import app.util.ActivityUtils;

/**
 * 应用更新帮助类
 */
public class UpdateHelper {

    /**
     * 更新回调
     */
    public static abstract class UpdateCallback {
        /**
         * 确认更新
         */
        public void onConfirm() {
        }

        /**
         * 取消更新
         */
        public void onCancel() {
        }
    }

    /**
     * Shared by the dialog listener, the exception handler and notifyCancel; it holds only the
     * most recent caller's callback.
     */
    private static UpdateCallback callback;

    public static void resetCallback() {
        if (DeviceUtils.isNull(callback)) return;

        callback = null;
    }

    /**
     * 检查并执行应用更新
     */
    public static void checkAndUpdate(Activity activity, VersionBean versionInfo, UpdateCallback pCallback) {
        // The callback is stored before validation so that the early cancel below still reaches
        // this caller.
        callback = pCallback;
        if (ActivityUtils.isActivityUnavailable(activity) || DeviceUtils.isNull(versionInfo)) {
            notifyCancel();
            return;
        }

        UpdateApp mUpdateApp = new UpdateApp();

        // The update is constrained only when the force flag equals "1". Downloading is limited to
        // Wi-Fi, which is set again below.
        mUpdateApp.setUpdate(true)//有新版本
                .setNewVersion(versionInfo.getVersion_no())//新版本名称
                .setApkFileUrl(versionInfo.getDownload_url())//新的apk文件绝对地址
                .setConstraint(StringUtils.isEqualText("1", versionInfo.getForce()))//约束更新
                .setTargetSize(versionInfo.getSize())//新应用大小
                .setUpdateLog(versionInfo.getContent())//更新内容
                .setOnlyWifi(true);

        // The path can be an empty string when no application context is available.
        mUpdateApp.setTargetPath(getDownloadDir());
        mUpdateApp.setHideDialog(false);
        mUpdateApp.dismissNotificationProgress(false);
        mUpdateApp.setOnlyWifi(true);

        // The handler lives in a global holder and is replaced on every call; it routes library
        // exceptions to a cancel.
        ExceptionHandlerHolder.setExceptionHandler(new ExceptionHandler() {
            @Override
            public void onException(Exception e) {
                notifyCancel();
            }
        });

        showUpdateDialog(mUpdateApp, activity, new UpdateDialogListener() {
            @Override
            public void onConfirm() {
                // The callback may have been cleared by resetCallback before the user taps
                // confirm.
                if (DeviceUtils.isNull(callback)) return;

                callback.onConfirm();
            }

            @Override
            public void onCancel() {
                notifyCancel();
            }

            @Override
            public void onUpdate(UpdateApp updateApp1) {

            }
        });

    }

    private static void notifyCancel() {
        if (DeviceUtils.isNull(callback)) return;

        callback.onCancel();
    }

    /**
     * A missing UpdateApp or an unusable activity is not thrown; it is reported as a
     * NullPointerException through the registered handler, which checkAndUpdate turns into a
     * cancel. The activity must be a FragmentActivity for the cast below.
     */
    public static void showUpdateDialog(UpdateApp updateApp, Activity activity, UpdateDialogListener iUpdateDialogFragmentListener) {
        if (updateApp == null || ActivityUtils.isActivityUnavailable(activity)) {
            ExceptionHandler exceptionHandler = ExceptionHandlerHolder.getExceptionHandler();
            if (exceptionHandler != null) {
                exceptionHandler.onException(new NullPointerException("必要参数不能为空"));
            }
        } else {
            Bundle bundle = new Bundle();
            // The UpdateApp reaches the fragment serialized in the bundle under this key.
            bundle.putSerializable("update_dialog_values", updateApp);
            UpdateDialogFragment mUpdateDialogFragment =
                    UpdateDialogFragment.newInstance(bundle).setListener(iUpdateDialogFragmentListener);
            mUpdateDialogFragment.show(((FragmentActivity) activity).
                    getSupportFragmentManager(), "dialog");
        }
    }

    /**
     * 获取下载目录
     *
     */
    private static String getDownloadDir() {
        // Returns an empty path when there is no application context.
        if (DeviceUtils.isNull(AppContext.getContext())) return "";

        String cacheDir;
        // The external cache is preferred when storage is mounted or not removable. If the
        // external cache directory is missing or throws, the public Downloads directory is used
        // instead; otherwise the internal cache is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                || !Environment.isExternalStorageRemovable()) {
            try {
                cacheDir = AppContext.getContext().getExternalCacheDir().getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                cacheDir = "";
            }

            if (TextUtils.isEmpty(cacheDir)) {
                cacheDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            }
        } else {
            cacheDir = AppContext.getContext().getCacheDir().getAbsolutePath();
        }
        return cacheDir;
    }
}
