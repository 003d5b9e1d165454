/*
 * Base reward-video overlay. The constructor inflates the subclass layout as an XMContainer, binds
 * the shared views and then lets the subclass bind its own content. The host then drives it
 * through updateProgress and setProgress, which fill the progress bar, sync the voice icon with
 * the music volume and open the skip window. Clicks become AdViewCallback events carrying the last
 * touch position. Subclasses supply the layout, extra content, voice drawables and per-view click
 * handling.
 */
package com.dorvevex.sdk.view.base.reward;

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

import com.dorvevex.sdk.AdRequest2;
import com.dorvevex.sdk.ClickInfo;
import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.ad.AdInfo;
import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.dialog.DialogFrameView;
import com.dorvevex.sdk.util.DownloadButtonListener;
import com.dorvevex.sdk.util.ViewUtils;
import com.dorvevex.sdk.view.XMContainer;
import com.dorvevex.sdk.view.base.AdView;
import com.dorvevex.sdk.view.base.AdViewCallback;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.core.R;
import com.xyz.sdk.e.mediation.api.ISceneStub;

/**
 * @Des: 激励视频控件
 */
public abstract class RewardView implements AdView, View.OnClickListener {
    private final Activity activity;

    protected TextView operationView;
    private XMContainer container;
    private ImageView labelView;

    protected TextView wifiTipView;

    private TextView titleView, descView;

    protected int maxProgress;

    protected DialogFrameView progressBar;
    protected ImageView voiceButton;
    protected RelativeLayout bottomLayout;

    protected AbstractDownloadTask adInfo;

    /**
     * Becomes true in setProgress once the remaining progress drops below skipWindow; subclasses
     * pass it to onCloseClicked.
     */
    protected boolean canSkip = false;
    protected int skipThreshold = 30;

    //触点事件
    protected ClickInfo touchInfo = new ClickInfo();

    protected AdViewCallback listener;

    /**
     * Remaining-progress value below which skipping is allowed, computed in updateProgress as
     * maxProgress minus skipThreshold.
     */
    protected int skipWindow = 0;

    protected long showDelayMillis = 0;

    protected DownloadButtonListener animator;

    public RewardView(Activity activity, AbstractDownloadTask adInfo, AdViewCallback listener) {
        this.activity = activity;
        this.adInfo = adInfo;
        this.listener = listener;

        // getLayoutId and bindContent run here, before the subclass constructor body and field
        // initializers, so they must rely only on base fields.
        container = (XMContainer) LayoutInflater.from(activity).inflate(getLayoutId(), null);
        animator = new DownloadButtonListener();

        // bindViews must come first, because subclasses use operationView, bottomLayout and the
        // other base views inside bindContent.
        bindViews(container, this.adInfo);
        bindContent(container, this.adInfo);
    }

    private boolean voiceOn = false;

