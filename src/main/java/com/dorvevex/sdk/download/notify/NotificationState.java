/*
 * Per-URL record that the notifier keeps: the posted Notification, the last percent drawn, and the
 * id used as the PendingIntent request code.
 */
package com.dorvevex.sdk.download.notify;

import android.app.Notification;

public class NotificationState {
    private Notification notification;
    private int progress;
    public int notificationId;

    public Notification getNotification() {
        return notification;
    }
    public int getProgress() {
        return progress;
    }
    public void setProgress(int progress) {
        this.progress = progress;
    }
    public void setNotification(Notification notification) {
        this.notification = notification;
    }
}
