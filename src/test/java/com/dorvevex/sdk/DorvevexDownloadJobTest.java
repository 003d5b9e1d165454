package com.dorvevex.sdk;

import static com.dorvevex.sdk.DorvevexTestApp.await;
import static com.dorvevex.sdk.DorvevexTestApp.first;
import static com.dorvevex.sdk.DorvevexTestApp.request;
import static com.dorvevex.sdk.DorvevexTestApp.tracked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dorvevex.sdk.download.DownloadManager;
import com.dorvevex.sdk.download.service.AppDownloadHandlerService;
import com.dorvevex.sdk.view.XMContainer;
import com.xyz.sdk.adapter.dorvevex.EmbeddedMaterialLoader;
import com.xyz.sdk.core.mediation.source.IEmbeddedMaterial;

import java.io.File;
import java.util.Collections;

import okhttp3.mockwebserver.RecordedRequest;
import standin.server.AdEndpoints;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An app download ad: the click downloads the APK from the server with a progress notification,
 * the notification's service pauses and continues it, the finished file is offered for install
 * and the installed app is launched; each step is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class DorvevexDownloadJobTest {
    @After
    public void tearDown() {
        DorvevexTestApp.finish();
    }

    private static final String AD = "download-slot-0";
    private static final String PACKAGE = "com.example.ad.downloadslot";

    private static boolean status(int status) {
        for (RecordedRequest r : tracked("download", AD)) {
            if (r.getPath().contains("status=" + status + "&")) {
                return true;
            }
        }
        return false;
    }

    /** Taps the download's notification: its intent goes to AppDownloadHandlerService. */
    private static void tapNotification(NotificationManager nm, String action, String url) {
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(action, intent.getAction());
        assertEquals(url, intent.getStringExtra(AppDownloadHandlerService.EXTRA_RAW_URL));
        assertEquals(AppDownloadHandlerService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(AppDownloadHandlerService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void clickDownloadsPausesContinuesInstallsAndLaunchesTheApp() throws Exception {
        Application app = DorvevexTestApp.start();
        IEmbeddedMaterial ad = first(new EmbeddedMaterialLoader(), request("feed", "download-slot"));
        assertTrue(ad.isDownload());

        Activity activity = DorvevexTestApp.host();
        XMContainer container = new XMContainer(activity);
        TextView button = new TextView(activity);
        container.addView(button);
        activity.setContentView(container);
        ad.bindView(container, Collections.<View>emptyList(), Collections.<View>singletonList(button), null, null);
        button.performClick();

        // the click is reported, the download starts and shows its progress in a notification
        await("click", () -> !tracked("click", AD).isEmpty());
        await("download start", () -> status(4));
        String url = DownloadManager.onStart().tasks.keySet().iterator().next();
        assertTrue(url, url.contains("/dorvevex/click/" + AD));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await("notification", () -> !shadowOf(nm).getAllNotifications().isEmpty());

        // the notification's service pauses the download and continues it from where it stopped
        tapNotification(nm, AppDownloadHandlerService.ACTION_PAUSE, url);
        await("paused", () -> status(18));
        await("paused notification", () -> shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent)
                .getSavedIntent().getAction().equals(AppDownloadHandlerService.ACTION_CONTINUE));
        tapNotification(nm, AppDownloadHandlerService.ACTION_CONTINUE, url);
        await("finished", () -> status(5));
        boolean resumed = false;
        for (RecordedRequest r : DorvevexTestApp.server.received("/dorvevex/apk/")) {
            resumed |= r.getHeader("Range") != null;
        }
        assertTrue("continued with a Range request", resumed);

        // the complete file is offered for install
        await("install start reported", () -> status(14));
        Intent install = null;
        for (int i = 0; i < 10 && install == null; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install = next;
            }
        }
        assertNotNull("install intent; reports " + tracked("download", AD), install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        File apk = new File(AdManagerPath.of(url));
        assertEquals(256 * 1024, apk.length());

        // once installed, the prior-download app is launched
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(PACKAGE, PACKAGE + ".Main"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(PACKAGE, PACKAGE + ".Main"),
                new IntentFilter(Intent.ACTION_MAIN) {{
                    addCategory(Intent.CATEGORY_LAUNCHER);
                }});
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PACKAGE)));
        await("launch reported", () -> status(16));
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(PACKAGE, launch.getComponent().getPackageName());
        // and the install is logged to the SDK's common report
        await("install log", () -> {
            for (java.util.Map<String, String> report : AdEndpoints.REPORTS) {
                if ("10006".equals(report.get("followpath")) && String.valueOf(report.get("additional")).contains(PACKAGE)) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Where the SDK saves the APK of a download URL. */
    static final class AdManagerPath {
        static String of(String url) {
            return com.dorvevex.sdk.ad.AdManager.getInstance().resolveAppName(
                    com.dorvevex.sdk.ad.AdManager.getInstance().getAppContext(), url);
        }
    }
}
