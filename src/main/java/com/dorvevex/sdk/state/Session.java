package com.dorvevex.sdk.state;

/**
 * One download or install session of an ad: the progress it had reached when the state changed.
 */
public class Session {
    private int progress;

    public Session(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
