package com.fenvenex.xm.download;

import android.content.Context;
import android.text.TextUtils;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.xm.TouchTracker;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载任务
 */

public class DownloadTask2 implements DownloadCallback {
    private static final String TEMP_SUFFIX = ".download";
    private DownloadListener2 callback;
    private DownloadTask info;
    private Context context;
    // 是否已经暂停
    private boolean paused;
    // 是否已经取消
    private boolean canceled;

    public DownloadTask2(Context context, DownloadTask info, DownloadListener2 callback) {
        this.context = context;
        this.info = info;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        try {
            /*
             * 配置检查
             */
            trimOldFiles();
            checkPaused();
            checkCanceled();

            checkUrls();

            /*
             * 下载任务的核心模块
             */
            resolveUrl();
            checkPaused();
            checkCanceled();
            downloadApk();
            // downloadApk 是最终状态
        } catch (Exception ex) {
            if ("download cancel".equals(ex.getMessage())) {
                // 删除本地的下载文件
                cleanupFiles();
                info.setMaxRetries(1);
                callback.onCancel(info.copy());
                return;
            } else if ("download pause".equals(ex.getMessage())) {
                info.setMaxRetries(5);
                callback.onCancel(info.copy());
                return;
            } else {
                // 删除本地的下载文件
                cleanupFiles();
                info.setMaxRetries(1);
                callback.onError(info.copy(), new DownloadException(ex.getMessage()));
            }
        } finally {
            callback.onFinish(info);
        }
    }

    @Override
    public void onCancel() {
        paused = true;
    }

    @Override
    public void onFinish() {
        canceled = true;
    }

    @Override
    public void onProgress(int progress) {
        boolean silent;
        if (progress == 1) {
            silent = true;
        } else {
            silent = false;
        }
        info.setSilent(silent);
    }

    private void checkPaused() throws DownloadException {
        if (paused) {
            throw new DownloadException("download pause");
        }
    }

    private void checkCanceled() throws DownloadException {
        if (canceled) {
            throw new DownloadException("download cancel");
        }
    }

    private void checkUrls() throws DownloadException {
        if (SdkDelegate.getInstance().isEmpty(info.getUrl())) {
            throw new DownloadException("rawUrl can't be null");
        }
        if (SdkDelegate.getInstance().isEmpty(info.getFilePath())) {
            throw new DownloadException("downloadPath can't be null");
        }
    }

    /*
     * 如果是点击地址，请求服务端解析出真实的下载地址
     */
    private void resolveUrl() throws IOException, JSONException {
        String rawUrl = info.getUrl();
        if (rawUrl.contains("__CLICK_ID__")) {
            resolveClickUrl();
        } else {
            info.setPackageName(info.getUrl());
        }
    }

