/*
 * Downloads a URL into a caller-chosen file, resuming from the file's current length with an HTTP
 * Range request. download measures the file with getFileLength and builds a per-call OkHttp client
 * whose network interceptor wraps the body in ProgressResponseBody, so reads post running
 * progress. The asynchronous callback writes the body into the file with RandomAccessFile and
 * reports resume, completion or failure through post helpers that hand each call to the main
 * looper. It mirrors DownloadManager, except that the target file is given directly instead of
 * derived from an md5.
 */
package com.lannonex.assassin.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    /**
     * Main-looper handler that all post helpers use, so listeners run on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private static FileDownloader instance;

    private FileDownloader() {

    }

    /**
     * Lazily creates the single instance, rechecking under the class lock before constructing.
     */
    public static FileDownloader getInstance() {
        if (instance == null) {
            synchronized (FileDownloader.class) {
                if (instance == null) {
                    instance = new FileDownloader();
                }
            }
        }
        return instance;
    }

    private void postCompleted(final File file, final DownloadListener2 listener) {
        if (mainHandler == null){
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onComplete(file);
            }
        });
    }

    private void postResume(final long downloadedSize, final DownloadListener2 listener) {
        if (mainHandler == null){
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onResume(downloadedSize);
            }
        });
    }

    private void postFailure(final DownloadListener2 listener) {
        if (mainHandler == null){
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onFail();
            }
        });
    }

    private void postProgress(final DownloadListener2 listener, final long downloaded ){
        if (mainHandler == null){
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onProgress(downloaded);
            }
        });
    }

    /**
     * Gives 0 for a null file; otherwise creates missing parent directories so the later
     * RandomAccessFile can open the path, and returns the length, which is 0 when the file does
     * not exist.
     */
    private long getFileLength(File file){
        if (null == file){
            return 0;
        }else {
            if (!file.getParentFile().exists()){
                file.getParentFile().mkdirs();
            }

            return file.length();
        }
    }

    /**
     * Returns at once after enqueuing; a null file, listener or context ends the call with no
     * callback at all.
     */
    public void download(Context context, String url, final File file, final DownloadListener2 listener) {
        if (file == null){
            return;
        }

        if (listener == null){
            return;
        }

        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            // This failure is called directly on the caller's thread, unlike every later one,
            // which is posted to the main looper.
            listener.onFail();
            return;
        }

        long localFileLength = getFileLength(file);
        long currentLength = getFileLength(file);
        // resume one byte before the end of the local file
        final long offset = localFileLength > 0 ? currentLength - 1 : currentLength;

        // E.g. a 500-byte partial file gives bytes=499-; an absent or empty file gives bytes=0-.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Range", "bytes=" + offset + "-")
                .build();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.writeTimeout(30000, TimeUnit.MILLISECONDS);
        builder.readTimeout(30000, TimeUnit.MILLISECONDS);
        // Each download gets its own client with 30-second read and write timeouts and a progress
        // interceptor bound to this file and listener.
        builder.addNetworkInterceptor(new ProgressInterceptor(this, listener, file));
        final OkHttpClient client =builder.build();


        Call call = client.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                // Only a full (200) or partial (206) reply is saved; other status codes post
                // onFail.
                if (code != 200 && code != 206) {
                    postFailure(listener);
                    return;
                }
                //写入到文件中
                BufferedInputStream bis = null;
                RandomAccessFile raf = null;
                InputStream is = null;
                try {
                    long fileSize = response.body().contentLength();
                    // An empty body counts as done: the offset is reported and the file is handed
                    // back unchanged.
                    if (fileSize == 0){
                        postResume(offset, listener);
                        postCompleted(file, listener);
                        return;
                    }

                    // Reports the expected total, e.g. offset 499 plus a 1501-byte remaining body
                    // gives 2000.
                    postResume(fileSize + offset, listener);

                    byte[] buf = new byte[2 * 1024];
                    int len = 0;
                    is = response.body().byteStream();
                    bis = new BufferedInputStream(is);
                    // Mode rw keeps existing content, so a 206 reply can overwrite from the offset
                    // onward without losing earlier bytes.
                    raf = new RandomAccessFile(file, "rw");
                    // Bytes are written from the offset when the server honoured the Range
                    // header; a 200 reply sends the whole file from byte 0, so it replaces the file.
                    if (code == 200) {
                        raf.setLength(0);
                    }
                    raf.seek(code == 206 ? offset : 0);
                    // Reads pass through ProgressResponseBody, so progress posts are emitted as
                    // this loop copies 2 KB chunks.
                    while ((len = bis.read(buf)) != -1) {
                        raf.write(buf, 0, len);
                    }

                    postCompleted(file, listener);
                } catch (Exception e) {
                    e.printStackTrace();
                    postFailure(listener);
                } finally {
                    // Failures while closing are only logged and trigger no callback.
                    try {
                        if (bis != null) {
                            bis.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                        if (raf != null)
                            raf.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Network interceptor that swaps in a ProgressResponseBody whose reads are forwarded to
     * postProgress for this listener.
     */
    static class ProgressInterceptor implements Interceptor {
        final FileDownloader fileDownloader;
        final DownloadListener2 listener;
        final File file;

        static class ProgressForwarder implements ProgressResponseBody.ProgressListener {

            final ProgressInterceptor interceptor;

            ProgressForwarder(ProgressInterceptor interceptor) {
                this.interceptor = interceptor;
            }

            @Override
            public void onProgress(long downloaded) {
                interceptor.fileDownloader.postProgress(interceptor.listener, downloaded);
            }
        }

        ProgressInterceptor(FileDownloader fileDownloader, DownloadListener2 listener, File file) {
            this.fileDownloader = fileDownloader;
            this.listener = listener;
            this.file = file;
        }

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            okhttp3.Response response = chain.proceed(chain.request());
            // Measured when the response arrives: the full local length, so progress equals bytes
            // read plus that length, one more than the request offset when the file is non-empty.
            long startOffset = fileDownloader.getFileLength(file);
            ProgressResponseBody progressResponseBody = new ProgressResponseBody(response, new ProgressForwarder(this), startOffset);
            return response.newBuilder().body(progressResponseBody).build();
        }
    }
}
