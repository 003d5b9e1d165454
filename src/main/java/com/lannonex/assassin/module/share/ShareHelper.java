/*
 * Shares a ShareInfo either through ShareDialog or straight to a given platform, and can also save
 * a shared image locally. share picks the platform, then shareToPlatform picks text, image or web
 * page from the numeric info type. Any type combined with the save-image code is routed to
 * shareImage instead. Platform shares go through ShareResultHandler with a ShareListener that
 * resets that handler and maps each outcome onto ShareCallback. Saving requests external-storage
 * write permission when it is missing, stores the image with ImageSaver, and returns its absolute
 * path through onResult.
 */
package com.lannonex.assassin.module.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;

import com.renveza.common.log.LogUtil;
import com.renveza.common.permission.PermissionCallback;
import com.renveza.common.permission.PermissionManager;
import com.renveza.common.toast.ToastMessenger;
import com.lannonex.assassin.module.share.bean.ShareInfo;
import com.lannonex.assassin.module.share.bean.Type;

import app.util.ActivityUtils;
import app.util.CommonUtils;
import app.util.FileUtils;
import app.util.HashUtils;
import dev.base.app.android.core.util.parse.NumberParser;

import java.io.File;

import net.jalvavan.easttv.thirdplatform.ShareResultHandler;
import net.jalvavan.easttv.thirdplatform.share.ASharePlatform;
import net.jalvavan.easttv.thirdplatform.share.ShareListener;

public class ShareHelper {

