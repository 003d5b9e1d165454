package com.sh.sdk.shareinstall.autologin.business.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.sdk.shareinstall.autologin.business.util.ClickableLinkSpan;

/**
 * Asks the user to accept the carrier's terms when the login button is pressed without the box
 * ticked: the terms link opens the terms page, "同意" logs in, "取消" closes the dialog.
 */
public class PrivacyDialog {

    static final String TERMS_NAME = "《联通统一认证服务条款》";
    static final String TERMS_URL = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";

    public interface PrivacyDialogListener {
        void onConfirm();

        void onCancel();

        void onOpenUrl(String url);
    }

    private final Context context;
    private Dialog dialog;
    private PrivacyDialogListener listener;

    public PrivacyDialog(Context context) {
        this.context = context;
    }

    public PrivacyDialog init() {
        if (dialog != null) {
            return this;
        }
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView text = new TextView(context);
        text.setTextColor(Color.DKGRAY);
        SpannableStringBuilder terms = new SpannableStringBuilder("请阅读并同意");
        int start = terms.length();
        terms.append(TERMS_NAME);
        terms.setSpan(new ClickableLinkSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onOpenUrl(TERMS_URL);
                }
            }
        }, start, terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        terms.setSpan(new android.text.style.ForegroundColorSpan(0xFF3973FF), start, terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(terms);
        text.setMovementMethod(LinkMovementMethod.getInstance());
        root.addView(text);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        Button confirm = new Button(context);
        confirm.setText("同意");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons);
        dialog.setContentView(root);
        return this;
    }

    public PrivacyDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public PrivacyDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public PrivacyDialog setListener(PrivacyDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
