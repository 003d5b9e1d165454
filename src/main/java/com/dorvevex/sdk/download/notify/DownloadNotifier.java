/*
 * Shows and updates one status-bar notification per download URL. A single instance, created
 * lazily from AdManager's app context, keeps a map from URL to NotificationState. The notification
 * is posted under the URL's hashCode, while the state's own id serves as the request code of its
 * PendingIntents. The task's getPriority value picks the icon, the text and the service action a
 * tap sends. showNotification creates the entry, refreshNotification rebuilds the view after a 500
 * ms delay, and updateProgress edits the existing view only when the percent has changed.
 */
package com.dorvevex.sdk.download.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.dorvevex.sdk.ad.AdManager;
import com.dorvevex.sdk.download.service.AppDownloadHandlerService;
import com.dorvevex.sdk.download.DownloadTaskInfo;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.core.R;
import com.xyz.sdk.engine.utils.ForegroundChecker;
import com.xyz.sdk.engine.utils.IHandlerUtils;

import java.util.HashMap;

public class DownloadNotifier {

    private final NotificationManager notificationManager;
    private final Context appContext;
    private final String channelId;
    /**
     * Keyed by download URL. Entries are added by showNotification and never removed in this
     * class, so a cancelled URL keeps its state.
     */
    private final HashMap<String, NotificationState> notifications = new HashMap<>();

    public  void showNotification(DownloadTaskInfo taskInfo) {
        // A null task or an empty URL shows nothing.
        if(taskInfo==null||TextUtils.isEmpty(taskInfo.getUrl()))
            return;
        NotificationState state = notifications.get(taskInfo.getUrl());
        // An existing entry sends the call to refreshNotification. That method only calls back
        // here for a URL without state, so the two cannot loop.
        if (state != null) {
            // update already exists notification
            refreshNotification(taskInfo, false);
            return;
        }
        state = new NotificationState();
        // The current time truncated to int, which may be negative. It is only a request code for
        // the PendingIntents, not the id given to NotificationManager.
        int id = (int) System.currentTimeMillis();
        state.notificationId = id;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, channelId);
        builder.setWhen(System.currentTimeMillis());
        RemoteViews remoteViews = new RemoteViews(appContext.getPackageName(), getLayoutId(false));
        remoteViews.setTextViewText(R.id.download_notification_title, taskInfo.getFileName());


        int iconResId = android.R.drawable.stat_sys_download;
        // Status 2 gets the done icon and an install text, 3 a starting-soon text, 4 the percent,
        // and 5 the warning icon and a pause text. Any other value sets iconResId to 0 and returns
        // below, before anything is stored or posted.
        switch (taskInfo.getPriority()) {
            case 2:
                iconResId = android.R.drawable.stat_sys_download_done;
                remoteViews.setTextViewText(R.id.download_notification_progress, "立即安装");
                break;
            case 3:
                remoteViews.setTextViewText(R.id.download_notification_progress, "即将开始");
                break;
            case 4:
                remoteViews.setTextViewText(R.id.download_notification_progress, taskInfo.getProgressPercent() + "%");
                break;
            case 5:
                iconResId = android.R.drawable.stat_sys_warning;
                remoteViews.setTextViewText(R.id.download_notification_progress, "暂停");
                break;
            default:
                iconResId = 0;
                break;
        }

        if (iconResId == 0)
            return;
        builder.setSmallIcon(iconResId);
        // The bar always has a maximum of 100, so getProgressPercent is drawn against a 0 to 100
        // range.
        remoteViews.setProgressBar(R.id.download_notification_progressbar, 100, taskInfo.getProgressPercent(), false);
        builder.setContentIntent(createContentIntent(taskInfo, id));
        // Lights and sound are switched off on the builder, and the custom RemoteViews are set as
        // the content view after build.
        Notification notification = builder.setLights(0, 0, 0).setSound(null).build();
        notification.contentView = remoteViews;
        Intent intent = new Intent();
        intent.putExtra("extra_raw_url", taskInfo.getUrl());
        intent.setClass(appContext, AppDownloadHandlerService.class);
        intent.setAction("com.xm.dsp.AppDownloadDelete");
        // a distinct request code per notification keeps each delete intent's url
        notification.deleteIntent = PendingIntent.getService(appContext.getApplicationContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        state.setNotification(notification);
        notifications.put(taskInfo.getUrl(), state);
        // The posting id is the URL's hashCode, which refreshNotification and updateProgress reuse
        // to replace or cancel the same notification.
        notificationManager.notify(taskInfo.getUrl().hashCode(), notification);
    }

    private DownloadNotifier(Context appContext) {
        // Keeping the application context means the singleton holds no activity for its lifetime.
        this.appContext = appContext.getApplicationContext();
        this.channelId = "xm_download_notify";
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26. There the channel is created once, with
        // low importance and no sound.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "下载进度通知", NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("通知栏");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static DownloadNotifier getInstance() {
        return DownloadNotifier.Holder.INSTANCE;
    }

