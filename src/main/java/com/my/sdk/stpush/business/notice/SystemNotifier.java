/*
 * Shows push messages in the status bar and carries out what happens when one is tapped.
 * sendSTNotice is the entry point: it reports the message to NoticeDispatcher, checks whether the
 * app may post notifications, and then posts a standard, a custom-layout or a download-progress
 * notification. Each notification is keyed by the message's type, so a newer message of the same
 * type replaces the older one. The tap side collapses the status bar, cancels that notification
 * and routes by status to an app wake-up, an in-app H5 page, a browsable URL or an activity found
 * by action. A NotificationManager and the download notification are kept in static fields shared
 * by all calls.
 */
package com.my.sdk.stpush.business.notice;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.stpush.business.statistics.log.StringUtils2;
import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.R;
import com.my.sdk.stpush.business.STPushH5Activity;
import com.my.sdk.stpush.business.report2.ReportSender;
import com.my.sdk.stpush.business.statistics.log.DeviceUtils;
import com.my.sdk.stpush.common.bean.Msg;
import com.my.sdk.stpush.common.bean.MsgExtra;
import com.my.sdk.stpush.common.util.AppUtil;
import com.my.sdk.stpush.common.util.DateUtils;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.util.List;

/**
 * 通知栏展示
 *
 */
public final class SystemNotifier {

    /**
     * Cached lazily, and only by sendDownloadProgressNotice; the other methods fetch their own
     * manager.
     */
    private static NotificationManager notificationManager = null;
    /**
     * Built once and reused for every download update: later calls keep its builder settings and
     * only swap its contentView.
     */
    private static Notification downloadNotification = null;

