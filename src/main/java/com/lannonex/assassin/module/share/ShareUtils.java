/*
 * Sends a share request either straight to a third-party platform or through a ShareDialog at the
 * bottom of the screen, where the user picks one. It then branches on the ShareInfo content type
 * to share text, an image or a web page through ThirdPlatformManager. For the direct platform id,
 * every content type saves the info's image to the device instead, asking for the write-storage
 * permission first when it is missing. All outcomes reach the caller's ShareCallback through
 * notify helpers that skip a null callback. Platform listeners release ThirdPlatformManager before
 * notifying.
 */
package com.lannonex.assassin.module.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;

import com.gx.easttv.core.common.utils.ActivityUtils;
import com.gx.easttv.core.common.utils.FileUtils;
import com.gx.easttv.core.common.utils.HashUtils;
import com.gx.easttv.core.common.utils.SystemUtils;
import com.gx.easttv.core.common.utils.text.TimestampUtils;
import com.renveza.common.log.Logger;
import com.renveza.common.permission.PermissionCallback;
import com.renveza.common.permission.PermissionHelper;
import com.renveza.common.toast.ToastUtils;
import com.lannonex.assassin.module.share.bean.ShareInfo;
import com.lannonex.assassin.module.share.bean.Type;

import java.io.File;

import net.jalvavan.easttv.thirdplatform.ThirdPlatformManager;
import net.jalvavan.easttv.thirdplatform.share.ASharePlatform;
import net.jalvavan.easttv.thirdplatform.share.ShareListener;

public class ShareUtils {

