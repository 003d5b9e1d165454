/*
 * Minimal progress display contract: visibility, a maximum and the current progress.
 */
package com.fenvenex.xm.dialog;

public interface ProgressView {
    void setVisibility(int visibility);

    void setMax(int max);

    void setProgress(int progress);
}
