/*
 * Downloads a zip into an app-specific resource directory, resuming from whatever part of the file
 * is already on disk. download reads the local length through getLocalFileLength, sends an HTTP
 * Range request, and lets ProgressInterceptor wrap the response body so each read reports a
 * running byte count. The enqueue callback then writes the body into the file with
 * RandomAccessFile. getResourceFile and getLocalFileLength resolve the same path from getDirectory
 * and getZipFileName, so the file being measured is the one being written, and every listener call
 * goes through post helpers that run it on the main looper.
 */
package com.lannonex.assassin.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renveza.common.AppContext;
import com.lannonex.assassin.util.DeviceUtils;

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

public class DownloadManager {

    /**
     * Suffix of every resource zip name; getZipFileName puts the md5 in front of it.
     */
    private static final String ZIP_FILE_NAME = "game.zip";
    public static final String RESOURCE_DIR_NAME = "gameResource";
    public static final String APP_DIR_NAME = "mopgame";

    /**
     * Created lazily by getInstance under a class lock; the private constructor keeps other code
     * from making more.
     */
    private static DownloadManager instance;

    private DownloadManager() {

    }

    /**
     * Bound to the main looper, so listener callbacks run on the main thread whatever thread the
     * network callback uses.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the byte count of the zip already saved for this md5, used as the resume point. A
     * null context falls back to AppContext, and 0 is returned if that is null too. The resource
     * directory is created if missing, and File.length gives 0 when the zip does not exist yet, so
     * a first download starts at byte 0.
     */
    final long getLocalFileLength(Context context, String md5) {
        if (context == null) {
            context = AppContext.getContext();
            if (context == null)
                return 0;
        }

        String path = getDirectory(context, RESOURCE_DIR_NAME);
        File file = new File(path);
        if (!file.exists())
            file.mkdirs();

        File zipFile = new File(path, getZipFileName(md5));

        return zipFile.length();
    }

    /**
     * Prefers the app's external files directory for type; if that throws or yields null, it uses
     * a type subfolder of the internal files directory, creating it. A null context gives an empty
     * string.
     */
    public String getDirectory(Context context, String type) {
        if (context == null) {
            return "";
        }

        File file = null;
        try {
            file = context.getExternalFilesDir(type);
        } catch (Exception e){
            e.printStackTrace();
        }

        if (file == null) {
            file = new File(context.getFilesDir().getAbsolutePath() + File.separator + type);
            if (!file.exists()) {
                file.mkdirs();
            }

            return file.getAbsolutePath();
        }
        return file.getAbsolutePath();
    }

    /**
     * Prefixes the md5 to game.zip, e.g. md5 abc gives abcgame.zip; a blank or null md5 gives
     * plain game.zip, so all such downloads share one file.
     */
    public String getZipFileName(String md5) {
        return (DeviceUtils.isBlankOrNull(md5) ? "" : md5) + ZIP_FILE_NAME;
    }

    /**
     * Starts an asynchronous ranged download into getResourceFile's zip and returns at once. A
     * null listener or context returns without any callback; an empty url posts onFail.
     */
    public void download(Context context, String url, String md5, final DownloadListener2 listener) {
        if (listener == null){
            return;
        }
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            postFailure(listener);
            return;
        }

        long localFileLength = getLocalFileLength(context, md5);
        long currentLength = getLocalFileLength(context, md5);
        // resume one byte before the end of the local file
        final long offset = localFileLength > 0 ? currentLength - 1 : currentLength;

        // For a 1000-byte local file the offset is 999 and the header reads bytes=999-, so the
        // last stored byte is fetched again; with no local file it is bytes=0-.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Range", "bytes=" + offset + "-")
                .build();

        // A new client is built per call with 30-second read and write timeouts; the network
        // interceptor is what turns body reads into onProgress calls.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.writeTimeout(30000, TimeUnit.MILLISECONDS);
        builder.readTimeout(30000, TimeUnit.MILLISECONDS);
        builder.addNetworkInterceptor(new ProgressInterceptor(this, listener, context, md5));
        final OkHttpClient client =builder.build();


