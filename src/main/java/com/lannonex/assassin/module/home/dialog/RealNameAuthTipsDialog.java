/*
 * Shows a prompt that offers to start real-name verification. showTips builds and installs the
 * view, so it must come before show. Close and no both just dismiss, while yes gets the caller's
 * listener unchanged, so whether this dialog closes on yes depends on that listener.
 */
package com.lannonex.assassin.module.home.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lannonex.assassin.R;
import com.lannonex.assassin.common.dialog.TheDialog;
import com.lannonex.assassin.ui.ThrottledClickListener;

public class RealNameAuthTipsDialog extends TheDialog {

    private ImageView closeButton;
    private FrameLayout noButton;
    private FrameLayout yesButton;

    public RealNameAuthTipsDialog(@NonNull Context context) {
        super(context);
    }

    public RealNameAuthTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public RealNameAuthTipsDialog(@NonNull Context context, boolean cancelable, @Nullable final DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void showTips(ThrottledClickListener submitListener) {
        setWidthMatchParent().setPadding(0);
        View view = getLayoutInflater().inflate(R.layout.dialog_real_name_auth_tips, null);
        closeButton = view.findViewById(R.id.ivRealNameAuthTipsClose);
        closeButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                dismiss();
            }
        });
        noButton = view.findViewById(R.id.flRealNameAuthTipsNo);
        noButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                dismiss();
            }
        });
        yesButton = view.findViewById(R.id.flRealNameAuthTipsYes);
        // The caller's listener is attached directly, so the dialog does not dismiss itself here;
        // a null listener leaves the yes button with no click handler.
        yesButton.setOnClickListener(submitListener);
        setContentView(view);
    }
}