    /**
     * A null context or info fails at once. If the info does not ask for the native dialog, its
     * own share platform is used. Otherwise the dialog picks the platform, with the save-image
     * option shown unless isGoneSaveImage is set, and nothing else happens until the user picks
     * one.
     */
    public static void share(final Context context, final ShareInfo info, final ShareCallback callback) {
        if (SystemUtils.isNullObject(context) || SystemUtils.isNullObject(info)) {
            notifyFailure(callback);
            return;
        }
        if (!info.isUserNativeDialog()) {
            shareByPlatform(context, info, info.getSharePlatform(), callback);
            return;
        }
        new ShareDialog(context, !info.isGoneSaveImage()).setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void onShare(Type shareType) {
                // A missing Type or an empty type string cannot yield a platform id, so the share
                // fails rather than picking a default.
                if (SystemUtils.isNullObject(shareType) || SystemUtils.isStringNullOrEmpty(shareType.getType())) {
                    notifyFailure(callback);
                    return;
                }
                // The dialog gives the platform as a string, which is converted to the int id that
                // shareByPlatform expects.
                int platform = TimestampUtils.toInt(shareType.getType());
                shareByPlatform(context, info, platform, callback);
            }
        }).matchWidth().setGravity(Gravity.BOTTOM).show();
    }

    private static void shareByPlatform(Context context, ShareInfo info, @ASharePlatform int platform, ShareCallback callback) {
        if (SystemUtils.isNullObject(context) || SystemUtils.isNullObject(info)) {
            notifyFailure(callback);
            return;
        }
        // The info's content type string selects the share method. Each case first sends the
        // direct platform to image saving, so a URL share with platform 1001 saves imgUrl instead
        // of sharing the page. An unknown type fails.
        int shareType = TimestampUtils.toInt(info.getType());
        switch (shareType) {
            case ShareInfo.SHARE_TYPE_TEXT:
                if (isDirectPlatform(platform)) {
                    saveImageFromInfo(context, info, callback);
                    return;
                }
                shareTitle(context, info, platform, callback);
                return;
            case ShareInfo.SHARE_TYPE_IMG:
                if (isDirectPlatform(platform)) {
                    saveImageFromInfo(context, info, callback);
                    return;
                }
                shareImage(context, info, platform, callback);
                return;
            case ShareInfo.SHARE_TYPE_URL:
                if (isDirectPlatform(platform)) {
                    saveImageFromInfo(context, info, callback);
                    return;
                }
                shareFull(context, info, platform, callback);
                return;
            default:
                notifyFailure(callback);
                return;
        }
    }

    /**
     * 保存图片
     * 先获取保存权限
     *
     * @param callback 回调
     */
    private static void saveImageFromInfo(Context context, ShareInfo info, ShareCallback callback) {
        // Saving needs an image URL whatever the content type, so a text share routed here without
        // imgUrl fails.
        if (SystemUtils.isNullObject(context) || SystemUtils.isNullObject(info) || SystemUtils.isStringNullOrEmpty(info.getImgUrl())) {
            notifyFailure(callback);
            return;
        }
        saveImage(context, info.getImgUrl(), callback);
    }

    /**
     * 保存图片
     * 先获取保存权限
     *
     * @param url      图片地址
     * @param callback 回调
     */
    public static void saveImage(final Context context, final String url, final ShareCallback callback) {
        // Public so callers can save any URL, not only one taken from a ShareInfo. An empty URL
        // shows the save-failed toast and reports failure.
        if (SystemUtils.isNullObject(context)) {
            notifyFailure(callback);
            return;
        }
        if (SystemUtils.isStringNullOrEmpty(url)) {
            ToastUtils.show("保存失败!");
            notifyFailure(callback);
            return;
        }
        //判断是否获取了权限
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Requesting the permission needs an Activity. When the context does not resolve to
            // one, the only response is a toast pointing the user to the permission settings.
            Activity activity = ActivityUtils.getActivity(context);
            if (activity == null) {
                ToastUtils.show("请前往手机权限设置中添加存储权限再试");
                return;
            }
            //获取权限
            PermissionHelper.getInstance().request(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
                // Saving resumes only once the permission is granted. A denial shows the settings
                // hint.
                @Override
                public void onGranted() {
                    saveToAlbum(context, url, callback);
                }

                @Override
                public void onDenied() {
                    ToastUtils.show("请前往手机权限设置中添加存储权限再试");
                }
            });
        } else {
            // The permission is already held, so the save starts right away.
            saveToAlbum(context, url, callback);
        }
    }

    /**
     * 保存图片
     *
     * @param callback 回调
     */
    private static void saveToAlbum(final Context context, String url, final ShareCallback callback) {
        try {
            String dir = ShareImageUtils.getSaveDir();
            // The name is built from a hash of the URL, so saving the same URL again produces the
            // same file name in the save directory.
            String fileMame = "cartsport_" + HashUtils.hash(url) + ".png";
            ToastUtils.show("开始保存...");
            ShareImageUtils.saveImage(context, url, dir, fileMame, false, new ShareImageUtils.SaveCallback() {
                @Override
                public void onSuccess(File file) {
                    // A reported success counts only if the file really exists. Otherwise it goes
                    // down the failure path. On success the callback gets the absolute path.
                    if (FileUtils.isFileExists(file)) {
                        notifySuccess(file.getAbsolutePath(), callback);
                        ToastUtils.show("已保存到DCIM/maiya目录下!");
                    } else {
                        onFailure();
                    }
                }

                @Override
                public void onFailure() {
                    ToastUtils.show("保存失败!");
                    notifyFailure(callback);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while starting the save (getting the directory, hashing, starting
            // ShareImageUtils) are reported just like an asynchronous failure.
            ToastUtils.show("保存失败!");
            notifyFailure(callback);
        }
    }

    /**
     * A text share sends only the title, so an empty title fails before the platform is called.
     */
    private static void shareTitle(Context context, ShareInfo info, @ASharePlatform int platform, ShareCallback callback) {
        if (SystemUtils.isNullObject(context) || SystemUtils.isNullObject(info) || SystemUtils.isStringNullOrEmpty(info.getTitle())) {
            notifyFailure(callback);
            return;
        }
        ThirdPlatformManager.shareText(context, platform, info.getTitle(), createPlatformCallback(callback));
    }

    /**
     * A web share passes the title, description, URL and image URL without checking any of them.
     */
    private static void shareFull(Context context, ShareInfo info, @ASharePlatform int platform, ShareCallback callback) {
        if (SystemUtils.isNullObject(context) || SystemUtils.isNullObject(info)) {
            notifyFailure(callback);
            return;
        }
        ThirdPlatformManager.shareWeb(context, platform, info.getTitle(), info.getDesc(), info.getUrl(), info.getImgUrl(), createPlatformCallback(callback));
    }

    /**
     * An image share needs imgUrl; without one it fails before reaching the platform.
     */
    private static void shareImage(Context context, ShareInfo info, @ASharePlatform int platform, ShareCallback callback) {
        if (SystemUtils.isNullObject(context) || SystemUtils.isNullObject(info) || SystemUtils.isStringNullOrEmpty(info.getImgUrl())) {
            notifyFailure(callback);
            return;
        }
        ThirdPlatformManager.shareImage(context, platform, info.getImgUrl(), createPlatformCallback(callback));
    }

    /**
     * Wraps a ShareCallback in a platform ShareListener. Every outcome releases
     * ThirdPlatformManager before notifying the callback.
     */
    private static ShareListener createPlatformCallback(final ShareCallback callback) {
        return new ShareListener() {
            @Override
            public void onSuccess() {
                ThirdPlatformManager.release();
                notifyDone(callback);
                Logger.log("shareSuccess");
            }

            @Override
            public void onFailure(Exception e) {
                ThirdPlatformManager.release();
                notifyFailure(callback);
                Logger.log("shareFailure>>" + e);
            }

            @Override
            public void onCancel() {
                ThirdPlatformManager.release();
                notifyCancel(callback);
                Logger.log("shareCancel");
            }
        };
    }

    /**
     * A platform share produces no file, so onSuccess gets an empty string here. A saved image
     * passes an absolute path instead.
     */
    private static void notifyDone(ShareCallback callback) {
        notifySuccess("", callback);
    }

    private static void notifySuccess(String path, ShareCallback callback) {
        if (!SystemUtils.isNullObject(callback)) {
            callback.onSuccess(path);
        }
    }

    private static void notifyFailure(ShareCallback callback) {
        if (!SystemUtils.isNullObject(callback)) {
            callback.onFailure();
        }
    }

    private static void notifyCancel(ShareCallback callback) {
        if (!SystemUtils.isNullObject(callback)) {
            callback.onCancel();
        }
    }

    // 1001: platform that saves the image locally instead of sharing
    private static boolean isDirectPlatform(@ASharePlatform int platform) {
        return 1001 == platform;
    }

    /**
     * Abstract with empty default methods, so callers override only the outcomes they need.
     * filePath is a saved file's absolute path, or empty for a platform share.
     */
    public abstract static class ShareCallback {

        public void onSuccess(String filePath) {
        }

        public void onFailure() {
        }

        public void onCancel() {
        }
    }

}
