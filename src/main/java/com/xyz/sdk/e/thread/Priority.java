package com.xyz.sdk.e.thread;

/** Order in which queued tasks run: IMMEDIATE first, LOW last. */
public enum Priority {
    IMMEDIATE, HIGH, NORMAL, LOW
}