    /**
     * Posts a silent notification for a transmitted message, with a tap intent from the
     * offline-message factory. Unlike sendSystemNotice, it sends no display report and swallows
     * any Exception from building or posting.
     */
    public static void sendVirtualSystemNotice(final Context context, final Bundle bundle ,final Msg msg) {
        LogUtils.e("STLOG sendVirtualSystemNotice ");

        if (CommonUtils.isEmpty(context) || CommonUtils.isEmpty(msg)|| CommonUtils.isEmpty(bundle)) {
            return;
        }
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder builder = NotificationBuilders.createBuilder(context, notificationManager, true);
        if (CommonUtils.isEmpty(builder)) {
            return;
        }

        final PendingIntent mPendingIntent = NoticeIntents.createOfflineMessagePendingIntent(context, bundle, msg);
        if (CommonUtils.isEmpty(mPendingIntent)) {
            return;
        }
        try {
            builder.setContentTitle(msg.getTitle()).setContentText(msg.getContent());
            builder.setContentIntent(mPendingIntent);
            builder.setPriority(Notification.PRIORITY_HIGH);
            // getSmallIconId with true prefers st_push_small for the status-bar icon; with false,
            // as for the large bitmap below, it goes straight to st_push.
            builder.setSmallIcon(getSmallIconId(context, true));
            builder.setOngoing(false);
            builder.setAutoCancel(true);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), getSmallIconId(context, false)));

            final Notification notification = builder.build();

            LogUtils.e("STLOG sendVirtualSystemNotice notify" );
            // 通知唯一标识
            notificationManager.notify(msg.getType(), notification);

        } catch (Exception t) {
            // nothing
        }

    }


    /**
     * 发送标准请求
     */
    public static void sendSystemNotice(final Context context, final Msg msg) {
        // Standard path: a silent builder, title and content from the Msg, and a tap intent from
        // NoticeIntents. The display is reported with code "2" only after notify returns, and
        // exceptions propagate to the caller; both callers in this class catch them.
        if (CommonUtils.isEmpty(context) || CommonUtils.isEmpty(msg)) {
            return;
        }
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder builder =  NotificationBuilders.createBuilder(context, notificationManager, true);
        if (CommonUtils.isEmpty(builder)) {
            return;
        }

        final PendingIntent mPendingIntent = NoticeIntents.createNotificationPendingIntent(context, msg);
        if (CommonUtils.isEmpty(mPendingIntent)) {
            return;
        }

        builder.setContentTitle(msg.getTitle()).setContentText(msg.getContent());
        builder.setContentIntent(mPendingIntent);
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setSmallIcon(getSmallIconId(context, true));
        builder.setOngoing(false);

        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), getSmallIconId(context, false)));

        final Notification notification = builder.build();
        // 通知唯一标识
        notificationManager.notify(msg.getType(), notification);

        ReportSender.reportMsg("2", msg);
    }

    public static void sendSTNotice(final Context context, final Msg msg) {
        try {
            if (CommonUtils.isEmpty(context) || CommonUtils.isEmpty(msg)) {
                return;
            }
            // Messages rejected by Msg.isStatusUnknown are neither dispatched nor shown.
            if (Msg.isStatusUnknown(msg)) {
                return;
            }

            final MsgExtra extra = msg.getExtra();
            // An extra with isEnabled2 set takes over entirely: the push activity opens through
            // sendNotificationExtra, and no status-bar notification is posted here.
            if (!CommonUtils.isEmpty(extra) && extra.isEnabled2()) {
                NoticeDispatcher.sendNotificationExtra(context, msg);
                return;
            }
            // flag = 2 with a view: sendSTNoticeWithView dispatches and shows it
            if (2 == msg.getFlag() && 7 != msg.getStatus()) {
                sendSTNoticeWithView(context, msg);
                return;
            }
            // 通知
            NoticeDispatcher.sendNotification(context, msg);
            // 通知被禁
            if (!com.my.sdk.stpush.common.util.CommonUtils.isNotificationEnabled(context)) {
                return;
            }

            // The arrival event was already dispatched above, even when posting is disabled; only
            // the visible notification depends on the permission check.
            LogUtils.e("STLOG sendSTNotice" );

            // 通知展示
            if (2 != msg.getFlag()) {
                sendSystemNotice(context, msg);
            } else {
                // flag = 2
                if (7 == msg.getStatus()) {
                    // Flag 2 with status 7 arrives here, because the earlier branch sent every
                    // other flag-2 message to sendSTNoticeWithView. It starts a download
                    // notification at progress 0, showing the download action, and reports it as
                    // displayed.
                    sendDownloadProgressNotice(context, msg,0,false);
                    ReportSender.reportMsg("2", msg);
                } else {
                    sendSTNoticeWithView(context, msg);
                }
            }

        } catch (Throwable t) {
            // Any Throwable in the routing is logged and dropped.
            LogUtils.e("STLOG sendSTNotice|" + t);
        }
    }

    /**
     * 有视图的内容
     */
    public static void sendSTNoticeWithView(final Context context, final Msg msg) {
        try {
            if (CommonUtils.isEmpty(context) || CommonUtils.isEmpty(msg)) {
                return;
            }
            final MsgExtra extra = msg.getExtra();
            if (!CommonUtils.isEmpty(extra) && extra.isEnabled2()) {
                NoticeDispatcher.sendNotificationExtra(context, msg);
                return;
            }
            // 通知
            NoticeDispatcher.sendNotification(context, msg);
            // 通知被禁
            if (!com.my.sdk.stpush.common.util.CommonUtils.isNotificationEnabled(context)) {
                return;
            }
            // 通知展示
            if (2 != msg.getFlag()) {
                // A message without flag 2 falls back to the standard layout.
                sendSystemNotice(context, msg);
                return;
            }
            final PendingIntent mPendingIntent = NoticeIntents.createNotificationPendingIntent(context, msg);
            if (CommonUtils.isEmpty(mPendingIntent)) {
                return;
            }

            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            final NotificationCompat.Builder builder = NotificationBuilders.createBuilder(context, notificationManager, true);
            if (CommonUtils.isEmpty(builder)) {
                return;
            }
            builder.setOngoing(false).setPriority(Notification.PRIORITY_HIGH);
            // 自定义视图
            final int layoutId = getResourceId(context, "st_push_notification", "layout");
            // getIdentifier returns 0 when the app ships no layout named st_push_notification.
            // Nothing is then posted or reported, although the arrival was already dispatched.
            if (layoutId == 0) {
                return;
            }
            final RemoteViews views = new RemoteViews(context.getPackageName(), getResourceId(context, "st_push_notification", "layout"));
            final int appLogoId = getResourceId(context, "st_push_notification_icon", "id");
            views.setImageViewResource(appLogoId, getSmallIconId(context, false));
            // The time row is filled only when the push time passes the trimToEmpty check,
            // formatted with the "HH:mm" pattern.
            if (!CommonUtils.trimToEmpty(msg.getPushTime())) {
                final int pushTimeId = getResourceId(context, "st_push_notification_date", "id");
                views.setTextViewText(pushTimeId, DateUtils.formatTimeText(msg.getPushTime(), "HH:mm"));
            }

            final int id1StyleId = getResourceId(context, "st_push_notification_style1", "id");
            // Only the style1 block is made visible and filled with the title and content.
            views.setViewVisibility(id1StyleId, View.VISIBLE);
            final int id1TitleId = getResourceId(context, "st_push_notification_style1_title", "id");
            views.setTextViewText(id1TitleId, msg.getTitle());
            final int id1ContentId = getResourceId(context, "st_push_notification_style1_content", "id");
            views.setTextViewText(id1ContentId, msg.getContent());

            // 根布局点击
            final int rootId = getResourceId(context, "st_push_root_view", "id");
            // The tap intent is attached to the root view instead of through setContentIntent, so
            // touching the custom layout is what fires it.
            views.setOnClickPendingIntent(rootId, mPendingIntent);

            builder.setSmallIcon(getSmallIconId(context, true));
            final Notification notification = builder.build();
            // contentView is replaced after build, so the custom RemoteViews takes the place of
            // the layout the builder produced.
            notification.contentView = views;

            notificationManager.notify(msg.getType(), notification);
            ReportSender.reportMsg("2", msg);
        } catch (Throwable t) {
            LogUtils.e("STLOG _sendSTNotice|" + t);
        }

    }

    /**
     * 发送通知下载进度
     */
    public static void sendDownloadProgressNotice(final Context context, final Msg msg, final int progress, boolean isStopDownload) {
        // Callers must pass a non-null context and msg, since neither is checked. The manager is
        // fetched once and cached in the static field for every later update.
        if(CommonUtils.isEmpty(notificationManager)){
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // The base notification is built only on the first call; on API 24 and later it is also
        // placed in the fixed group "group" without being a summary.
        if (CommonUtils.isEmpty(downloadNotification)) {
            NotificationCompat.Builder builder = NotificationBuilders.createBuilder(context, notificationManager, true);
            if (CommonUtils.isEmpty(builder)) {
                return;
            }
            builder.setOngoing(false);
            builder.setPriority(Notification.PRIORITY_HIGH);
            builder.setSmallIcon(R.drawable.st_push_notice_down_pause);

            if(Build.VERSION.SDK_INT>=24) {
                builder.setGroupSummary(false).setGroup("group");
            }
            // 重新设置Notification
            downloadNotification = builder.build();
        }
        // Each call makes a fresh RemoteViews from the download layout, so nothing from the
        // previous update's view survives. A tap on the whole container always starts the
        // download.
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.st_push_appdownloader_notification_layout);
        views.setTextViewText(R.id.st_push_notice_appdownloader_desc, msg.getTitle());
        views.setImageViewResource(R.id.st_push_notice_appdownloader_icon, R.drawable.st_push_notice_down_start);
        downloadNotification.contentView = views;
        downloadNotification.contentView.setOnClickPendingIntent(R.id.st_push_container, NoticeIntents.createDownloadStartPendingIntent(context, msg));
        // The action button first reflects the paused state. Paused shows the pause icon and "继续"
        // wired to start; running shows the start icon and "暂停" wired to pause.
        if(isStopDownload){
            downloadNotification.contentView.setImageViewResource(R.id.st_push_notice_appdownloader_icon, R.drawable.st_push_notice_down_pause);
            downloadNotification.contentView.setTextViewText(R.id.st_push_notice_appdownloader_action , "继续");
            downloadNotification.contentView.setOnClickPendingIntent(R.id.st_push_notice_appdownloader_action, NoticeIntents.createDownloadStartPendingIntent(context, msg));
        }else{
            downloadNotification.contentView.setImageViewResource(R.id.st_push_notice_appdownloader_icon, R.drawable.st_push_notice_down_start);
            downloadNotification.contentView.setTextViewText(R.id.st_push_notice_appdownloader_action , "暂停");
            downloadNotification.contentView.setOnClickPendingIntent(R.id.st_push_notice_appdownloader_action, NoticeIntents.createDownloadPausePendingIntent(context, msg));
        }

        // Progress then overrides this. For example, 42 sets "42%" and a 42/100 bar and keeps the
        // button chosen above. 100 or more shows "100%", a full bar and "打开" with the install
        // intent. 0 clears the size, empties the bar and shows "下载" with the start intent. A
        // negative value touches neither the size nor the bar.
        if (progress >= 100) {
            // 下载完成
            downloadNotification.contentView.setTextViewText(R.id.st_push_notice_appdownloader_download_size, "100%");
            downloadNotification.contentView.setProgressBar(R.id.st_push_notice_appdownloader_download_progress, 100, 100, false);
            downloadNotification.contentView.setTextViewText(R.id.st_push_notice_appdownloader_action, "打开");
            downloadNotification.contentView.setOnClickPendingIntent(R.id.st_push_notice_appdownloader_action, NoticeIntents.createDownloadInstallPendingIntent(context, msg));

        } else if (progress < 100 && progress > 0) {
            downloadNotification.contentView.setTextViewText(R.id.st_push_notice_appdownloader_download_size, "" + progress + "%");
            downloadNotification.contentView.setProgressBar(R.id.st_push_notice_appdownloader_download_progress, 100, progress, false);
        } else if (progress == 0) {
            downloadNotification.contentView.setTextViewText(R.id.st_push_notice_appdownloader_download_size, "");
            downloadNotification.contentView.setProgressBar(R.id.st_push_notice_appdownloader_download_progress, 100, 0, false);
            downloadNotification.contentView.setTextViewText(R.id.st_push_notice_appdownloader_action, "下载");
            downloadNotification.contentView.setOnClickPendingIntent(R.id.st_push_notice_appdownloader_action, NoticeIntents.createDownloadStartPendingIntent(context, msg));

        }

        // Posted under msg.getType(), so each update replaces the previous download notification
        // of that type.
        notificationManager.notify(msg.getType(), downloadNotification);

        LogUtils.e("STLOG sendDownloadProgressNotice" );

    }

    /**
     * 取消通知
     */
    public static void cancelNotification(final Context context, final int notifyId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notifyId);
    }

    /**
     * 收起StatusBar
     */
    @SuppressLint("WrongConstant")
    public static void collapseStatusBar(final Context context) {
        try {
            // The status-bar service is fetched by its string name and driven by reflection: API
            // 16 and below expose collapse, later versions collapsePanels. A missing method or a
            // refused call is logged and ignored.
            Object statusBarManager = context.getSystemService("statusbar");
            if (CommonUtils.isEmpty(statusBarManager)) {
                return;
            }

            Method doCollapse = null;
            Class func = statusBarManager.getClass();
            if (Build.VERSION.SDK_INT <= 16) {
                doCollapse = func.getMethod("collapse");
            } else {
                doCollapse = func.getMethod("collapsePanels");
            }

            if (CommonUtils.isEmpty(doCollapse)) {
                return;
            }

            doCollapse.invoke(statusBarManager);
        } catch (Exception t) {
            LogUtils.e("STLOG collapseStatusBar|" + t);
        }
    }

    /**
     * Resolves a resource by name in the app's own package. 0 means not found or lookup failed,
     * and among the callers only the layout id is tested against 0.
     */
    private static int getResourceId(Context context, final String name, final String type) {
        int id = 0;
        try {
            id = context.getResources().getIdentifier(name, type, context.getPackageName());
        } catch (Throwable t) {
            // nothing
        }
        return id;
    }
    /**
     * With bPreferSmallIcon true, st_push_small is tried as drawable, then mipmap. If both miss,
     * or when the flag is false, st_push is tried the same way. Returns 0 when none exists.
     */
    private static int getSmallIconId(Context context, boolean bPreferSmallIcon) {
        int iconId = 0;
        if (bPreferSmallIcon) {
            try {
                iconId = context.getResources().getIdentifier("st_push_small", "drawable", context.getPackageName());
                if (iconId == 0) {
                    iconId = context.getResources().getIdentifier("st_push_small", "mipmap", context.getPackageName());
                }
            } catch (Throwable t) {
                // nothing
            }
            if (iconId != 0) {
                return iconId;
            }
        }

        try {
            iconId = context.getResources().getIdentifier("st_push", "drawable", context.getPackageName());
            if (iconId == 0) {
                iconId = context.getResources().getIdentifier("st_push", "mipmap", context.getPackageName());
            }
        } catch (Throwable t) {
            // nothing
        }
        return iconId;
    }

    /**
     * Sizes are rounded up to two decimals. For example, 1572864 bytes is 1.5 in megabytes, above
     * 1.0, so "1.5MB". Exactly 1048576 gives 1.0, which is not above 1.0, so it falls to kilobytes
     * as "1024.0KB". 500 bytes is 0.48828125 KB, rounded up to "0.49KB".
     */
    public static String formatSize(long size) {
        BigDecimal big = new BigDecimal(size);
        BigDecimal mbData = new BigDecimal(1024 * 1024);
        float fData = big.divide(mbData, 2, BigDecimal.ROUND_UP).floatValue();
        if (fData > 1.0f) {
            return fData + "MB";
        }

        BigDecimal kbData = new BigDecimal(1024);
        return big.divide(kbData, 2, BigDecimal.ROUND_UP).floatValue() + "KB";
    }


    /**
     * 点击后，关闭自身、关闭状态栏，跳到目标页面
     */
    public static void dispatchClickAction(final Context context, final Msg msg) {
        if (CommonUtils.isEmpty(context) || CommonUtils.isEmpty(msg)) {
            return;
        }
        final Context cxt = context.getApplicationContext();
        collapseStatusBar(cxt);
        // Cancelled by msg.getType(), the same id the notification was posted under.
        cancelNotification(context, msg.getType());
        if (CommonUtils.isEmpty(context) || CommonUtils.isEmpty(msg)) {
            return;
        }

        // Status decides the target. 1 wakes the app only when its main part is in the background;
        // 2 opens the URL in STPushH5Activity; 3 and 6 open it as a browsable URL; 4 treats it as
        // an action name; 5 parses it as an intent URL. Any other status only collapses and
        // cancels.
        switch (msg.getStatus()) {
            case 1:
                wakeUpAppWhenBackground(context);
                break;
            case 2:
                openH5Page(context, msg.getUrl());
                break;
            case 3:
            case 6:
                openUrl(context, msg.getUrl());
                break;
            case 4:
                startActivityByAction(context, msg.getUrl());
                break;
            case 5:
                openIntentUrl(context, msg.getUrl());
                break;
            default:
                break;
        }
    }

    /**
     * 启动activity
     */
    private static void startActivityByAction(final Context context, final String action) {
        try {
            if (CommonUtils.isEmpty(context) || CommonUtils.trimToEmptyNull(action)) {
                return;
            }

            // Only an activity from the app's own package is accepted for the action. The first
            // match in the resolver's order wins, and the intent is then made explicit with that
            // class name.
            final List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(new Intent(action, null), 0);
            if (CommonUtils.isEmpty(resolveInfoList)) {
                LogUtils.e("STLOG action is illegal , can't find aim activity");
                return;
            }
            ResolveInfo aimResolveInfo = null;
            for (final ResolveInfo ri : resolveInfoList) {
                if (CommonUtils.isEmpty(ri) || CommonUtils.isEmpty(ri.activityInfo)) {
                    continue;
                }
                if (StringUtils2.equals(context.getPackageName(),ri.activityInfo.packageName)) {
                    aimResolveInfo = ri;
                    break;
                }
            }
            if (CommonUtils.isEmpty(aimResolveInfo)) {
                LogUtils.e("STLOG action is illegal , can't find aim activity");
                return;
            }
            final ActivityInfo aimActivityInfo = aimResolveInfo.activityInfo;
            if (CommonUtils.isEmpty(aimActivityInfo)) {
                LogUtils.e("STLOG action is illegal , can't find aim activity");
                return;
            }
            LogUtils.e("STLOG find aim activity ="+aimActivityInfo.name);

            final Intent loadActIntent = new Intent();
            loadActIntent.setClassName(context.getPackageName(), aimActivityInfo.name);
            loadActIntent.setAction(action);
            // NEW_TASK lets the start succeed from a non-activity context such as the application
            // context.
            loadActIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(loadActIntent);
        } catch (Throwable t) {
            LogUtils.e("STLOG toStartActivityByAction|" + t);
        }
    }

    /**
     * 打开URL
     */
    private static void openUrl(final Context context, final String url) {
        try {
            if (CommonUtils.isEmpty(context) || CommonUtils.trimToEmptyNull(url)) {
                return;
            }
            // A parse error or a missing handler throws inside the try and is logged below.
            final Intent openUrlIntent = parseBrowsableIntent(url);
            openUrlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openUrlIntent);
        } catch (Throwable t) {
            LogUtils.e("STLOG toOpenUrl|" + t);
        }
    }

    private static void openH5Page(final Context context, final String url) {
        try {
            if (CommonUtils.isEmpty(context) || CommonUtils.trimToEmptyNull(url)) {
                return;
            }

            final Intent openUrlIntent = new Intent(context, STPushH5Activity.class);
            openUrlIntent.putExtra("open_url", url);
            openUrlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openUrlIntent);
        } catch (Throwable t) {
            LogUtils.e("STLOG toOpenH5Inner|" + t);
        }
    }

    private static void openIntentUrl(final Context context, final String url) {
        try {
            if (CommonUtils.isEmpty(context) || CommonUtils.trimToEmptyNull(url)) {
                return;
            }
            // Handled exactly like openUrl; the two differ only in the tag they log on failure.
            final Intent intent = parseBrowsableIntent(url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable t) {
            LogUtils.e("STLOG toOpenIntentUrl|" + t);
        }
    }

    private static Intent parseBrowsableIntent(final String url) throws URISyntaxException {
        // URI_INTENT_SCHEME lets an "intent:" URI carry its own action, data, categories and
        // extras.
        final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // The explicit component, the selector (API 15 and up) and the four URI-grant flags are
        // cleared. The intent then resolves only by action, data and categories, including
        // BROWSABLE, and carries no URI permission grants.
        intent.setComponent(null);
        if (Build.VERSION.SDK_INT >= 15) {
            intent.setSelector(null);
        }
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        return intent;
    }

    /**
     * # 当应用在背后，拉起应用 <br>
     */
    public static void wakeUpAppWhenBackground(final Context context) {
        if (CommonUtils.isEmpty(context)) {
            return;
        }
        // The foreground check is asynchronous: the wake-up happens in the callback, and only when
        // isMainForeground is false.
        AppUtil.checkAppForeground(context, new AppUtil.ForegroundCallback() {
            @Override
            public void onForegroundChanged(boolean foreground, boolean isMainForeground) {
                LogUtils.e("STLOG app isMainForeground ="+isMainForeground);

                if (isMainForeground) {
                    return;
                }

                wakeUpApp(context);
            }
        });
    }

    /**
     * # 拉活app <br>
     */
    private static void wakeUpApp(final Context context) {
        if (CommonUtils.isEmpty(context)) {
            return;
        }
        try {
            // The app is relaunched by its own package name; failures are logged and ignored.
            DeviceUtils.launchApp(context, context.getPackageName());
        } catch (Throwable t) {
            LogUtils.e("STLOG _toWakeUpApp|" + t);
        }
    }
}
