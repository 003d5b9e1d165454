/*
 * Builds preconfigured CommonDialog instances for two-button confirmation and returns them
 * unshown, so the caller must still call show(). All three factories wire the same ButtonListener:
 * a click first dismisses the dialog and then passes the caller's key to DialogCallback.onConfirm
 * or onCancel. This lets one callback serve several dialogs told apart by key. The factories
 * differ in cancelability and button text. showConfirm stays cancelable and keeps the layout's
 * button text, showNonCancelable turns off cancel, and showTwoButtons also sets both labels.
 */
package com.lannonex.assassin.common.dialog;

import android.content.Context;

/**
 * dialog帮助类
 */
public class DialogHelper {
    /**
     * Key values a caller can pass; the factories hand back whatever key they receive, unchanged,
     * through the callback.
     */
    public static final String FROM_UPDATE_APP = "dialog_from_update_app";
    public static final String FROM_CLEAR_CACHE = "dialog_from_clear_cache";
    public static final String FROM_EXIT_LOGIN = "dialog_from_exit_login";

    /**
     * 创建二次确认的dialog
     *
     * @param context  上下文
     * @param title    标题
     * @param key      确认dialog的类别区分
     * @param callback 回调事件
     * @return CommonDialog
     */
    public static CommonDialog showConfirm(Context context, String title, final String key, final DialogCallback callback) {
        // Declared final so the anonymous listener can capture it and dismiss the same dialog it
        // is attached to.
        final CommonDialog dialog = new CommonDialog(context);
        dialog.build()
                .setTitle(title)
                .setListener(new CommonDialog.ButtonListener() {
                    @Override
                    public void onConfirm() {
                        // Dismissal is requested before the callback runs, so the callback may
                        // open another dialog without this one still being open.
                        dialog.dismiss();
                        if (callback != null) {
                            // A null callback is allowed; the click then only dismisses the
                            // dialog.
                            callback.onConfirm(key);
                        }
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onCancel(key);
                        }
                    }
                });
        return dialog;
    }

    /**
     * 创建二次确认的dialog, 不可取消
     *
     * @param context  上下文
     * @param title    标题
     * @param key      确认dialog的类别区分
     * @param callback 回调事件
     * @return CommonDialog
     */
    public static CommonDialog showNonCancelable(Context context, String title, final String key, final DialogCallback callback) {
        final CommonDialog dialog = new CommonDialog(context);
        // setCancelable(false) needs the dialog that build() creates, so build() must stay first
        // in the chain.
        dialog.build().setCancelable(false).setTitle(title)
                .setListener(new CommonDialog.ButtonListener() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onConfirm(key);
                        }
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onCancel(key);
                        }
                    }
                });
        return dialog;
    }

    /**
     * 创建二次确认的dialog, 双按钮
     *
     * @param context   上下文
     * @param title     标题
     * @param leftText  取消按钮文字
     * @param rightText 确认按钮文字
     * @param key       确认dialog的类别区分
     * @param callback  回调事件
     * @return CommonDialog
     */
    public static CommonDialog showTwoButtons(Context context, String title, String leftText, String rightText, final String key, final DialogCallback callback) {
        final CommonDialog dialog = new CommonDialog(context);
        // Works like showNonCancelable, but leftText labels the button that triggers onCancel and
        // rightText labels the one that triggers onConfirm.
        dialog.build().setCancelable(false).setTitle(title)
                .setLeftText(leftText)
                .setRightText(rightText)
                .setListener(new CommonDialog.ButtonListener() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onConfirm(key);
                        }
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onCancel(key);
                        }
                    }
                });
        return dialog;
    }

    /**
     * 各种dialog的回调事件
     */
    public interface DialogCallback {
        /**
         * Receives the key given to the factory; for example, FROM_CLEAR_CACHE comes back when the
         * confirm button of a dialog created with that key is pressed.
         */
        void onConfirm(String key);

        void onCancel(String key);
    }
}
