/*
 * Builds CommonDialog instances with a title and a button listener, and passes button presses to a
 * caller's DialogCallback together with a tag string, so one callback can serve several dialogs.
 * Each factory method creates the dialog and calls build() before setting options. It then wires a
 * listener that dismisses the dialog before notifying the callback. The three public tag constants
 * are ready-made values to pass as the tag argument.
 */
package com.lannonex.assassin.common.dialog;

import android.content.Context;

public class DialogFactory {

    public static final String CLEAR_CACHE_TAG = "dialog_from_clear_cache";
    public static final String UPDATE_APP_TAG = "dialog_from_update_app";
    public static final String EXIT_LOGIN_TAG = "dialog_from_exit_login";

    /**
     * 创建普通的对话框
     */
    public static CommonDialog createDialog(Context context, String title, String tag,
            final DialogCallback callback) {
        // The dialog is declared final so the anonymous listener below can dismiss this same
        // instance.
        final CommonDialog dialog = new CommonDialog(context);
        dialog.build().setTitle(title).setListener(
                new CommonDialog.ButtonListener() {
                    @Override
                    public void onCancel() {
                        // Dismissal happens before the null check, so the dialog closes even when
                        // no callback was given; the tag handed back is the one passed to this
                        // factory call.
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onConfirm(tag);
                        }
                    }

                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onCancel(tag);
                        }
                    }
                });
        return dialog;
    }




    /**
     * 创建没有反向按键的对话框
     */
    public static CommonDialog createNonCancelableDialog(Context context, String title, String tag,
            final DialogCallback callback) {
        final CommonDialog dialog = new CommonDialog(context);
        // Differs from createDialog only in calling setCancelable(false) on the builder before the
        // title is set.
        dialog.build().setCancelable(false).setTitle(title).setListener(
                new CommonDialog.ButtonListener() {
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onConfirm(tag);
                        }
                    }

                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onCancel(tag);
                        }
                    }
                });
        return dialog;
    }

    /**
     * 创建带有两个按钮的对话框
     */
    public static CommonDialog createTwoButtonDialog(Context context, String title
            , String leftTitle, String rightTitle, String tag, final DialogCallback callback) {
        final CommonDialog dialog = new CommonDialog(context);
        // Also sets the left and right button texts, and calls setCancelable(false) the same way
        // the non-cancelable variant does.
        dialog.build().setCancelable(false).setTitle(title).setLeftText(leftTitle)
                .setRightText(rightTitle).setListener(
                new CommonDialog.ButtonListener() {
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onConfirm(tag);
                        }
                    }

                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onCancel(tag);
                        }
                    }
                });
        return dialog;
    }


    /**
     * Receives button presses from the factory's dialogs; tag is the string given when the dialog
     * was created, which lets one implementation tell several dialogs apart.
     */
    public interface DialogCallback {
        void onConfirm(String tag);

        void onCancel(String tag);
    }
}
