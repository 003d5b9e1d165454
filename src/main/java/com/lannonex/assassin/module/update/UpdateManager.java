/*
 * Shows an app-update dialog built from a VersionBean and reports the user's choice through one
 * static UpdateCallback. checkUpdate stores the callback, fills an UpdateApp, installs a global
 * exception handler and then opens UpdateDialogFragment. A finishing activity, a null bean, an
 * error or a cancel leads to onDismiss, and a confirm leads to onConfirm. clearCallback drops the
 * stored callback.
 */
package com.lannonex.assassin.module.update;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.gx.easttv.core.common.utils.ActivityUtils;
import com.renveza.common.AppGlobals;
import com.renveza.common.update_app.UpdateApp;
import com.renveza.common.update_app.UpdateDialogFragment;
import com.renveza.common.update_app.listener.ExceptionHandler;
import com.renveza.common.update_app.listener.ExceptionHandlerHolder;
import com.renveza.common.update_app.listener.UpdateDialogListener;
import com.lannonex.assassin.module.resdownload.bean.VersionBean;
import com.lannonex.assassin.util.AppUtils;
import com.lannonex.assassin.util.StringUtils2;

public class UpdateManager {

    /**
     * Static, so only one caller is tracked at a time; a second checkUpdate replaces the first
     * callback, which is kept until clearCallback.
     */
    private static UpdateCallback callback;

    public static void checkUpdate(final Activity activity, VersionBean versionBean, UpdateCallback cb) {
        // Stored before the early exit so invokeCallbackDone can already reach this caller.
        callback = cb;
        if (ActivityUtils.isActivityFinishing(activity) || AppUtils.isNull(versionBean)) {
            invokeCallbackDone();
            return;
        }
        final UpdateApp updateApp = new UpdateApp();
        // The update flag is always true; the update is forced only when getForce equals "1", so
        // "1" gives true and "0" gives false.
        updateApp.setUpdate(true)//有新版本 true 没有新版本 false
                .setNewVersion(versionBean.getVersion_no())//版本号
                .setApkFileUrl(versionBean.getDownload_url())//下载Url
                .setConstraint(StringUtils2.isEqual((CharSequence) "1", (CharSequence) versionBean.getForce()))//是否强制更新
                .setTargetSize(versionBean.getSize())//文件大小，显示在界面上
                .setUpdateLog(versionBean.getContent())//更新日志
                .setOnlyWifi(true);//设置是否仅在wifi下下载
        // The download path comes from getDownloadPath and can be "" when there is no context.
        updateApp.setTargetPath(getDownloadPath());//设置下载的路径
        updateApp.setHideDialog(false);//设置是否现实更新对话框
        updateApp.dismissNotificationProgress(false);//设置是否禁用更新进度条通知
        updateApp.setOnlyWifi(true);//设置是否仅在wifi下下载
        // The handler goes into a global holder and replaces any earlier one; it must be set
        // before showUpdateDialog, which reports bad arguments through it.
        ExceptionHandlerHolder.setExceptionHandler(new ExceptionHandler() {
            @Override
            public void onException(Exception e) {
                invokeCallbackDone();//更新错误
            }
        });
        showUpdateDialog(updateApp, activity, new UpdateDialogListener() {
            @Override
            public void onCancel() {
                invokeCallbackDone();//更新取消
            }

            @Override
            public void onUpgradeClick(UpdateApp updateApp) {
            }

            @Override
            public void onConfirm() {
                // Confirming calls only onConfirm, never onDismiss.
                if (AppUtils.isNull(callback)) return;
                callback.onConfirm();//更新确认
            }
        });
    }

    /**
     * 显示更新对话框
     */
    public static void showUpdateDialog(UpdateApp updateApp, Activity activity, UpdateDialogListener callback) {
        //判断参数
        if (null == updateApp
                || ActivityUtils.isActivityFinishing(activity)
                ) {
            // Bad arguments are reported through the holder's handler instead of being thrown;
            // when called from checkUpdate this ends in onDismiss.
            ExceptionHandler listener = ExceptionHandlerHolder.getExceptionHandler();
            if (null != listener) {
                listener.onException(new NullPointerException("必要参数不能为空"));
            }
            return;
        }

        Bundle arg = new Bundle();
        // The whole UpdateApp is passed to the fragment as a Serializable. The activity must be a
        // FragmentActivity, or the cast below throws.
        arg.putSerializable("update_dialog_values", updateApp);
        UpdateDialogFragment.newInstance(arg)
                .setListener(callback)
                .show(((FragmentActivity) activity).getSupportFragmentManager(), "dialog");
    }

    /**
     * 获取下载路径
     */
    private static String getDownloadPath() {
        // Returns "" when there is no application context.
        if (AppUtils.isNull((Object) AppGlobals.getContext())) return "";
        String downloadPath = "";
        // The external cache is used when external storage is mounted or not removable.
        // getExternalCacheDir can return null, and the resulting exception is caught, leaving the
        // path empty so the public Downloads dir is used. Otherwise the internal cache dir is
        // used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            try {
                downloadPath = AppGlobals.getContext().getExternalCacheDir().getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(downloadPath)) {
                downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            }
        } else {
            downloadPath = AppGlobals.getContext().getCacheDir().getAbsolutePath();
        }
        return downloadPath;
    }

    /**
     * Reports a dismissal only while a callback is stored.
     */
    private static void invokeCallbackDone() {
        if (AppUtils.isNull(callback)) return;
        callback.onDismiss();
    }

    /**
     * The static field keeps the last callback reachable until this is called.
     */
    public static void clearCallback() {
        if (AppUtils.isNull(callback)) return;
        callback = null;
    }

    /**
     * Both methods default to doing nothing, so a caller overrides only the outcome it needs.
     */
    public static abstract class UpdateCallback {
        public void onDismiss(){}//用户不更新或者更新错误
        public void onConfirm(){}//用户确认更新
    }
}
