/*
 * Two-choice confirmation dialog built from the reward close layout. Tapping give up or continue
 * dismisses the dialog and then calls the matching OnCloseListener method. The listener comes from
 * the constructor and can be replaced later with setOnCloseListener; with a null listener, taps
 * only dismiss. Back presses and outside touches do nothing.
 */
package com.fenvenex.xm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenvenex.mediation.R;

public class XMCloseDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView continueView;
    private TextView giveUpView;
    private OnCloseListener listener;

    public XMCloseDialog(@NonNull Context context, OnCloseListener listener) {
        super(context, R.style.XMDialogStyle);
        this.context = context;
        this.listener = listener;
        this.initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.xm_reward_dialog_close, null);
        super.setContentView(rootView);
        this.giveUpView = (TextView) rootView.findViewById(R.id.xm_tv_give_up);
        this.continueView = (TextView) rootView.findViewById(R.id.xm_tv_continue);
        this.giveUpView.setOnClickListener(this);
        this.continueView.setOnClickListener(this);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.xm_tv_give_up) {
            // Dismissal happens first, so the listener runs once the dialog is already closing;
            // continue uses the same order.
            this.dismiss();
            if (this.listener != null) {
                this.listener.onGiveUp();
            }
        } else if (i == R.id.xm_tv_continue) {
            this.dismiss();
            if (this.listener != null) {
                this.listener.onContinue();
            }
        }

    }

    @Override
    public void show() {
        super.show();
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBackPressed() {
    }

    public interface OnCloseListener {
        void onGiveUp();

        void onContinue();
    }
}