    /**
     * A null context or blank URL fails at once. Without permission, the request is made against
     * the Activity found from the context, and the save continues only once permission is granted.
     */
    public static void shareImage(final Context context, final String imgUrl, final ShareCallback callback) {
        if (CommonUtils.isNullObject(context)) {
            notifyFailure(callback);
            return;
        }

        if (CommonUtils.isBlankOrNullText(imgUrl)) {
            ToastMessenger.show("");
            notifyFailure(callback);
            return;
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            Activity activity = ActivityUtils.findActivity(context);
            // Without an Activity no permission request can be made, so the user gets a toast and
            // the callback is not called.
            if (activity == null) {
                ToastMessenger.show("请前往手机权限设置中添加存储权限再试");
                return;
            }

            PermissionManager.getInstance().requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
                @Override
                public void onDenied() {
                    // Denial shows the same toast and also leaves the callback without any result.
                    ToastMessenger.show("请前往手机权限设置中添加存储权限再试");
                }

                @Override
                public void onGranted() {
                    downloadAndShare(context, imgUrl, callback);
                }
            });
        } else {
            downloadAndShare(context, imgUrl, callback);
        }
    }

    private static void notifySuccess(ShareCallback callback) {
        notifyResult("", callback);
    }

    private static boolean isSaveImagePlatform(int platform) {
        return ShareDialog.SAVE_IMAGE_TYPE == platform;
    }

    /**
     * Every method has an empty body, so callers override only the outcomes they need.
     */
    public static abstract class ShareCallback {
        public void onCancel() {

        }

        public void onResult(String result) {
        }

        public void onFailure() {

        }
    }

    /**
     * The file name is the hash of the URL plus .png, so the same URL always saves under the same
     * name in the default directory. Because the name contains a dot, ImageSaver keeps it
     * unchanged even when the URL is a local path.
     */
    private static void downloadAndShare(final Context context, final String imgUrl, final ShareCallback callback) {
        try {
            final String imagePath = ImageSaver.getDefaultDir();
            final String fileName = "" + HashUtils.hash(imgUrl) + ".png";
            ToastMessenger.show("");
            ImageSaver.saveImage(context, imgUrl, imagePath, fileName,
                    false, new ImageSaver.ImageSaveCallback() {
                        @Override
                        public void onSuccess(File storeDir) {
                            // The saved file is checked again before its absolute path is reported
                            // through onResult. An invalid file falls through to this callback's
                            // own onFailure, which shows the toast and notifies the caller.
                            if (FileUtils.isValidFile(storeDir)) {
                                ShareHelper.notifyResult(storeDir.getAbsolutePath(), callback);
                                ToastMessenger.show("");
                            } else {
                                onFailure();
                            }
                        }

                        @Override
                        public void onFailure() {
                            ToastMessenger.show("");
                            ShareHelper.notifyFailure(callback);
                        }
                    });

        } catch (Exception e) {
            // Only catches exceptions thrown while starting the save; failures of the save itself
            // arrive through onFailure above.
            ToastMessenger.show("");
            notifyFailure(callback);
        }
    }

    private static void notifyResult(String shareResult, ShareCallback callback) {
        if (!CommonUtils.isNullObject(callback)) {
            callback.onResult(shareResult);
        }
    }

    private static void notifyFailure(ShareCallback callback) {
        if (!CommonUtils.isNullObject(callback)) {
            callback.onFailure();
        }
    }

    private static void notifyCancel(ShareCallback callback) {
        if (!CommonUtils.isNullObject(callback)) {
            callback.onCancel();
        }
    }

    /**
     * All three outcomes call ShareResultHandler.reset before notifying the caller, so the handler
     * is reset however the share ends.
     */
    private static ShareListener createPlatformListener(final ShareCallback callback) {
        return new ShareListener() {
            @Override
            public void onCancel() {
                ShareResultHandler.reset();
                ShareHelper.notifyCancel(callback);
                LogUtil.log("shareCancel");
            }

            @Override
            public void onComplete() {
                ShareResultHandler.reset();
                ShareHelper.notifySuccess(callback);
                LogUtil.log("shareSuccess");
            }

            @Override
            public void onError(Exception e) {
                ShareResultHandler.reset();
                ShareHelper.notifyFailure(callback);
                LogUtil.log("shareFailure>>" + e);

            }
        };
    }

    /**
     * With the native dialog, the save-image entry is shown unless isGoneSaveImage is set, and the
     * chosen entry's string type is parsed into the platform code. Otherwise info.getSharePlatform
     * is used directly.
     */
    public static void share(final Context context, final ShareInfo info, final ShareCallback callback) {
        if (CommonUtils.isNullObject(context) || CommonUtils.isNullObject(info)) {
            notifyFailure(callback);
            return;
        }

        if (info.isUserNativeDialog()) {
            new ShareDialog(context, !info.isGoneSaveImage()).setOnShareListener(new ShareDialog.OnShareSelectedListener() {
                @Override
                public void onShareSelected(Type platform) {
                    if (CommonUtils.isNullObject(platform) || CommonUtils.isBlankOrNullText(platform.getType())) {
                        ShareHelper.notifyFailure(callback);
                    } else {
                        // The save-image entry's type "1001" becomes 1001 here, which
                        // shareToPlatform recognises as ShareDialog.SAVE_IMAGE_TYPE.
                        int pt = NumberParser.toInt(platform.getType());
                        shareToPlatform(context, info, pt, callback);
                    }
                }
            }).setWidthMatchParent().setGravity(Gravity.BOTTOM).show();
        } else {
            shareToPlatform(context, info, info.getSharePlatform(), callback);
        }
    }

    /**
     * The info type selects the share form: 0 shares the title as text, 1 shares the image URL,
     * and 2 shares a web page. Each of these types first checks for the save-image platform, which
     * saves the image instead. Any other type fails, even with the save-image platform.
     */
    private static void shareToPlatform(Context context, ShareInfo info, @ASharePlatform int platform, ShareCallback callback) {
        if (CommonUtils.isNullObject(context) || CommonUtils.isNullObject(info)) {
            notifyFailure(callback);
            return;
        }

        int type = NumberParser.toInt(info.getType());
        switch (type) {
            case 0:
                if (isSaveImagePlatform(platform)) {
                    shareImageOnly(context, info, callback);
                } else {
                    shareTitle(context, info, platform, callback);
                }
                break;
            case 1:
                if (isSaveImagePlatform(platform)) {
                    shareImageOnly(context, info, callback);
                } else {
                    shareImageToPlatform(context, info, platform, callback);
                }
                break;
            case 2:
                if (isSaveImagePlatform(platform)) {
                    shareImageOnly(context, info, callback);
                } else {
                    shareWebPage(context, info, platform, callback);
                }
                break;

            default:
                notifyFailure(callback);
                break;
        }
    }

    /**
     * 仅限保存图片的方法
     */
    private static void shareImageOnly(Context context, ShareInfo info, ShareCallback callback) {
        // Needs a non-blank image URL. The result comes from shareImage, so success delivers the
        // saved file's path rather than a platform completion.
        if (CommonUtils.isNullObject(context)
                || CommonUtils.isNullObject(info)
                || CommonUtils.isBlankOrNullText(info.getImgUrl())) {
            notifyFailure(callback);
            return;
        }

        shareImage(context, info.getImgUrl(), callback);
    }

    private static void shareWebPage(Context context, ShareInfo info, @ASharePlatform int platform, ShareCallback callback) {
        if (CommonUtils.isNullObject(context)
                || CommonUtils.isNullObject(info)) {
            notifyFailure(callback);
            return;
        }

        // Only context and info are required here; title, description and URL are passed along
        // without checks, and the image URL goes through as an Object.
        ShareResultHandler.shareWebpage(context, platform, info.getTitle(), info.getDesc(), info.getUrl(), (Object) info.getImgUrl(), createPlatformListener(callback));
    }

    private static void shareTitle(Context context, ShareInfo info, @ASharePlatform int platform, ShareCallback callback) {
        // Text shares need a non-blank title.
        if (CommonUtils.isNullObject(context)
                || CommonUtils.isNullObject(info)
                || CommonUtils.isBlankOrNullText(info.getTitle())) {
            notifyFailure(callback);
            return;
        }

        ShareResultHandler.shareText(context, platform, info.getTitle(), createPlatformListener(callback));
    }

    private static void shareImageToPlatform(Context context, ShareInfo info, @ASharePlatform int platform, ShareCallback callback) {
        if (CommonUtils.isNullObject(context)
                || CommonUtils.isNullObject(info)
                || CommonUtils.isBlankOrNullText(info.getImgUrl())) {
            notifyFailure(callback);
            return;
        }

        // Image shares need a non-blank image URL, which is handed over as is, with no local save
        // on this path.
        ShareResultHandler.shareImage(context, platform, (Object) info.getImgUrl(), createPlatformListener(callback));
    }
}