    /**
     * isPause picks the pause layout variant. A URL with no state yet is first shown through
     * showNotification, unless the status is 1 or 2. If showNotification stores nothing, as for an
     * unknown status, the method stops.
     */
    public void refreshNotification(DownloadTaskInfo downloadInfo, boolean isPause) {
        final String url = downloadInfo.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int status = downloadInfo.getPriority();
        NotificationState state = notifications.get(url);
        if (state == null) {
            if (status == 2 || status == 1) {
                return;
            }
            showNotification(downloadInfo);
            state = notifications.get(url);
            if (state == null)
                return;
        }
        // Statuses 1 and 2 cancel the posted notification but leave its map entry in place.
        if (status == 2 || status == 1) {
            notificationManager.cancel(url.hashCode());
            return;
        }
        final Notification notification = state.getNotification();
        // A fresh RemoteViews replaces the old content view, and the content intent is rebuilt so
        // a tap sends the action for the current status.
        RemoteViews remoteViews = new RemoteViews(appContext.getPackageName(), getLayoutId(isPause));
        String percent = downloadInfo.getProgressPercent() + "%";
        remoteViews.setTextViewText(R.id.download_notification_title, downloadInfo.getFileName());
        remoteViews.setTextViewText(R.id.download_notification_progress, percent);
        remoteViews.setProgressBar(R.id.download_notification_progressbar, 100, downloadInfo.getProgressPercent(), false);
        notification.contentView = remoteViews;
        notification.contentIntent = createContentIntent(downloadInfo, state.notificationId);
        // Posting is delayed by 500 ms. The Notification is the same object held in the map, so an
        // updateProgress call in that window edits this object too.
        CM.use(IHandlerUtils.class).postDelayed(new Runnable() {
            @Override
            public void run() {
                notificationManager.notify(url.hashCode(), notification);
            }
        }, 500);

    }

    /**
     * Unlike refreshNotification, this reuses the existing content view and posts at once, but
     * only when the percent differs from the last one stored. For example, two calls at 42 percent
     * repaint once.
     */
    public void updateProgress(DownloadTaskInfo downloadInfo) {
        final String url = downloadInfo.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int status = downloadInfo.getPriority();
        NotificationState state = notifications.get(url);
        if (state == null) {
            if (status == 2 || status == 1) {
                return;
            }
            showNotification(downloadInfo);
            state = notifications.get(url);
            if (state == null)
                return;
        }
        if (status == 2 || status == 1) {
            notificationManager.cancel(url.hashCode());
            return;
        }

        final Notification notification = state.getNotification();
        // The stored progress starts at 0, since showNotification does not set it, so a first
        // update at 0 percent repaints nothing.
        if (state.getProgress() != downloadInfo.getProgressPercent()) {
            RemoteViews remoteViews = notification.contentView;
            String percent = downloadInfo.getProgressPercent() + "%";
            remoteViews.setTextViewText(R.id.download_notification_progress, percent);
            remoteViews.setProgressBar(R.id.download_notification_progressbar, 100, downloadInfo.getProgressPercent(), false);
            notificationManager.notify(url.hashCode(), notification);
            state.setProgress(downloadInfo.getProgressPercent());
        }
    }

    private int getLayoutId(boolean isPause) {
        if (isPause) {
            // The dark layouts are chosen whenever the ForegroundChecker returns true for the app
            // context.
            if (themeHelper.isForeground(appContext)) {
                return R.layout.xm_download_notification_layout_dark_pause;
            }
            return R.layout.xm_download_notification_layout_pause;
        } else {
            if (themeHelper.isForeground(appContext)) {
                return R.layout.xm_download_notification_layout_dark;
            }
            return R.layout.xm_download_notification_layout;
        }
    }


    private PendingIntent createContentIntent(DownloadTaskInfo downloadInfo, int notificationId) {
        Intent intent = new Intent(appContext, AppDownloadHandlerService.class);
        // The action follows the status at build time: 2 installs, 5 continues, and anything else
        // pauses. The URL extra names the download the service acts on.
        intent.setAction(getActionForStatus(downloadInfo.getPriority()));

        intent.putExtra("extra_raw_url", downloadInfo.getUrl());
        // Using the notification's own id as the request code keeps the intents of different
        // notifications apart. FLAG_UPDATE_CURRENT replaces the extras of an existing intent with
        // the same id.
        return PendingIntent.getService(appContext, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private String getActionForStatus(int status) {

        switch (status) {
            case 2:
                return "com.xm.dsp.AppDownloadInstall";
            case 5:
                return "com.xm.dsp.AppDownloadContinue";
            default:
                return "com.xm.dsp.AppDownloadPause";
        }
    }

    /**
     * Field initializers run before the constructor body, so this is ready even though it is
     * declared last.
     */
    private ForegroundChecker themeHelper = CM.use(ForegroundChecker.class);

    /**
     * The holder class is loaded on the first getInstance call, so the instance and its channel
     * are created then, once, under the JVM's class-initialization lock.
     */
    private static class Holder {
        private static final DownloadNotifier INSTANCE = new DownloadNotifier(AdManager.getInstance().getAppContext());
    }


}
