/*
 * A button-like frame that runs a 60-second countdown after a tap the listener approves, for
 * resending a verification code. initView wraps one TextView, whose text, color, background and
 * enabled state every method changes. setEnabled is the central reset: enabling restores the
 * prompt text, clears counting and stops the timer. Once a custom background is set, the view
 * swaps between that drawable with no text and a transparent background with the countdown text.
 */
package com.lannonex.assassin.wight;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannonex.assassin.R;
import com.lannonex.assassin.util.DeviceUtils;

import app.util.ScreenUtils;

/**
 * 授权码发送控件
 */
public class SmsTimerView extends FrameLayout {

    /**
     * A one-second tick over this total gives 60 countdown steps.
     */
    private static final int COUNTDOWN_MILLIS = 60 * 1000;

    /**
     *  默认是开始的UI，如果需要知道倒计时器进行的状态，请使用这个变量
     */
    private boolean counting = false;

    private TextView textView;

    private SimpleSendSmsListener sendListener;

    /**
     * Both colors hold color resource ids, not color values, since they are passed to
     * getResources().getColor.
     */
    private int enabledTextColor;

    private int disabledTextColor;

    private CountDownTimer timer;

    private int backgroundRes;

    private boolean hasCustomBackground;

    protected void initView() {
        this.enabledTextColor = R.color.color_ffffff;
        this.disabledTextColor = R.color.color_ffffff;
        textView = new TextView(getContext());
        textView.setPadding(0, ScreenUtils.dpToPx(8.0F), 0, ScreenUtils.dpToPx(8.0F));
        textView.setBackgroundResource(R.drawable.selector_btn_bg_329af3_f2f2f2_5);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setText("获取验证码");
        // Called after textView exists, because setEnabled returns early without it. The view
        // therefore starts disabled and shows the disabled color.
        setEnabled(false);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(textView);
        setupClickListener();
    }

    protected void setupClickListener() {
        if (DeviceUtils.isNull(textView)) {
            return;
        }
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceUtils.isNull(sendListener)) {
                    return;
                }
                // The countdown starts only when a listener is set and its canSendSms returns
                // true, and a tap with no listener does nothing.
                if (sendListener.canSendSms()) {
                    startCountdown();
                }
            }
        });
    }

    public void startCountdown() {
        if (DeviceUtils.isNull(textView)) {
            return;
        }

        // 如果当前已经是正在倒计时，则return
        if (counting) {
            return;
        }

        cancelTimer();

        setEnabled(false);
        counting = true;
        timer = new CountDownTimer(COUNTDOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division shows whole seconds, so 59,999 ms remaining displays "59s".
                setButtonText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // setEnabled(true) first sets the prompt text and clears counting. Without a
                // custom background, that text is then replaced by the retry prompt.
                setEnabled(true);
                cancelTimer();
                if (!hasCustomBackground) {
                    setButtonText("重新获取");
                }
                counting = false;
                // The listener is told only when the full countdown ends, not when it is stopped
                // early.
                notifyListenerCompleted();
            }
        };
        timer.start();

    }

    private void notifyListenerCompleted() {
        if (!DeviceUtils.isNull(sendListener)) {
            sendListener.onCountdownFinished();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (DeviceUtils.isNull(textView)) {
            return;
        }
        textView.setEnabled(enabled);
        textView.setTextColor(getResources().getColor(enabled ? this.enabledTextColor : disabledTextColor));
        if (enabled) {
            textView.setText("获取验证码");
            // Enabling from outside during a countdown stops the timer and ends counting, without
            // calling onCountdownFinished.
            counting = false;
            cancelTimer();
        }

        //兼容自定义背景
        if (hasCustomBackground) {
            // With a custom background, the drawable stands alone and any text set above is
            // cleared.
            textView.setText("");//清空文字
            if (backgroundRes != 0) {
                textView.setBackgroundResource(backgroundRes);
            }
        }
    }

    public void setSendSmsListener(SimpleSendSmsListener sendListener) {
        this.sendListener = sendListener;
    }

    interface SendSmsListener {
        /**
         * Check user can send SMS or not.
         *
         * @return true to start count down, otherwise false.
         */
        boolean canSendSms();

        /** Once count down finished, this method will invoke.  */
        void onCountdownFinished();
    }

    @SuppressWarnings("EmptyMethod")
    public abstract static class SimpleSendSmsListener implements SendSmsListener {

        @Override
        public void onCountdownFinished() {

        }
    }

    /**
     * Set enabled text color. Default value is WHITE.
     */
    public SmsTimerView setEnabledTextColor(int enabledTextColor) {
        this.enabledTextColor = enabledTextColor;
        // The new color is applied at once only if the text is currently enabled; otherwise it
        // waits for the next setEnabled(true).
        if (!DeviceUtils.isNull(textView) && textView.isEnabled()) {
            textView.setTextColor(getResources().getColor(enabledTextColor));
        }
        return this;
    }

    /**
     * Set disabled text color. Default value is WHITE.
     */
    public SmsTimerView setDisabledTextColor(int disabledTextColor) {
        this.disabledTextColor = disabledTextColor;
        // The new color is applied now only while the text is disabled, and otherwise on the next
        // setEnabled(false).
        if (!DeviceUtils.isNull(textView) && !textView.isEnabled()) {
            textView.setTextColor(getResources().getColor(disabledTextColor));
        }
        return this;
    }

    /**
     * Set enabled background drawable.
     *
     * @param res : drawable resource id.
     */

    public SmsTimerView setBackgroundRes(@DrawableRes int res) {
        // This records res, so setEnabled can restore it later.
        hasCustomBackground = true;
        this.backgroundRes = res;
        if (DeviceUtils.isNull(textView)) {
            return this;
        }
        // Applies at once whatever the current state, even mid-countdown, until the next tick
        // replaces it with transparency.
        textView.setBackgroundResource(res);
        return this;
    }

    public SmsTimerView setDrawableBackground(@DrawableRes int res) {
        hasCustomBackground = true;
        //记录背景资源
        this.backgroundRes = res;
        if (!DeviceUtils.isNull(textView)) {
            textView.setText("");
            // Removing the padding lets the drawable fill the view, and the text is cleared before
            // setBackgroundRes applies the drawable.
            textView.setPadding(0, 0, 0, 0);
        }
        return setBackgroundRes(res);
    }

    /**
     * Set button TextSize
     */
    public SmsTimerView setButtonTextSize(float size) {
        if (DeviceUtils.isNull(textView)) {
            return this;
        }
        // The single-argument setTextSize is in scaled pixels, like the 12 sp default in initView.
        textView.setTextSize(size);
        return this;
    }

    private void setButtonText(String text) {
        if (DeviceUtils.isNull(textView)) {
            return;
        }
        textView.setText(text);
        //清空背景颜色
        if (hasCustomBackground) {
            // During a countdown, the custom drawable is hidden so the remaining seconds are
            // readable.
            textView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void cancelTimer() {
        if (!DeviceUtils.isNull(timer)) {
            // Only stops the timer: counting stays as it was, unlike setEnabled(true), which
            // clears both.
            timer.cancel();
        }

    }

    public boolean isCounting() {
        return counting;
    }

    public SmsTimerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public SmsTimerView(Context context) {
        super(context);
        initView();
    }

    public SmsTimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SmsTimerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

}
