package com.xyz.sdk.e.mediation.api;

/** The download state of an app ad (1 idle, 2 downloading, 3 finished, 5 paused, -1 unknown) and its progress. */
public class DownloadStatus {

    private final int state;
    private final int progress;

    public DownloadStatus(int state, int progress) {
        this.state = state;
        this.progress = progress;
    }

    public int getStatus() {
        return state;
    }

    public int getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }
}
