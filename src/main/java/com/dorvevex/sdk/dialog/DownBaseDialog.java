/*
 * Base dialog that reports show and dismiss to an optional DialogListener and consumes the back
 * key. Subclasses supply the content; setOperationText writes into an operation text view if the
 * content has one.
 */
package com.dorvevex.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.widget.TextView;

import com.xyz.sdk.e.core.R;

public class DownBaseDialog extends Dialog {

    private DialogListener listener;

    public DownBaseDialog(Context context) {
        super(context);
    }

    public DownBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOperationText(String test) {
        // Looked up on each call; if the content has no such view, the call does nothing.
        TextView textView = findViewById(R.id.xm_tv_operation);
        if (textView != null) {
            textView.setText(test);
        }
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // The listener hears onDismiss before the window is removed, while show reports onShow
        // after the window is shown.
        if (listener != null) {
            listener.onDismiss();
        }
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Returning true consumes back, so the dialog is not cancelled by it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 什么都不做
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
        if (listener != null) {
            listener.onShow();
        }
    }
}
