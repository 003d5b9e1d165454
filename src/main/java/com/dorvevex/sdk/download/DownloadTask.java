/*
 * Runs one resumable HTTP download described by a DownloadTaskInfo and reports its states to a
 * DownloadTaskListener. onFinish is the entry point: it claims the running flag, trims old files
 * and validates the request. Next it resolves the direct link, possibly through a click-link JSON
 * request, then streams into a ".download" temp file and renames it when complete. Progress is
 * kept in DownloadRecordStore under the request URL, so a later run sends a Range header and
 * appends. The paused and cancelled flags are polled between steps and for each buffer, and turn
 * into exceptions that onFinish maps to pause, cancel or error callbacks.
 */
package com.dorvevex.sdk.download;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dorvevex.sdk.ClickInfo;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.engine.utils.FileCache;
import com.xyz.sdk.engine.utils.IStringUtils;
import com.xyz.sdk.engine.utils.StreamCloser;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下載器, 真實執行下載
 *
 */
public class DownloadTask implements DownloadControl {

    /**
     * Appended to the destination path to name the partial file; the final name appears only after
     * a successful rename.
     */
    private static final String TEMP_SUFFIX = ".download";

    private Context context;
    private DownloadTaskListener listener;
    private DownloadTaskInfo request;

    /**
     * Set by onStart and cleared by onFinish. The download loop reads it through checkPaused.
     */
    public boolean paused;

    /**
     * Set only by cancel and never cleared, so once cancelled this object ends every later run as
     * a cancel.
     */
    private boolean cancelled;
    /**
     * Guards onFinish with compareAndSet, so only one thread downloads with this object at a time.
     * A concurrent call returns with no callback.
     */
    public AtomicBoolean running = new AtomicBoolean(false);

    private IStringUtils stringUtils = CM.use(IStringUtils.class);
    private FileCache fileUtils = CM.use(FileCache.class);
    private StreamCloser jsonUtils = CM.use(StreamCloser.class);

    public DownloadTask(Context context, DownloadTaskInfo request, DownloadTaskListener listener) {
        this.context = context;
        this.request = request;
        this.listener = listener;
    }

    /**
     * The package name is used as the destination file path, so both it and the URL must be
     * non-empty.
     */
    private void checkParams() throws DownloadException {
        if (stringUtils.isEmpty(request.getUrl())) {
            throw new DownloadException("rawUrl can't be null");
        }
        if (stringUtils.isEmpty(request.getPackageName())) {
            throw new DownloadException("downloadPath can't be null");
        }
    }

    private void checkCancelled() throws DownloadException {
        if (cancelled) {
            throw new DownloadException("download cancel");
        }
    }

    private void checkPaused() throws DownloadException {
        if (paused) {
            throw new DownloadException("download pause");
        }
    }

    /**
     * Deletes the final file as well as the temp file and the stored record, so the next run
     * starts again from byte 0.
     */
    private void cleanupTempFile() {
        fileUtils.deleteByName(getTempPath());
        fileUtils.deleteByName(request.getPackageName());
        DownloadRecordStore.removeRecord(request.getUrl());
    }

