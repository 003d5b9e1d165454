/*
 * Error prompt that covers the dialog area. showError records how many errors have occurred, shows
 * the dialog and labels it either close or continue play. A tap anywhere on the root layout
 * dismisses it and then calls onClose or onRetry on the OnErrorListener, using the same rule. The
 * rule is checked again at tap time, so a network change between show and tap changes which
 * callback fires. Back presses and outside touches do not dismiss it.
 */
package com.fenvenex.xm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvenex.mediation.R;
import com.fenvenex.xm.util.CommonUtils;

public class ErrorDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView descView;
    private LinearLayout rootLayout;
    private OnErrorListener listener;
    /**
     * Count supplied by the caller; 3 or more forces the close path.
     */
    private int errorCount;

    public ErrorDialog(@NonNull Context context) {
        this(context, R.style.XMDialogStyle);
    }

    public ErrorDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.xm_video_error_dialog, null);
        super.setContentView(rootView);
        this.rootLayout = (LinearLayout) rootView.findViewById(R.id.xm_ll_root);
        this.descView = (TextView) rootView.findViewById(R.id.xm_tv_desc);
        this.rootLayout.setOnClickListener(this);
        this.setCanceledOnTouchOutside(false);
    }

    public void showError(int errorCount) {
        this.errorCount = errorCount;
        // The label is chosen after show, using the count stored just above.
        this.show();
        this.descView.setText(this.shouldCloseDialog() ? this.context.getString(R.string.xm_close) : this.context.getString(R.string.xm_continue_play));
    }

    private boolean shouldCloseDialog() {
        // Example: errorCount 2 with an active network gives retry. errorCount 3, or no active
        // network at any count, gives close.
        return !CommonUtils.isNetworkAvailable(this.context) || this.errorCount >= 3;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.xm_ll_root) {
            this.dismiss();
            if (this.shouldCloseDialog()) {
                if (this.listener != null) {
                    this.listener.onClose();
                }
            } else if (this.listener != null) {
                this.listener.onRetry();
            }
        }

    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBackPressed() {
    }

    public interface OnErrorListener {
        void onRetry();

        void onClose();
    }
}
