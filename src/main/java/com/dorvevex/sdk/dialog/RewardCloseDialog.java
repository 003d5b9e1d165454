/*
 * Confirmation shown when leaving a rewarded video. It offers two text buttons, give up and
 * continue. Each button dismisses the dialog and then calls the matching CloseListener method.
 * Back presses and outside touches are ignored, so the user has to pick one of the two buttons.
 */
package com.dorvevex.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xyz.sdk.e.core.R;

/**
 * Description:激励视频页面关闭提示框
 */
public class RewardCloseDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private CloseListener listener;
    private TextView giveUpView;
    private TextView continueView;

    public RewardCloseDialog(@NonNull Context context, CloseListener listener) {
        super(context, R.style.XMDialogStyle);
        this.context = context;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        // Inflated without a parent and set as the whole content; the button lookups need it set
        // first.
        View v = LayoutInflater.from(context).inflate(R.layout.xm_reward_dialog_close, null);
        super.setContentView(v);
        giveUpView = v.findViewById(R.id.xm_tv_give_up);
        continueView = v.findViewById(R.id.xm_tv_continue);
        giveUpView.setOnClickListener(this);
        continueView.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; clicks from any other view do nothing.
        int id = v.getId();
        if (id == R.id.xm_tv_give_up) {
            // Dismissed before the callback, so the listener runs with the dialog already closing.
            dismiss();
            if (listener != null) {
                listener.onGiveUp();
            }
        } else if (id == R.id.xm_tv_continue) {
            dismiss();
            if (listener != null) {
                listener.onContinue();
            }
        }
    }

    /**
     * Replaces the constructor's listener; null is allowed and simply skips the callbacks.
     */
    public void setListener(CloseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBackPressed() {
        // 阻止返回事件
    }

    public interface CloseListener {
        void onGiveUp();

        void onContinue();
    }
}