    private void bindViews(View rootView, AbstractDownloadTask adInfo) {
        if (rootView == null || adInfo == null) return;
        titleView = rootView.findViewById(R.id.xm_tv_name);
        descView = rootView.findViewById(R.id.xm_tv_desc);
        bottomLayout = rootView.findViewById(R.id.xm_rl_bottom);
        voiceButton = rootView.findViewById(R.id.xm_iv_voice_status);
        progressBar = rootView.findViewById(R.id.xm_reward_progressbar);
        labelView = rootView.findViewById(R.id.xm_iv_label);
        operationView = rootView.findViewById(R.id.xm_tv_operation);

        wifiTipView = rootView.findViewById(R.id.xm_tv_wifi_tip);

        bottomLayout.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        // The cast requires adInfo to be an AdInfo at runtime; any other AbstractDownloadTask
        // throws ClassCastException here.
        if (((AdInfo) this.adInfo).getClickArea() == 2) {// 点击区域为2时整个容器都可点击
            container.setOnClickListener(this);
        }

        titleView.setText(adInfo.getDisplayName());
        if (descView != null) {
            descView.setText(adInfo.getMd5());
        }
        showDelayMillis = adInfo.getLastUpdateTime();
        AdRequest2 options = adInfo.getOptions();
        ISceneStub sceneStub = null;
        // A RuntimeException from the lookup is swallowed and leaves sceneStub null, which makes
        // scene false.
        try {
            sceneStub = CM.use(ISceneStub.class);
        } catch (RuntimeException e) {

        }
        boolean scene = (options != null) && (sceneStub != null) && sceneStub.isScene(options.getChannel());
        ViewUtils.applyLabel(labelView, adInfo.getAppIcon(), scene);

        // Local ads keep the bottom area invisible for 2000 ms, then show it and attach the button
        // animator with the countdown flag.
        if (this.adInfo.isLocal()) {
            bottomLayout.setVisibility(View.INVISIBLE);
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (animator != null) {
                        bottomLayout.setVisibility(View.VISIBLE);
                        animator.attach(bottomLayout, isCountdownEnabled());
                    }
                }
            }, 2000);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }

        // Only ACTION_DOWN is recorded, with the up point set equal to the down point. The
        // ClickInfo sent on a click therefore holds the last press position and the view size.
        container.setXMOnTouchListener(new XMContainer.OnTouchListener() {
            @Override
            public void onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    int width = v.getWidth();
                    int height = v.getHeight();

                    touchInfo.setDownX(x);
                    touchInfo.setDownY(y);
                    touchInfo.setUpX(x);
                    touchInfo.setUpY(y);
                    touchInfo.setWidth(width);
                    touchInfo.setHeight(height);
                }
            }
        });
    }

    protected abstract void bindContent(View rootView, AbstractDownloadTask adInfo);

    protected abstract int getLayoutId();

    public boolean isCountdownEnabled() {
        return true;
    }

    @Override
    public void updateProgress(int maxProgress, int remainProgress) {
        // The bar counts elapsed progress: for example, max 30 and remain 20 show 10.
        this.maxProgress = maxProgress;
        progressBar.setMax(maxProgress);
        progressBar.setProgress(maxProgress - remainProgress);
        progressBar.setVisibility(View.VISIBLE);
        // The voice state is read from the music stream volume on every call, so a manual toggle
        // lasts only until the next update.
        AudioManager audioManager = (AudioManager) AdManager.getInstance().getAppContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            voiceOn = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0;
        }
        updateVoice(voiceOn);
        // With skipThreshold 30, max 45 gives skipWindow 15. A max below 30 clears canSkip. Max 30
        // gives 0, which setProgress never treats as skippable because it requires max above 30.
        if (maxProgress < skipThreshold) {
            canSkip = false;
        } else {
            skipWindow = maxProgress - skipThreshold;
        }
    }

    @Override
    public void onClick(View v) {
        // Container and bottom-area clicks both report the same touchInfo. onViewClicked runs
        // after every click so subclasses can handle their own views.
        int id = v.getId();
        if (v == container) {
            if (listener != null) {
                listener.onAdClicked(touchInfo);
            }
        } else if (id == R.id.xm_rl_bottom) {
            if (listener != null) {
                listener.onAdClicked(touchInfo);
            }
        } else if (id == R.id.xm_iv_voice_status) {
            voiceOn = !voiceOn;
            updateVoice(voiceOn);
        }
        onViewClicked(v);
    }

    public void onViewClicked(View v) {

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
    public void setOperationText(String text) {
        operationView.setText(text);
    }

    @Override
    public void setProgress(int progress) {
        // progress is treated as the remaining amount: with max 45, progress 14 shows 31 on the
        // bar, and because 14 is below skipWindow 15, canSkip becomes true. A negative value hides
        // the bar, and canSkip is never reset here.
        if (progress >= 0) {
            int offset = maxProgress - progress;
            progressBar.setProgress(offset);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        if (maxProgress > skipThreshold && progress < skipWindow) {
            canSkip = true;
        }
    }

    @Override
    public void attachTo(ViewGroup viewGroup) {
        // Existing children are removed first so this overlay is the only content of the target.
        viewGroup.removeAllViews();
        viewGroup.addView(container);
    }

    @DrawableRes
    protected int getVoiceIcon(boolean onOff) {
        if (onOff) {
            return R.drawable.xm_icon_enable_voice;
        } else {
            return R.drawable.xm_icon_mute_voice;
        }
    }

    @Override
    public void pauseCountdown() {
        if (animator != null) {
            animator.pause();
        }
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Sets the icon from the possibly overridden getVoiceIcon and reports the new state to the
     * listener.
     */
    private void updateVoice(boolean voiceOn) {
        voiceButton.setImageResource(getVoiceIcon(voiceOn));
        if (listener != null) {
            listener.onVoiceChanged(voiceOn);
        }
    }
}
