package com.renveza.common.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.server.FoundationEndpoints;
import standin.server.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class FoundationDownloadTaskTest {

    private final List<String> events = new ArrayList<>();
    private final List<Integer> percents = new ArrayList<>();
    private final DownloadListener2 listener = new DownloadListener2() {
        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onProgress(int percent, long speed) {
            percents.add(percent);
        }

        @Override
        public void onSuccess() {
            events.add("success");
        }

        @Override
        public void onFailure() {
            events.add("failure");
        }
    };
    private File dir;

    @Before
    public void setUp() {
        ServerStandIn.start();
        dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "downloads");
    }

    /** A file on the server lands on disk, with progress up to 100 and then success. */
    @Test
    public void fetchesAFileWithProgress() throws Exception {
        byte[] content = new byte[50_000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 31);
        }
        FoundationEndpoints.publish("/res/cg/intro.zip", content);
        File file = new File(dir, "intro.zip");

        run(new DownloadTask("https://cdn.example/res/cg/intro.zip", file, listener));

        assertEquals(List.of("start", "success"), events);
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        assertEquals(100, (int) percents.get(percents.size() - 1));
        assertTrue(percents.get(0) < 100);
    }

    /** A URL with a query string fetches the file at its path. */
    @Test
    public void fetchesAUrlWithAQueryString() throws Exception {
        byte[] content = {1, 2, 3, 4, 5};
        FoundationEndpoints.publish("/apk/app.apk", content);
        File file = new File(dir, "app.apk");

        run(new DownloadTask("https://cdn.example/apk/app.apk?v=2&channel=main", file, listener));

        assertEquals(List.of("start", "success"), events);
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
    }

    /** A file the server doesn't have (404) reports failure. */
    @Test
    public void aMissingFileReportsFailure() throws Exception {
        File file = new File(dir, "missing.zip");
        run(new DownloadTask("https://cdn.example/res/cg/missing.zip", file, listener));
        assertEquals(List.of("start", "failure"), events);
        assertTrue(percents.isEmpty());
        assertFalse(file.exists() && file.length() > 0);
    }

    private void run(DownloadTask task) throws InterruptedException {
        task.execute();
        long end = System.currentTimeMillis() + 20_000;
        while (events.size() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
