/*
 * Downloads a URL into a file with HttpURLConnection on a new daemon thread, and sends every
 * callback and progress event to the main looper through one shared static Handler. Call saveDir,
 * fileName and progressListener before start, because download reads those fields on the worker
 * thread. Callbacks arrive in order: onStart first, then progress updates, then one of onFailure,
 * onCancel, onSuccess or onError. The cancel flag is checked once per chunk inside the copy loop
 * and again after the streams are closed.
 */
package com.my.sdk.core.http;

import android.os.Handler;
import android.os.Looper;

import com.my.sdk.core.http.callback.DownloadCallback;
import com.my.sdk.core.http.callback.progress.ProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载任务: a GET of the URL into saveDir/fileName on its own thread; progress and the outcome are
 * called on the main thread. A cancelled task stops and deletes the partial file.
 */
public final class DownloadTask {

    /**
     * Built on the main Looper so every posted Runnable runs on the UI thread; being static, all
     * tasks share it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private String saveDir;
    private String fileName;
    private ProgressListener progressListener;
    /**
     * Volatile because cancel runs on the caller's thread while the worker thread reads the flag
     * in its loop.
     */
    private volatile boolean cancelled;

    DownloadTask(String url) {
        this.url = url;
    }

    public DownloadTask saveDir(String saveDir) {
        this.saveDir = saveDir;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public DownloadTask progressListener(ProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    public DownloadTask start(final DownloadCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                download(callback);
            }
        }, "STDownload");
        // A daemon thread does not keep the process alive just to finish a download.
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }

    private void download(final DownloadCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        // The file is created here so that both the cancel path and the error path can delete it.
        File file = new File(saveDir, fileName);
        try {
            File dir = file.getParentFile();
            // A failed mkdirs becomes an IOException, so it is handled like any network error: the
            // file is deleted and onError is posted.
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot make " + dir);
            }
            final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(15 * 1000);
            // getResponseCode performs the request; a non-2xx answer is reported through onFailure
            // before any file is opened.
            final int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                connection.disconnect();
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure("HTTP " + code);
                    }
                });
                return;
            }
            // getContentLength gives -1 when the size is unknown, and then the total > 0 test
            // below keeps the percent at 0.
            final long total = connection.getContentLength();
            long loaded = 0;
            int lastPercent = -1;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    // The check comes after a read and before the write, so the chunk already read
                    // is discarded when the task is cancelled.
                    if (cancelled) {
                        break;
                    }
                    out.write(chunk, 0, n);
                    loaded += n;
                    // Multiplying in long before dividing keeps precision, e.g. loaded 4096 of
                    // total 16384 gives 409600 / 16384 = 25.
                    int percent = total > 0 ? (int) (loaded * 100 / total) : 0;
                    // Posts only when the percent changes, so a known size gives at most 101
                    // updates, and an unknown size gives a single 0 update.
                    if (percent != lastPercent && progressListener != null) {
                        lastPercent = percent;
                        final int p = percent;
                        final long l = loaded;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                progressListener.onProgress(p, l, total);
                            }
                        });
                    }
                }
            } finally {
                // The finally block closes both streams and disconnects even when a write throws;
                // that IOException then reaches the catch below.
                out.close();
                in.close();
                connection.disconnect();
            }
            if (cancelled) {
                file.delete();
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCancel();
                    }
                });
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        } catch (final IOException e) {
            // Deletes any partly written file before reporting the error.
            file.delete();
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(e);
                }
            });
        }
    }

    private static void post(Runnable r) {
        MAIN.post(r);
    }
}