    private void resolveClickUrl() throws IOException, JSONException {
        HttpURLConnection urlConnection = null;
        InputStream is = null;
        InputStreamReader isReader = null;
        BufferedReader bufReader = null;
        try {
            String resolvedUrl = replaceMacros(info.getUrl(), info.getConfig());
            URL url = new URL(resolvedUrl);
            Map<String, String> httpHeaders = new HashMap<>();
            httpHeaders.put("Accept-Encoding", "none");

            RedirectingConnector redirectingConnector = new RedirectingConnector();
            urlConnection = redirectingConnector.openFollowingRedirects(url, httpHeaders);
            if (urlConnection != null) {
                is = urlConnection.getInputStream();
                isReader = new InputStreamReader(is);
                bufReader = new BufferedReader(isReader);
                StringBuffer response = new StringBuffer();
                String line;
                while ((line = bufReader.readLine()) != null) {
                    response.append(line);
                }

                JSONObject jsonObject = new JSONObject(response.toString());
                // 只有返回值为 0 时才使用服务端返回的地址
                if (jsonObject.has("ret") && jsonObject.optInt("ret", -1) == 0 && jsonObject.has("data")) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    String directLink = dataObject.optString("dstlink");
                    String clickId = dataObject.optString("clickid");
                    info.setTitle(clickId);
                    info.setPackageName(directLink);
                }
            }
        } finally {
            SdkDelegate.getInstance().closeQuietly(is);
            SdkDelegate.getInstance().closeQuietly(bufReader);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /*
     * 做断点续传策略
     * 检查是否已经下载好或者是下载了一半
     */
    private void downloadApk() throws Exception {
        if (TextUtils.isEmpty(info.getPackageName())) {
            throw new DownloadException("directUrl==null");
        }

        String directUrl = replaceMacros(info.getPackageName(), info.getConfig());
        // 如果存在中间状态的记录，读取中间状态
        DownloadRecord downloadRecord = DownloadRecordStore.getRecord(info.getUrl());
        if (downloadRecord != null) {
            long totalBytes = downloadRecord.getTotalBytes();
            long currentBytes = downloadRecord.getCurrentBytes();
            if (totalBytes != 0 && currentBytes == totalBytes) {
                // 当前文件存在，且是最终态，后续交给应用安装器继续处理
                String packageName = SdkDelegate.getInstance().getApkPackageName(context, info.getFilePath());
                if (packageName != null) {
                    info.setMaxRetries(2);
                    info.setIconUrl(packageName);
                    callback.onProgressChanged(info);
                    return;
                } else {
                    // 文件无法解析，属于异常，清除下载记录和本地文件
                    cleanupFiles();
                    downloadRecord = null;
                }
            } else {
                // 当前文件是中间态
                File tempFile = new File(info.getFilePath() + TEMP_SUFFIX);
                if (tempFile.exists()) {
                    // 文件存在，更新下载记录
                    downloadRecord.setCurrentBytes(tempFile.length());
                    DownloadRecordStore.saveRecord(downloadRecord);
                } else {
                    // 文件不存在，进行重新下载
                    cleanupFiles();
                    downloadRecord = null;
                }
            }
        }

        final int MAX_RETRY = 2;
        for (int count = 0; count < MAX_RETRY; count++) {
            checkPaused();
            checkCanceled();

            HttpURLConnection urlConnection = null;
            InputStream is = null;
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;
            try {

                Map<String, String> httpHeaders = new HashMap<>();
                httpHeaders.put("Accept-Encoding", "none");
                if (downloadRecord != null) {
                    httpHeaders.put("RANGE", "bytes=" + downloadRecord.getCurrentBytes() + "-");
                }

                // 从直接下载地址下载
                URL detailUrl = new URL(directUrl);
                urlConnection = new RedirectingConnector().openFollowingRedirects(detailUrl, httpHeaders);
                callback.onStart(info.copy());

                long contentLength = urlConnection.getContentLength();

                if (!SdkDelegate.getInstance().hasEnoughSpace(contentLength)) {
                    throw new DownloadException("do not have enough space to download!");
                }


                if (downloadRecord != null) {
                    // Range 断点续传出问题，删除中间态文件后重新下载
                    if (downloadRecord.getCurrentBytes() + contentLength != downloadRecord.getTotalBytes()) {
                        cleanupFiles();
                        downloadRecord = null;
                        continue;
                    }
                }

                File tempFile = new File(getTempPath());
                is = urlConnection.getInputStream();
                fos = new FileOutputStream(tempFile, true);
                bos = new BufferedOutputStream(fos);

                if (downloadRecord == null) {
                    downloadRecord = new DownloadRecord();
                    downloadRecord.setTotalBytes(contentLength);
                    downloadRecord.setCurrentBytes(0);
                    downloadRecord.setRawUrl(info.getUrl());
                    downloadRecord.setPath(info.getFilePath());
                }
                info.setTotalBytes(downloadRecord.getTotalBytes());

                DownloadRecordStore.saveRecord(downloadRecord);

                /*
                 * 读写文件
                 */
                byte[] buffer = new byte[4096];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    checkPaused();
                    checkCanceled();
                    bos.write(buffer, 0, len);
                    long currentBytes = downloadRecord.getCurrentBytes() + len;
                    if (currentBytes > downloadRecord.getTotalBytes()) {
                        // 中间状态文件有问题，当前下载的字节数大于总数，抛出异常，清除中间状态文件
                        String errorMsg = "currentBytes > totalBytes";
                        cleanupFiles();
                        throw new DownloadException(errorMsg);
                    }

                    downloadRecord.setCurrentBytes(currentBytes);
                    info.setCurrentBytes(currentBytes);
                    info.setMaxRetries(4);
                    // 回调时传递副本
                    DownloadTask temp = info.copy();
                    callback.onProgress(temp);
                }
                bos.flush();

                /*
                 * 最终状态
                 */
                if (downloadRecord.getCurrentBytes() != downloadRecord.getTotalBytes()
                        || !tempFile.renameTo(new File(info.getFilePath()))) {
                    throw new DownloadException("corrupt apk");
                }

                String packageName = SdkDelegate.getInstance().getApkPackageName(context, info.getFilePath());
                if (packageName != null) {
                    info.setIconUrl(packageName);
                } else {
                    // 无法解析安装包，属于异常，抛出异常
                    throw new DownloadException("corrupt apk");
                }

                info.setMaxRetries(2);

                DownloadTask temp = info.copy();
                callback.onProgressChanged(temp);
                break;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                SdkDelegate.getInstance().closeQuietly(is);
                SdkDelegate.getInstance().closeQuietly(bos);
                SdkDelegate.getInstance().closeQuietly(fos);
            }
        }
    }

