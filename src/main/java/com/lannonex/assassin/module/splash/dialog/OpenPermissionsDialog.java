/*
 * Shows a modal dialog that neither the back key nor an outside touch can close. Its only exit is
 * the confirm button, which dismisses it and then finishes the stored context when that context is
 * an Activity.
 */
package com.lannonex.assassin.module.splash.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.lannonex.assassin.R;
import com.lannonex.assassin.common.dialog.TheDialog;
import com.lannonex.assassin.ui.ThrottledClickListener;

public class OpenPermissionsDialog extends TheDialog {

    /**
     * Only the single-argument constructor sets this. With the other constructors it stays null,
     * and confirm then only dismisses.
     */
    private Context context;

    public OpenPermissionsDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initWindow();
    }

    /**
     * Every constructor runs this right after super, so the layout and click listener exist before
     * the dialog can be shown.
     */
    public void initWindow() {
        setCanceledOnTouchOutside(false);
        View view = getLayoutInflater().inflate(R.layout.dialog_open_permissions, null);
        view.findViewById(R.id.tv_confirm).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                dismiss();
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        setContentView(view);
        setCornerRadius(10);
    }

    public OpenPermissionsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initWindow();
    }

    public OpenPermissionsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initWindow();
    }

    /**
     * Left empty, so the back key neither cancels nor dismisses the dialog.
     */
    @Override
    public void onBackPressed() {

    }
}
