/*
 * Base for reward-video cover styles. The constructor inflates a subclass layout into an
 * XMContainer, binds the shared views and then lets the subclass bind its own through bindViews.
 * Bottom-bar and voice-button taps go through onClick. It reports ad clicks with the last
 * touch-down point, or flips the voice state, and then hands every click to onExtraClick.
 * showCountdown sets the total that updateCountdown uses to turn remaining time into progress, so
 * it must be called first.
 */
package com.fenvenex.xm.view.style.cover;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.widget.XMContainer;
import com.fenvenex.xm.TouchTracker;
import com.fenvenex.xm.adinfo.AdItem;
import com.fenvenex.xm.adinfo.XMManager;
import com.fenvenex.xm.dialog.ProgressView;
import com.fenvenex.xm.util.AnimationHelper;
import com.fenvenex.xm.util.CommonUtils;
import com.fenvenex.xm.view.style.StyleListener;
import com.fenvenex.xm.view.style.StyleView;

/**
 * 激励视频样式抽象类
 */
public abstract class AbstractRewardStyle implements View.OnClickListener, StyleView {

    protected RelativeLayout bottomLayout;
    protected TextView wifiTipView;
    protected ImageView voiceButton;
    protected ProgressView progressBar;
    protected StyleListener listener;
    // 控制动画是否执行
    protected AnimationHelper actionHandler;

    private final Activity activity;
    private int totalDuration;
    private AdItem adData;
    // 用于处理点击参数
    private TouchTracker clickInfo = new TouchTracker();
    private XMContainer container;
    private TextView operationView, titleView, descView;
    private ImageView labelView;
    /**
     * Set in showCountdown to true when the music volume is above zero, flipped by each
     * voice-button tap, and passed on as the voice-enabled flag.
     */
    private boolean muted;

    public AbstractRewardStyle(Activity activity, AdItem adData, StyleListener listener) {
        this.activity = activity;
        this.adData = adData;
        this.listener = listener;
        // The layout root must be an XMContainer, or the cast throws; it must be assigned before
        // bindData, which installs the touch listener on it.
        container = (XMContainer) LayoutInflater.from(this.activity).inflate(layoutId(), null);
        // Created before bindViews because subclasses start their download animation from it
        // there.
        actionHandler = new AnimationHelper();
        bindData(container, this.adData);
        // Runs before the subclass constructor body and field initializers; subclass fields
        // assigned in bindViews must have no initializer, or it would overwrite them afterwards.
        bindViews(container, this.adData);
    }

    private void bindData(View contentView, AdItem adData) {
        // With no view or no ad item nothing is bound, and the view fields stay null.
        if (contentView == null || adData == null) {
            return;
        }
        titleView = (TextView) contentView.findViewById(R.id.xm_tv_name);
        descView = (TextView) contentView.findViewById(R.id.xm_tv_desc);

        bottomLayout = (RelativeLayout) contentView.findViewById(R.id.xm_rl_bottom);

        voiceButton = (ImageView) contentView.findViewById(R.id.xm_iv_voice_status);
        progressBar = (ProgressView) contentView.findViewById(R.id.xm_reward_progressbar);
        labelView = (ImageView) contentView.findViewById(R.id.xm_iv_label);
        operationView = (TextView) contentView.findViewById(R.id.xm_tv_operation);
        wifiTipView = (TextView) contentView.findViewById(R.id.xm_tv_wifi_tip);
        bottomLayout.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        titleView.setText(adData.getTitle());
        if (descView != null) {
            descView.setText(adData.getDescription());
        }

        CommonUtils.showImage(labelView, adData.getCornerMark());
        // Posted so the bottom-bar animation starts once the container is attached and laid out,
        // not during construction.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                if (actionHandler != null) {
                    actionHandler.startBottomAnimation(bottomLayout, shouldAutoPlay());
                }
            }
        });
        container.setXMOnTouchListener(new XMContainer.TouchListener() {
            @Override
            public void onTouch(View v, MotionEvent event) {
                // Only the down event is recorded and the up point is copied from it; a tap at
                // (120, 300) in a 1080 by 400 view stores down and up both as (120, 300), with
                // width 1080 and height 400.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int downX = (int) event.getX();
                    int downY = (int) event.getY();
                    // 在 container 上的宽高
                    int width = v.getWidth();
                    int height = v.getHeight();
                    clickInfo.setDownX(downX);
                    clickInfo.setDownY(downY);
                    clickInfo.setUpX(downX);
                    clickInfo.setUpY(downY);
                    clickInfo.setWidth(width);
                    clickInfo.setHeight(height);
                }
            }
        });
    }

    @Override
    public void showCountdown(int total, int remaining) {
        totalDuration = total;
        progressBar.setMax(total);
        // Progress counts elapsed time: with total 30 and remaining 25, the max is 30 and the
        // progress is 5.
        progressBar.setProgress(total - remaining);
        progressBar.setVisibility(View.VISIBLE);
        // 检查当前的音量, 大于0则认为声音开启
        AudioManager audioManager = (AudioManager) XMManager.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            muted = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0;
        }
        updateVoice(muted);
    }

    @Override
    public void hideViews() {
        progressBar.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        if (wifiTipView != null) {
            wifiTipView.setVisibility(View.GONE);
        }
        if (voiceButton != null) {
            voiceButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOperationText(String operationText) {
        operationView.setText(operationText);
    }

    @Override
    public void updateCountdown(int remaining) {
        // Uses totalDuration from showCountdown: with total 30, remaining 10 gives progress 20 and
        // remaining 0 gives a full bar; any negative value hides the bar.
        if (remaining >= 0) {
            int rm = totalDuration - remaining;
            progressBar.setProgress(rm);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            // 倒计时结束, 隐藏进度条
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void attachTo(ViewGroup container) {
        // The parameter shadows the field; the passed group is emptied first so it holds only this
        // style's root, which is this.container.
        container.removeAllViews();
        container.addView(this.container);
    }

    @Override
    public void pause() {
        if (actionHandler != null) {
            actionHandler.stopAnimation();
        }
    }

    @Override
    public void release() {
        // do nothing
    }

    protected abstract void bindViews(View contentView, AdItem adData);

    /**
     * Also called from the base constructor, so it must not read subclass fields.
     */
    protected abstract int layoutId();

    @DrawableRes
    protected int getVoiceIcon(boolean voiceEnabled) {
        return voiceEnabled ? R.drawable.xm_icon_enable_voice : R.drawable.xm_icon_mute_voice;
    }

    @Override
    public void onClick(View v) {
        // After the bottom-bar or voice handling, every click, including those two, goes to
        // onExtraClick, so subclasses can act on extra ids such as a close button.
        int id = v.getId();
        if (id == R.id.xm_rl_bottom) {
            if (listener != null) {
                listener.onAdClick(clickInfo);
            }
        } else if (id == R.id.xm_iv_voice_status) {
            muted = !muted;
            updateVoice(muted);
        }
        onExtraClick(v);
    }

    /**
     * Passed to startBottomAnimation when the posted runnable runs; subclasses may override it.
     */
    public boolean shouldAutoPlay() {
        return true;
    }

    public void onExtraClick(View v) {
        // 实现交给子类
    }

    private void updateVoice(boolean voiceEnabled) {
        // The icon comes from getVoiceIcon, so subclasses can swap drawables while the listener
        // still gets the same flag.
        voiceButton.setImageResource(getVoiceIcon(voiceEnabled));
        if (listener != null) {
            listener.onVoiceChanged(voiceEnabled);
        }
    }

}
