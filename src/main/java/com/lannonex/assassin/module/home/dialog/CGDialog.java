/*
 * Plays a bundled video in a full-screen dialog, which closes when playback completes or when the
 * user taps the skip image. buildView must run before playVideo, because it creates the video view
 * that playVideo checks for and starts; playVideo then shows the dialog. The time recorded on
 * window attach is the base for the elapsed times logged on skip and on completion. Each dismiss
 * reports to the close callback with an empty string, and detaching from the window releases the
 * player on every closing path.
 */
package com.lannonex.assassin.module.home.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lannonex.assassin.R;
import com.lannonex.assassin.activitylog.ActivityLogHelper;
import com.lannonex.assassin.common.dialog.TheDialog;
import com.lannonex.assassin.module.cg.view.PlayVideoView;
import com.lannonex.assassin.ui.ThrottledClickListener;
import com.lannonex.assassin.util.WindowUtils;
import com.lannonex.assassin.web.contract.ValueCallback;

public class CGDialog extends TheDialog {

    private PlayVideoView videoView;

    private ImageView ignoreButton;

    private ValueCallback closeCallback;
    private long startTime;

    public CGDialog(@NonNull Context context) {
        super(context);
    }

    public CGDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public CGDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Left empty so the back key neither cancels nor dismisses; the dialog closes only by skip,
     * completion or an explicit dismiss call.
     */
    @Override
    public void onBackPressed() {

    }

    public void setCloseCallback(ValueCallback closeCallback) {
        this.closeCallback = closeCallback;
    }

    /**
     * The base dismiss runs first, then the close callback gets an empty string; with no callback
     * set this only dismisses.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (closeCallback != null) {
            closeCallback.onResult("");
        }
    }

    public void buildView() {
        setAnimation(R.style.CGDialogAnimation);
        setHeightMatchParent().setWidthMatchParent();
        View view = getLayoutInflater().inflate(R.layout.dialog_play_cg, null);
        FrameLayout flCgContent = ((FrameLayout) view.findViewById(R.id.flCgContent));
        // Tapping anywhere on the root view reapplies immersive mode, hiding system bars again if
        // they were brought back.
        view.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                WindowUtils.setImmersive(getWindow(), true);
            }
        });
        videoView = new PlayVideoView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // Index 0 places the video beneath any children the layout already put in the content
        // frame.
        flCgContent.addView(videoView, 0, layoutParams);
        videoView.setVideoResource(R.raw.cg);
        ignoreButton = view.findViewById(R.id.ivIgnoreVideo);
        ignoreButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Milliseconds since the window was attached; attached at 1,000,000 and tapped at
                // 1,004,500 gives 4500, sent as the string "4500". The report comes before the
                // showing check, so a tap is logged even when the dialog is no longer showing.
                long clickTime =
                        System.currentTimeMillis() - startTime;
                ActivityLogHelper.report("ckcs_900002", clickTime + "",
                        "click");

                if (!isShowing()) {
                    return;
                }
                // Releasing first removes the completion wrapper, so after a skip the end of
                // playback can no longer run its own report and dismiss.
                releaseVideo();
                dismiss();
            }
        });
        setContentView(view);
        WindowUtils.setImmersive(getWindow(), true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Base for both elapsed-time reports, so timing starts when the window is attached, not
        // when playVideo is called.
        startTime = System.currentTimeMillis();
        ActivityLogHelper.report("ckcs_900001", "", "show");
        ActivityLogHelper.report("ckcs_900002", "", "show");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the player on every way out, including the dismiss from playback completion, which
        // does not call releaseVideo itself.
        releaseVideo();
    }

    /**
     * Does nothing before buildView has created the view. The completion listener is cleared
     * before the player is released.
     */
    private void releaseVideo() {
        if (videoView != null) {
            videoView.setOnCompletionListener(null);
            videoView.releasePlayer();
        }
    }

    /**
     * Returns without showing if buildView has not run. On completion the caller's listener runs
     * first, then the elapsed time is logged and the dialog is dismissed, which detaches it and
     * releases the player. Playback starts before show, so the attach time falls after the start
     * of playback.
     */
    public void playVideo(final MediaPlayer.OnCompletionListener completionListener) {
        if (videoView == null) {
            return;
        }
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
                long time = System.currentTimeMillis() - startTime;
                ActivityLogHelper.report("ckcs_900003", time + "",
                        "show");
                dismiss();
            }
        });
        videoView.startPlay();
        show();
    }
}
