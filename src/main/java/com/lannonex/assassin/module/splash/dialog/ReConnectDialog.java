/*
 * Shows a transparent, modal reconnect prompt whose single button dismisses the dialog and then
 * runs a throttled listener supplied by the caller. Back presses and outside touches are ignored,
 * so that button is the only way out.
 */
package com.lannonex.assassin.module.splash.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.lannonex.assassin.R;
import com.lannonex.assassin.common.dialog.TheDialog;
import com.lannonex.assassin.ui.ThrottledClickListener;

public class ReConnectDialog extends TheDialog {

    private View reconnectView;

    public ReConnectDialog(@NonNull Context context) {
        super(context);
        initWindow();
    }


    /**
     * Works only once initWindow has found the button, which every constructor does. A null
     * listener leaves any earlier handler in place, and each call replaces the previous wrapper.
     */
    public void setOnReconnectClickListener(final ThrottledClickListener listener) {
        if (reconnectView != null && listener != null) {
            reconnectView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View view) {
                    // Dismissal happens before the caller's handler runs, so that handler sees the
                    // dialog already closed.
                    dismiss();
                    listener.onThrottledClick(view);
                }
            });
        }
    }

    public void initWindow() {
        setBackgroundColor(Color.TRANSPARENT);
        setCanceledOnTouchOutside(false);
        View view = getLayoutInflater().inflate(R.layout.dialog_reconnect, null);
        reconnectView = view.findViewById(R.id.ivAgainConnect);
        setContentView(view);
    }

    public ReConnectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initWindow();
    }

    public ReConnectDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initWindow();
    }

    @Override
    public void onBackPressed() {

    }
}
