package com.dorvevex.sdk.dialog;

/**
 * Progress frame contract: set a maximum, the progress and the visibility.
 */
public interface DialogFrameView {

    void setMax(int max);

    void setVisibility(int visibility);

    void setProgress(int progress);
}
