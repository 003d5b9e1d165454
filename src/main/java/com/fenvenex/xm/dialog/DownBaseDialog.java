/*
 * Base dialog that reports show and dismiss to an optional DialogListener, swallows one key code,
 * and lets callers set the text of an operation view in whatever layout has been installed.
 */
package com.fenvenex.xm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.widget.TextView;

import com.fenvenex.mediation.R;

public class DownBaseDialog extends Dialog {
    /**
     * Optional; while null, show and dismiss notify nobody.
     */
    private DialogListener listener;

    public DownBaseDialog(Context context) {
        super(context);
    }

    public DownBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Key code 4 is consumed here and never reaches the default handling; every other key goes
        // to Dialog.
        return keyCode == 4 ? true : super.onKeyDown(keyCode, event);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // The listener fires only after the window has been shown.
        super.show();
        if (this.listener != null) {
            this.listener.onShow();
        }

    }

    @Override
    public void dismiss() {
        // onDismiss runs before the super call, so the listener sees the dialog while it is still
        // showing.
        if (this.listener != null) {
            this.listener.onDismiss();
        }

        super.dismiss();
    }

    public void setOperationText(String text) {
        // The lookup returns null when the current layout has no xm_tv_operation view, and the
        // call then does nothing.
        TextView tvAction = (TextView) this.findViewById(R.id.xm_tv_operation);
        if (tvAction != null) {
            tvAction.setText(text);
        }

    }
}
