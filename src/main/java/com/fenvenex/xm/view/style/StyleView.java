/*
 * View side of a style: attaching, countdown, text, hiding, pausing and release.
 */
package com.fenvenex.xm.view.style;

import android.view.ViewGroup;

public interface StyleView {

    void attachTo(ViewGroup container);

    void updateCountdown(int remaining);

    void showCountdown(int total, int remaining);

    void setOperationText(String operationText);

    void hideViews();

    void pause();

    void release();
}