    /**
     * The direct link is the request's file path, which resolveClickUrl has filled in. Its macros
     * are expanded here a second time.
     */
    private void downloadFile() throws Exception {
        if (TextUtils.isEmpty(request.getFilePath())) {
            throw new DownloadException("directUrl==null");
        }
        String directUrl = replaceMacros(request.getFilePath(), request.getListener());
        DownloadRecord record = DownloadRecordStore.getRecord(request.getUrl());

        if (record != null) {
            long totalBytes = record.getTotalBytes();
            long currentBytes = record.getCurrentBytes();

            // A record with every byte counted, where getCachePath still accepts the file, is
            // reported as finished (priority 2) without any network call. If getCachePath returns
            // null, everything is discarded and the download restarts.
            if (totalBytes != 0 && currentBytes == totalBytes) {
                String apkPath = fileUtils.getCachePath(context, request.getPackageName());
                if (apkPath != null) {
                    request.setPriority(2);
                    request.setIconUrl(apkPath);
                    listener.onProgress(request);
                    return;
                } else {
                    cleanupTempFile();
                    record = null;
                }
            } else {
                // For a partial record the temp file's real length wins. For example, if the
                // record says 600000 but the file holds 512000, the download resumes at 512000. A
                // missing temp file discards the record.
                File pendingFile = new File(request.getPackageName() + TEMP_SUFFIX);
                if (pendingFile.exists()) {
                    record.setCurrentBytes(pendingFile.length());
                    DownloadRecordStore.putRecord(record);
                } else {
                    cleanupTempFile();
                    record = null;
                }
            }
        }

        // At most two passes. Only the size-mismatch branch below uses the second one; any other
        // exception leaves the loop and reaches onFinish.
        int retryCount = 0;
        while (retryCount < 2) {
            checkPaused();
            checkCancelled();
            Map<String, String> headers = new HashMap<String, String>();
            // Asking for no content encoding lets the content length count the same bytes that are
            // written to disk.
            headers.put("Accept-Encoding", "none");
            if (record != null) {
                // Resumes from the bytes already on disk; for example, 512000 sends
                // "bytes=512000-".
                headers.put("RANGE", "bytes=" + record.getCurrentBytes() + "-");
            }

            HttpURLConnection urlConnection = null;
            InputStream in = null;
            FileOutputStream out = null;
            BufferedOutputStream bos = null;
            try {
                URL downloadUrl = new URL(directUrl);
                urlConnection = new HttpConnector().openConnection(downloadUrl, headers);
                listener.onStart(request.copy());
                // With a Range header this is the remaining length, not the whole file size.
                long newTotalBytes = urlConnection.getContentLength();
                // The download stops with a no-space error whenever isExpired returns false for
                // the expected length.
                if (!fileUtils.isExpired(context, newTotalBytes)) {
                    throw new DownloadException("do not have enough space to download!");
                }
                // 已下载长度加内容长度不等于总长度，说明原文件有更新，需要删除文件，重新下载
                if (record != null && record.getCurrentBytes() + newTotalBytes != record.getTotalBytes()) {
                    cleanupTempFile();
                    record = null;
                    retryCount++;
                    continue;
                }
                // 创建文件
                File downloadFile = new File(getTempPath());
                in = urlConnection.getInputStream();
                // Opened in append mode, so resumed bytes follow the bytes already in the temp
                // file.
                out = new FileOutputStream(downloadFile, true);
                bos = new BufferedOutputStream(out);

                // 1. record重新创建情况，新增
                // 2. 已存在，不会走到
                if (record == null) {
                    record = new DownloadRecord();
                    record.setTotalBytes(newTotalBytes);
                    record.setCurrentBytes(0);
                    record.setRawUrl(request.getUrl());
                    record.setPath(request.getPackageName());
                }
                // 更新内存
                request.setTotalBytes(record.getTotalBytes());

                // 保存下载记录
                DownloadRecordStore.putRecord(record);

                // 真正开始下载
                byte[] buffer = new byte[4096];
                int len;
                long last = 0;
                while ((len = in.read(buffer)) != -1) {
                    checkPaused();
                    checkCancelled();
                    bos.write(buffer, 0, len);
                    long currentBytes = record.getCurrentBytes();
                    currentBytes += len;
                    // More bytes than the announced total wipes all partial data and fails the
                    // run.
                    if (currentBytes > record.getTotalBytes()) {
                        cleanupTempFile();
                        throw new DownloadException("currentBytes > totalBytes");
                    }
                    record.setCurrentBytes(currentBytes);
                    request.setDownloadedBytes(currentBytes);
                    DownloadTaskInfo requestTmp;

                    // 更新下载进度
                    request.setPriority(4);
                    // Progress callbacks are throttled to one per 500 ms. Because last starts at
                    // 0, the first chunk is reported at once.
                    if (SystemClock.elapsedRealtime() - last > 500) {
                        requestTmp = request.copy();
                        listener.onPercentChanged(requestTmp);
                        last = SystemClock.elapsedRealtime();
                    }
                }
                bos.flush();
                File tmpFile = new File(getTempPath());

                // 将临时文件重命名为最终文件的名称
                if (record.getCurrentBytes() == record.getTotalBytes()) {
                    if (tmpFile.renameTo(new File(request.getPackageName()))) {
                        String cachePath = fileUtils.getCachePath(context,
                                request.getPackageName());
                        // getCachePath rejecting the renamed file also counts as corrupt. On
                        // success, its result is handed to the listener as the icon URL.
                        if (cachePath == null) {
                            throw new DownloadException("corrupt apk");
                        }
                        request.setIconUrl(cachePath);

                        // 更新下载状态为完成
                        request.setPriority(2);
                        DownloadTaskInfo requestTmp = request.copy();
                        listener.onProgress(requestTmp);
                        return;
                    }
                }
                throw new DownloadException("corrupt apk");
            } finally {
                // Runs on every pass and exit, including the continue that retries, so each
                // connection and stream is closed before the next attempt.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                jsonUtils.closeQuietly(in);
                jsonUtils.closeQuietly(bos);
                jsonUtils.closeQuietly(out);
            }
        }
    }