    private void cleanupFiles() {
        SdkDelegate.getInstance().deleteFile(getTempPath());
        SdkDelegate.getInstance().deleteFile(info.getFilePath());
        DownloadRecordStore.removeRecord(info.getUrl());
    }

    private String getTempPath() {
        String tempPath = info.getFilePath() + TEMP_SUFFIX;
        return tempPath;
    }

    private String replaceMacros(String url, TouchTracker config) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        if (config == null) {
            config = new TouchTracker();
        }

        return url.replace("__REQ_WIDTH__", String.valueOf(config.getWidth()))
                .replace("__REQ_HEIGHT__", String.valueOf(config.getHeight()))
                .replace("__WIDTH__", String.valueOf(config.getWidth()))
                .replace("__HEIGHT__", String.valueOf(config.getHeight()))
                .replace("__DOWN_X__", String.valueOf(config.getDownX()))
                .replace("__DOWN_Y__", String.valueOf(config.getDownY()))
                .replace("__UP_X__", String.valueOf(config.getUpX()))
                .replace("__UP_Y__", String.valueOf(config.getUpY()))
                .replace("__UTC_TS__", String.valueOf(System.currentTimeMillis() / 1000L));
    }

    /**
     * 清理旧文件。
     * 目录下文件超过 8 个时，按修改时间从新到旧排序，删除未在使用中的文件直到剩余 8 个。
     */
    private void trimOldFiles() {
        String apkPath = info.getFilePath();
        File apk = new File(apkPath);
        String dirPath = apkPath.substring(0, apkPath.lastIndexOf(File.separator));
        if (!apk.exists()) {
            return;
        }

        File apkParent = new File(dirPath);
        final int MAX_SIZE = 8;
        File[] files = apkParent.listFiles();

        if (files == null || files.length == 0) {
            return;
        }

        if (files.length > MAX_SIZE) {
            List<File> fileList = new ArrayList<>(Arrays.asList(files));
            final Collator collator = Collator.getInstance(Locale.getDefault());
            Collections.sort(fileList, new Comparator<File>() {
                @Override
                public int compare(File src, File dest) {
                    if (src.lastModified() < dest.lastModified()) {
                        return -1;
                    } else if (src.lastModified() > dest.lastModified()) {
                        return 1;
                    } else {
                        if (src.getName().equals(dest.getName())) {
                            return -1;
                        } else {
                            return collator.compare(src.getName(), dest.getName());
                        }
                    }
                }
            });

            int i = 0;
            while (fileList.size() > MAX_SIZE && i < fileList.size()) {
                String filePath = fileList.get(i).getAbsolutePath();
                if (!isInUse(filePath)) {
                    fileList.remove(i);
                    SdkDelegate.getInstance().deleteFile(filePath);
                } else {
                    i++;
                }
            }
        }
    }

    private boolean isInUse(String path) {
        return DownloadManager2.getInstance().savedPaths.contains(path);
    }
}
