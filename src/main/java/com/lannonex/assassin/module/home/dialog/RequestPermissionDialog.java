/*
 * A top-anchored tips panel shown while a permission is requested. Every constructor builds it, so
 * its views exist right after creation, and touching outside cancels it. create builds the dialog
 * for an activity and fills in the tips text only when the phone-state permission is not yet
 * granted. If it is already granted, the dialog keeps the layout's own text.
 */
package com.lannonex.assassin.module.home.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannonex.assassin.R;
import com.lannonex.assassin.common.dialog.TheDialog;

import org.jetbrains.annotations.NotNull;

/**
 * 申请权限的弹框
 */
public class RequestPermissionDialog extends TheDialog {

    /**
     * Public description text for callers to pass in; this class does not read it itself.
     */
    public static final String PERMISSION_DESCRIPTION = "用于识别设备,进行信息推送和安全保证功能";

    private LinearLayout permissionRoot;
    private LinearLayout rootLayout;
    private TextView tipsView;

    public RequestPermissionDialog(@NonNull @NotNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public RequestPermissionDialog(@NonNull @NotNull Context context) {
        super(context);
        initView();
    }

    public RequestPermissionDialog(@NonNull @NotNull Context context, boolean cancelable, @Nullable @org.jetbrains.annotations.Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    /**
     * Sets gravity, full width, zero padding and cancel-on-outside-touch before inflating, so each
     * constructor gives the same window setup.
     */
    private void initView() {
        setGravity(Gravity.TOP)
                .setWidthMatchParent()
                .setPadding(0)
                .setCanceledOnTouchOutside(true);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.permission_tips_pop, null);
        bindViews(view);
        setContentView(view);
    }

    private void bindViews(View view) {
        permissionRoot = view.findViewById(R.id.ll_permission_root);
        rootLayout = view.findViewById(R.id.ll_root);
        tipsView = view.findViewById(R.id.tv_permission_tips);
    }

    /**
     * Ignored if the tips view was not found in the layout; since the constructor has already
     * inflated it, this can be called right after creation.
     */
    public void setTips(String tips) {
        if (tipsView != null) {
            tipsView.setText(tips);
        }
    }

    public static RequestPermissionDialog create(Activity activity, String tips) {
        RequestPermissionDialog dialog = new RequestPermissionDialog(activity);
        // When the permission is already granted, the tips are skipped, but a dialog is still
        // returned, so callers always get an instance.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            return dialog;
        }
        dialog.setTips(tips);
        return dialog;
    }

}
