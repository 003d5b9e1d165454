/*
 * Contract for a reward-ad style: show it in an activity or as a dialog, attach it to a frame,
 * drive its countdown and operation text, and pause or release it.
 */
package com.fenvenex.xm.view.style;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvenex.xm.adinfo.AdItem;
import com.fenvenex.xm.dialog.AdCallback;

public interface StyleRenderer {
    void show(Activity activity, ViewGroup contentView, AdItem adData, StyleListener listener);
    void showDialog(Activity activity, AdItem adData, AdCallback adCallBack);
    void attachToFrame(FrameLayout parentFrame);
    void setOperationText(String operationText);
    void updateCountdown(int current);
    void showCountdown(int total, int current);
    void pause();
    void release();
    boolean isVisible();
}
