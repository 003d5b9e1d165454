/*
 * Shows a progress bar that fills over about three seconds, then replaces it with a close icon.
 * bindViews starts the countdown: a Runnable on a main-thread Handler adds one to progress each
 * second and re-posts itself. Its last tick sends an empty message, whose handler hides the bar,
 * calls setupFakeClose and shows the close icon.
 */
package com.dorvevex.sdk.view.tail;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;

import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.dialog.DialogFrameView;
import com.xyz.sdk.e.core.R;

public class TailCountdownDialog extends BaseTailDialog {
    private DialogFrameView progressBar;
    /**
     * Number of one-second ticks before the close icon appears; also used as the bar's maximum.
     */
    private int maxProgress = 3;
    private int progress = 0;


    /**
     * Posted Runnables run through their own callback, so handleMessage only runs for the empty
     * message sent when progress reaches maxProgress.
     */
    private Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            progressBar.setVisibility(View.INVISIBLE);
            setupFakeClose();
            container.findViewById(R.id.xm_iv_close).setVisibility(View.VISIBLE);
        }
    };

    public TailCountdownDialog(Context context, AbstractDownloadTask abstractDownloadTask, TailActionListener tailActionListener) {
        super(context, abstractDownloadTask, tailActionListener);
    }

    /**
     * 每秒推进一次进度，到达上限时通知 handler
     */
    private void startCountdown() {
        countdownHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Re-posted only while below maxProgress, so ticks stop once the message is sent.
                progress++;
                if (progress < maxProgress) {
                    countdownHandler.postDelayed(this, 1000);
                }
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                }
                // With maxProgress 3 the ticks give 1, 2 and 3, and only the third, about three
                // seconds after bindViews, sends the message.
                if (progress == maxProgress) {
                    countdownHandler.sendEmptyMessage(0);
                }
            }
        }, 1000);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.xm_tail_dialog_style9;
    }

    @Override
    protected void bindViews() {
        // Setting even a null listener makes the root clickable, so taps on it are absorbed while
        // downloadView alone goes to the dialog.
        container.findViewById(R.id.xm_ll_root).setOnClickListener(null);
        downloadView.setOnClickListener(this);
        progressBar = container.findViewById(R.id.xm_reward_over_progressbar);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(maxProgress);
        progressBar.setProgress(progress);
        startCountdown();
    }

}
