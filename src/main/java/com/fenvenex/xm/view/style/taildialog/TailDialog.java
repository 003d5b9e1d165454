package com.fenvenex.xm.view.style.taildialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.fenvenex.xm.view.style.StyleVisibilityListener;

/**
 * Dialog that reports show and dismiss to a listener and swallows the back key, so it closes only
 * through code.
 */
public class TailDialog extends Dialog {

    private StyleVisibilityListener listener;

    public TailDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    public void setListener(StyleVisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // Listener must be set before show or dismiss is called; a null listener throws here.
        super.show();
        listener.onShow();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        listener.onHide();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back is consumed so the dialog cannot be closed by the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
