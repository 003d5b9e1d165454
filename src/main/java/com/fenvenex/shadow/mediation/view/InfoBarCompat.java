/*
 * Builds a horizontal bar with a source label on the left and a DownloadButton on the right, and
 * turns IInfoBar download callbacks into DownloadStatus codes for that button. The codes are 1
 * idle, 2 downloading, 6 paused, 5 failed, 3 finished and 4 installed. Finished and installed
 * always carry 100 progress.
 */
package com.fenvenex.shadow.mediation.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvenex.shadow.mediation.api.DownloadStatus;
import com.fenvenex.shadow.mediation.display.api.IInfoBar;

public class InfoBarCompat extends LinearLayout implements IInfoBar {

    private TextView sourceText;
    private DownloadButton downloadButton;

    public InfoBarCompat(Context context) {
        super(context);
        initViews(context);
    }

    public InfoBarCompat(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public InfoBarCompat(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public InfoBarCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        sourceText = new TextView(context);
        sourceText.setTextColor(Color.parseColor("#999999"));
        sourceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.weight = 0;
        addView(sourceText, params);

        // The weight-1 spacer takes all remaining width, which pushes the button to the right end
        // while the other two children stay at their wrap size.
        View space = new View(context);
        params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        addView(space, params);

        downloadButton = new DownloadButton(context);
        params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.weight = 0;
        addView(downloadButton, params);
    }

    /**
     * The status is passed through unchanged, so the button's 50 ms and duplicate filters still
     * apply.
     */
    @Override
    public void updateDownloadStatus(DownloadStatus downloadStatus) {
        downloadButton.updateStatus(downloadStatus);
    }

    @Override
    public void setSource(String source) {
        sourceText.setText(source);
    }

    /**
     * Resets to code 1 with 0 progress, which shows the download label and the arrow.
     */
    @Override
    public void onIdle() {
        DownloadStatus downloadStatus = new DownloadStatus(1, 0);
        downloadButton.updateStatus(downloadStatus);
    }

    /**
     * Code 2 shows the percentage with a pause icon; progress updates that arrive within 50 ms of
     * the last accepted one are dropped by the button.
     */
    @Override
    public void onDownloadActive(int progress) {
        DownloadStatus downloadStatus = new DownloadStatus(2, progress);
        downloadButton.updateStatus(downloadStatus);
    }

    /**
     * Code 6 shows the download label with a filled play icon.
     */
    @Override
    public void onDownloadPaused(int progress) {
        DownloadStatus downloadStatus = new DownloadStatus(6, progress);
        downloadButton.updateStatus(downloadStatus);
    }

    /**
     * Code 5 shows the download label with a red cross; the progress is stored, but the icon style
     * does not display it.
     */
    @Override
    public void onDownloadFailed(int progress) {
        DownloadStatus downloadStatus = new DownloadStatus(5, progress);
        downloadButton.updateStatus(downloadStatus);
    }

    /**
     * Code 3 shows the install label with a check mark.
     */
    @Override
    public void onDownloadFinished() {
        DownloadStatus downloadStatus = new DownloadStatus(3, 100);
        downloadButton.updateStatus(downloadStatus);
    }

    /**
     * Code 4 shows the open-app label; the drawer has no case for 4, so it falls through to the
     * download arrow.
     */
    @Override
    public void onInstalled() {
        DownloadStatus downloadStatus = new DownloadStatus(4, 100);
        downloadButton.updateStatus(downloadStatus);
    }
}
