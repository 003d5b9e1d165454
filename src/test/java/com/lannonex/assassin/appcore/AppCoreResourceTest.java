package com.lannonex.assassin.appcore;

import static com.lannonex.assassin.appcore.AppCoreRig.await;
import static com.lannonex.assassin.appcore.AppCoreRig.byId;
import static com.lannonex.assassin.appcore.AppCoreRig.dialogShowing;
import static com.lannonex.assassin.appcore.AppCoreRig.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.lannonex.assassin.R;
import com.lannonex.assassin.download.DownloadManager;
import com.lannonex.assassin.module.resdownload.helper.ResManager;
import com.lannonex.assassin.module.resdownload.helper.VersionChecker;

import com.lannonex.assassin.application.MopApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;
import standin.server.ServerStandIn;

/** Version and resources: the splash checks the version, downloads and unpacks the game (a zip that fails to unpack is fetched afresh next time); the game loads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MopApplication.class)
public class AppCoreResourceTest {

    private static final AtomicBoolean VERSION_DOWN = new AtomicBoolean();
    /** The next game zip comes cut short (its first entry ends mid-data). */
    private static final AtomicBoolean ZIP_CUT = new AtomicBoolean();
    /** The next game zip comes whole with status 200, whatever range was asked for. */
    private static final AtomicBoolean RANGE_IGNORED = new AtomicBoolean();

    static {
        ServerStandIn.start().on("api.example", "/config/version-info",
                r -> VERSION_DOWN.get() ? new MockResponse().setResponseCode(503).setBody("down") : null)
                .on("cdn.example", "/game/", r -> ZIP_CUT.getAndSet(false) ? cutZip()
                        : RANGE_IGNORED.getAndSet(false) ? new MockResponse().setBody(new Buffer().write(gameZip())) : null);
    }

    /** The game zip of version 2 as the stand-in serves it. */
    private static byte[] gameZip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write("<html><head><title>Assassin game 2</title></head><body></body></html>".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("resource/config/version.json"));
            zip.write("{\"version\":\"2\"}".getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static MockResponse cutZip() throws Exception {
        byte[] page = new byte[4096];
        new Random(13).nextBytes(page);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write(page);
        }
        return new MockResponse().setBody(new Buffer().write(bytes.toByteArray(), 0, 2048));
    }

    @Test
    public void newResourcesAreDownloadedUnpackedAndLoadedByTheGame() throws Exception {
        Application app = AppCoreRig.app();
        AppCoreRig.agreed(app);
        Activity splash = AppCoreRig.launch(app);
        AppCoreRig.allowPermissions(splash);
        Intent main = await(() -> shadowOf(splash).getNextStartedActivity());
        // the splash showed the last step the presenter sent
        assertTrue(AppCoreRig.texts(splash.getWindow().getDecorView()).contains("解压中"));

        assertEquals(1, requests("/game/2/game.zip"));
        File dir = new File(VersionChecker.getResourceDir());
        assertTrue(new File(dir, "index.html").isFile());
        assertTrue(new File(dir, "resource/config/version.json").isFile());
        assertEquals("2", ResManager.getInstance().getVersion());

        Activity home = AppCoreRig.start(main);
        String page = await(() -> {
            org.egret.egretnativeandroid.EgretNativeAndroid game = AppCoreRig.game(home.getWindow().getDecorView());
            return game == null ? null : game.getLoadedPage();
        });
        assertEquals("local Assassin game 2", page);
        // up to date now: the main screen's own check downloads nothing more
        assertEquals(1, requests("/game/2/game.zip"));
    }

    @Test
    public void aZipThatFailsToUnpackIsDownloadedAfreshAtTheNextStart() throws Exception {
        Application app = AppCoreRig.app();
        AppCoreRig.agreed(app);
        ZIP_CUT.set(true);
        AppCoreRig.allowPermissions(AppCoreRig.launch(app));
        await(() -> ShadowToast.getLatestToast() != null && ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.msg)).getText().toString().equals("游戏资源解压失败,请退出重试"));

        // the user leaves and starts again
        Activity splash = AppCoreRig.launch(app);
        Intent main = await(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals("bytes=0-", ServerStandIn.get().received("/game/2/game.zip").get(1).getHeader("Range"));
        Activity home = AppCoreRig.start(main);
        assertEquals("local Assassin game 2", await(() -> {
            org.egret.egretnativeandroid.EgretNativeAndroid game = AppCoreRig.game(home.getWindow().getDecorView());
            return game == null ? null : game.getLoadedPage();
        }));
    }

    @Test
    public void aPartDownloadIsReplacedWhenTheServerSendsTheWholeZip() throws Exception {
        Application app = AppCoreRig.app();
        AppCoreRig.agreed(app);
        // an earlier download of version 2 stopped halfway
        byte[] zip = gameZip();
        Files.write(DownloadManager.getInstance().getResourceFile(app, "2").toPath(), Arrays.copyOf(zip, zip.length / 2));
        RANGE_IGNORED.set(true);
        Activity splash = AppCoreRig.launch(app);
        AppCoreRig.allowPermissions(splash);
        await(() -> shadowOf(splash).getNextStartedActivity());

        assertEquals("bytes=" + (zip.length / 2 - 1) + "-", ServerStandIn.get().received("/game/2/game.zip").get(0).getHeader("Range"));
        File dir = new File(VersionChecker.getResourceDir());
        assertTrue(new File(dir, "index.html").isFile());
        assertTrue(new File(dir, "resource/config/version.json").isFile());
    }

    @Test
    public void aServerFailureShowsReconnectAndRetryGoesOn() throws Exception {
        Application app = AppCoreRig.app();
        AppCoreRig.agreed(app);
        VERSION_DOWN.set(true);
        try {
            Activity splash = AppCoreRig.launch(app);
            AppCoreRig.allowPermissions(splash);
            Dialog reconnect = await(() -> dialogShowing("网络连接失败"));
            assertEquals(0, requests("/game/"));

            VERSION_DOWN.set(false);
            AppCoreRig.tap(byId(reconnect, "ivAgainConnect"));
            assertNotNull(await(() -> shadowOf(splash).getNextStartedActivity()));
            assertEquals(1, requests("/game/2/game.zip"));
        } finally {
            VERSION_DOWN.set(false);
        }
    }
}