    private String getTempPath() {
        return request.getPackageName() + TEMP_SUFFIX;
    }

    /**
     * Only URLs containing the click-id macro need the click-link request; any other URL is itself
     * the direct link.
     */
    private void resolveClickUrl() throws IOException, JSONException {
        if (this.request.getUrl().contains("__CLICK_ID__")) {
            fetchClickLink();
        } else {
            this.request.setFilePath(this.request.getUrl());
        }
    }

    /**
     * Expands the macros, fetches the body and parses it as JSON. Only ret 0 with a data object
     * sets the direct link (dstlink) and stores clickid as the app name. Any other reply leaves
     * the file path empty, so downloadFile later fails with "directUrl==null".
     */
    private void fetchClickLink() throws IOException, JSONException {
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        BufferedReader br = null;
        try {
            String url = replaceMacros(this.request.getUrl(), this.request.getListener());
            URL downloadUrl = new URL(url);
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Accept-Encoding", "none");
            urlConnection = new HttpConnector().openConnection(downloadUrl, headers);

            // A null connection ends the lookup quietly, with the same outcome as an unusable
            // reply.
            if (urlConnection == null) {
                return;
            }

            in = urlConnection.getInputStream();
            br = new BufferedReader(new InputStreamReader(in));
            StringBuffer jsonStr = new StringBuffer();
            String line;
            while ((line = br.readLine()) != null) {
                jsonStr.append(line);
            }
            JSONObject json = new JSONObject(jsonStr.toString());
            if (!json.has("ret")) {
                return;
            }

            int ret = json.optInt("ret", -1);
            if (ret == 0 && json.has("data")) {
                JSONObject dataJson = json.getJSONObject("data");
                String dst = dataJson.optString("dstlink");
                String clickId = dataJson.optString("clickid");
                this.request.setAppName(clickId);
                this.request.setFilePath(dst);
            }
        } finally {
            jsonUtils.closeQuietly(in);
            jsonUtils.closeQuietly(br);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }


    /**
     * Runs before every download and only when the destination file already exists and its folder
     * holds more than 8 entries. The destination path must contain a separator: it is cut at the
     * last one before the existence check, and a substring failure there becomes an onFinish
     * error.
     */
    private void trimOldFiles() {
        String path = request.getPackageName();
        String dirPath = path.substring(0, path.lastIndexOf(File.separator));
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        File downloadDir = new File(dirPath);
        File[] files = downloadDir.listFiles();
        if (files == null || files.length == 0 || files.length <= 8) {
            return;
        }

        List<File> fileList = new ArrayList<File>(Arrays.asList(files));
        final Collator collator = Collator.getInstance(Locale.getDefault());

        // Oldest first by modification time. Equal times are ordered by locale collation of the
        // file names.
        Collections.sort(fileList, new Comparator<File>() {

            @Override
            public int compare(File file1, File file2) {
                // 修改时间越小, 排名越靠前
                if (file1.lastModified() < file2.lastModified()) {
                    return -1;
                } else if (file1.lastModified() > file2.lastModified()) {
                    return 1;
                } else {
                    if (file1.getName().equals(file2.getName())) {
                        return -1;
                    }
                    return collator.compare(file1.getName(), file2.getName());
                }
            }

        });

        int i = 0;
        // Deletes from the oldest end, skipping paths still in use, until 8 remain or the list is
        // exhausted. Example: 11 files whose two oldest are in use; those two are skipped, the
        // next three are deleted, and 8 remain, including the two in-use ones.
        while (fileList.size() > 8 && i < fileList.size()) {
            File f = fileList.get(i);
            String filePath = f.getAbsolutePath();
            if (isInUse(filePath)) {
                i++;
                continue;
            }
            fileList.remove(i);
            fileUtils.deleteByName(filePath);
        }
    }

    /**
     * Only raises the flag. The running thread notices at its next check and reports onPause;
     * nothing stops if no run is active.
     */
    @Override
    public void onStart() {
        paused = true;
    }

    @Override
    public void onFinish() {
        // The paused flag is cleared before claiming the running flag, so calling this again after
        // a pause resumes. Priority 5 (paused) becomes 3 for the new run.
        paused = false;
        if (request.getPriority() == 5) {
            request.setPriority(3);
        }
        if (running.compareAndSet(false, true)) {
            try {
                trimOldFiles();
                checkPaused();
                checkCancelled();
                checkParams();
                resolveClickUrl();
                checkPaused();
                checkCancelled();
                downloadFile();
            } catch (Exception e) {
                // The exception messages are the signal, so they must stay identical to the texts
                // thrown by checkCancelled and checkPaused.
                if ("download cancel".equals(e.getMessage())) {
                    cleanupTempFile();
                    request.setPriority(1);
                    DownloadTaskInfo requestTmp = request.copy();
                    listener.onCancel(requestTmp);
                } else if ("download pause".equals(e.getMessage())) {
                    // A pause keeps the temp file and the stored record, so the next run resumes
                    // with a Range request.
                    request.setPriority(5);
                    DownloadTaskInfo requestTmp = request.copy();
                    listener.onPause(requestTmp);
                } else {
                    // Any other failure deletes all partial data. The error is rewrapped with only
                    // its message.
                    cleanupTempFile();
                    request.setPriority(1);
                    DownloadTaskInfo requestTmp = request.copy();
                    DownloadException de = new DownloadException(e.getMessage());
                    listener.onError(requestTmp, de);
                }
            } finally {
                running.set(false);
                // onDelete follows every outcome except a pause, including success (priority 2).
                // It receives the live request rather than a copy.
                if (request.getPriority() != 5) {
                    listener.onDelete(request);
                }
            }
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void onProgress(int state) {
        if (state == 1) {
            request.setNeedConfirm(true);
        } else {
            request.setNeedConfirm(false);
        }
    }

    /**
     * A null ClickInfo is replaced with a default one, so every macro is still replaced. A null or
     * empty URL is returned unchanged.
     */
    private String replaceMacros(String url, ClickInfo listener) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (listener == null) {
            listener = new ClickInfo();
        }
        String ret = url;
        ret = ret.replace("__REQ_WIDTH__", String.valueOf(listener.getWidth()));
        ret = ret.replace("__REQ_HEIGHT__", String.valueOf(listener.getHeight()));
        ret = ret.replace("__WIDTH__", String.valueOf(listener.getWidth()));
        ret = ret.replace("__HEIGHT__", String.valueOf(listener.getHeight()));

        // down_x, down_y, up_x, up_y
        ret = ret.replace("__DOWN_X__", String.valueOf(listener.getDownX()));
        ret = ret.replace("__DOWN_Y__", String.valueOf(listener.getDownY()));
        ret = ret.replace("__UP_X__", String.valueOf(listener.getUpX()));
        ret = ret.replace("__UP_Y__", String.valueOf(listener.getUpY()));

        // utc_ts
        ret = ret.replace("__UTC_TS__", String.valueOf(System.currentTimeMillis() / 1000));
        return ret;
    }

    /**
     * Matches only if DownloadManager stored the path in the same absolute form that
     * getAbsolutePath returns.
     */
    private boolean isInUse(String filePath) {
        return DownloadManager.onStart().filePaths.contains(filePath);
    }

}