        Call call = client.newCall(request);
        // These callbacks run on an OkHttp background thread, so every listener notification from
        // them is posted to mainHandler.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(listener);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                // Only 200 (full body) and 206 (partial content) are written; any other status
                // posts onFail.
                if (code != 200 && code != 206) {
                    postFailure(listener);
                    return;
                }
                //写入到文件中
                BufferedInputStream bis = null;
                RandomAccessFile raf = null;
                InputStream is = null;
                try {
                    // For a 206 reply this is the remaining byte count, not the whole file size.
                    long fileSize = response.body().contentLength();
                    // An empty body is taken as already complete: onResume gets the offset and
                    // onComplete the existing file, with nothing written.
                    if (fileSize == 0){
                        postResume(offset, listener);
                        postCompleted(getResourceFile(context, md5), listener);
                        return;
                    }

                    // Posts the expected full size, e.g. offset 999 plus a 9001-byte body gives
                    // 10000.
                    postResume(fileSize + offset, listener);

                    byte[] buf = new byte[2 * 1024];
                    int len = 0;
                    is = response.body().byteStream();
                    bis = new BufferedInputStream(is);
                    File file = getResourceFile(context, md5);
                    // Mode rw opens the existing file without truncating it, so bytes before the
                    // seek position are kept.
                    raf = new RandomAccessFile(file, "rw");
                    // Writing starts at the requested offset for a 206 response; a 200 response
                    // carries the full file from byte 0, so the file is rewritten from the start.
                    long start = code == 206 ? offset : 0;
                    if (start == 0) {
                        // Dropping old content here means a shorter full download leaves no
                        // trailing bytes from an earlier file.
                        raf.setLength(0);
                    }
                    raf.seek(start);
                    // Reading the wrapped body drives ProgressResponseBody, so onProgress posts
                    // arrive while this loop copies 2 KB at a time.
                    while ((len = bis.read(buf)) != -1) {
                        raf.write(buf, 0, len);
                    }

                    postCompleted(file, listener);
                } catch (Exception e) {
                    e.printStackTrace();
                    postFailure(listener);
                } finally {
                    // Closing errors are only printed, so they never cause a second failure
                    // callback.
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
     * Network interceptor that replaces the response body with a ProgressResponseBody reporting to
     * this listener.
     */
    static class ProgressInterceptor implements Interceptor {
        final DownloadManager downloadManager;
        final DownloadListener2 listener;
        final Context context;
        final String md5;

        /**
         * Adapter that sends progress from the body through the manager's postProgress, so it
         * reaches the listener on the main thread.
         */
        static class ProgressForwarder implements ProgressResponseBody.ProgressListener {

            final ProgressInterceptor interceptor;

            ProgressForwarder(ProgressInterceptor interceptor) {
                this.interceptor = interceptor;
            }

            @Override
            public void onProgress(long downloaded) {
                interceptor.downloadManager.postProgress(interceptor.listener, downloaded);
            }
        }

        ProgressInterceptor(DownloadManager downloadManager, DownloadListener2 listener, Context context, String md5) {
            this.downloadManager = downloadManager;
            this.listener = listener;
            this.context = context;
            this.md5 = md5;
        }

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            okhttp3.Response response = chain.proceed(chain.request());
            long startOffset = downloadManager.getLocalFileLength(context, md5);
            ProgressResponseBody progressResponseBody = new ProgressResponseBody(response, new ProgressForwarder(this), startOffset);
            return response.newBuilder().body(progressResponseBody).build();
        }
    }

    /**
     * Same path as getLocalFileLength: the resource directory, created if missing, plus
     * getZipFileName(md5). If both the given context and AppContext are null, getDirectory returns
     * an empty path and only the file name remains.
     */
    public File getResourceFile(Context context, String md5) {
        if (context == null) {
            context = AppContext.getContext();
        }

        String path = getDirectory(context, RESOURCE_DIR_NAME);
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        return new File(path, getZipFileName(md5));
    }

    /**
     * Returns the mopgame directory path, creating it if needed; gives an empty string when
     * neither the given context nor AppContext is available.
     */
    public String getAppDirectory(Context context) {
        if (context == null){
            context = AppContext.getContext();
            if (context == null){
                return "";
            }
        }

        String filePath = getDirectory(context, APP_DIR_NAME);
        File file = new File(filePath);
        if (!file.exists()){
            file.mkdirs();
        }

        return filePath;
    }

    /**
     * The four post helpers share one pattern: skip if there is no handler, and check the listener
     * inside the posted runnable, so each callback runs on the main thread in the order posted.
     */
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
}
