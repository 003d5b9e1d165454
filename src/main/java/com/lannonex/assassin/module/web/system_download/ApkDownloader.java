/*
 * Requests storage permission, then hands a file download to the Android system DownloadManager
 * and records the guessed file name under the returned download id. requestDownload runs the
 * permission flow and, on grant, calls startDownload, which checks that the download service is
 * enabled before enqueue2 builds and queues the request. The id-to-name map lives in the single
 * shared instance, so other code can later look up and remove the name for a given id.
 */
package com.lannonex.assassin.module.web.system_download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.webkit.URLUtil;

import com.gx.easttv.core.common.utils.SystemUtils;
import com.renveza.common.toast.ToastUtils;
import com.lannonex.assassin.R;
import com.lannonex.assassin.manager.permission.PermissionRationaleHandler;
import com.preface.permission.easypermission.Action;
import com.preface.permission.easypermission.EasyPermission;
import com.preface.permission.easypermission.model.Permission;

import java.util.LinkedHashMap;
import java.util.List;

public class ApkDownloader {
	public static final CharSequence APK_SUFFIX = ".apk";

	/**
	 * Created lazily on the first getInstance call and reused after that.
	 */
	private static ApkDownloader instance;

	private ApkDownloader() {

	}

	public static ApkDownloader getInstance() {
		if (instance == null) {
			instance = new ApkDownloader();
		}

		return instance;
	}

	/**
	 * Maps each enqueued download id to the file name used as its destination, in insertion order.
	 * Entries stay until removeFileName is called.
	 */
	private LinkedHashMap<Long, String> pendingFileNames = new LinkedHashMap<>();

	/**
	 * Returns silently if context or config is null. Otherwise the download starts only in the
	 * grant callback, and a denial shows a toast without queueing anything.
	 */
	public void requestDownload(final Context context, final SystemFileDownloadConfig config) {
		if (SystemUtils.isNullObject(context) ||
				SystemUtils.isNullObject(config)) {
			return;
		}
		EasyPermission.with(context)
				.runtime()
				.permission(Permission.Group.STORAGE)
				.rationale(new PermissionRationaleHandler())
				.onGranted(new Action<List<String>>() {
					@Override
					public void onAction(List<String> data) {
						startDownload(config);
					}
				}).
				onDenied(new Action<List<String>>() {
					@Override
					public void onAction(@NonNull List<String> data) {
						ToastUtils.showResource(R.string.permission_download_storage);
					}
				})
				.start();
	}

	/**
	 * Uses the config's own context, not the one passed to requestDownload. Exceptions are caught
	 * and only printed, so callers get no failure signal.
	 */
	public void startDownload(SystemFileDownloadConfig config) {
		if (SystemUtils.isNullObject(config)) {
			return;
		}
		if (SystemUtils.isNullObject(config.getContext())) {
			return;
		}
		try {
			// When the service is disabled, this shows a toast, opens its settings and returns
			// without queueing, so the user has to retry.
			if (!DownloadUtils.isDownloadManagerEnabled(config.getContext())) {
				ToastUtils.showText("下载服务不可用,请您启用");
				DownloadUtils.openDownloadManagerSettings(config.getContext());
				return;
			}
			enqueue2(config);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加入系统下载队列,返回下载id,参数无效时返回-1
	 */
	private long enqueue2(SystemFileDownloadConfig config) {
		if (SystemUtils.isNullObject(config) ||
				SystemUtils.isNullObject(config.getContext()) ||
				SystemUtils.isStringNullOrEmpty(config.getUrl())) {
			return -1;
		}

		final Context context = config.getContext();

		// No content-disposition or MIME type is passed, so the name comes from the URL alone. For
		// example, a URL ending in /app.apk yields app.apk.
		String fileName = URLUtil.guessFileName(config.getUrl(), null, null);
		ToastUtils.showText("开始下载 " + fileName);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(config.getUrl()));
		request.setAllowedNetworkTypes(config.getNetworkTypes());
		request.setAllowedOverRoaming(config.isAllowedOverRoaming());
		request.setAllowedNetworkTypes(config.getNetworkTypes());
		if (config.isScanMedia()) {
			request.allowScanningByMediaScanner();
		}
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setVisibleInDownloadsUi(config.isVisibleInDownloadsUi());
		// The file lands in the Downloads subfolder of the app-specific external files directory.
		request.setDestinationInExternalFilesDir(config.getContext(), Environment.DIRECTORY_DOWNLOADS, fileName);

		String title = config.getTitle();
		// Title and description are set only when non-empty, which leaves the system defaults
		// otherwise.
		if (!SystemUtils.isStringNullOrEmpty(title)) {
			request.setTitle(title);
		}
		String description = config.getDescription();
		if (!SystemUtils.isStringNullOrEmpty(description)) {
			request.setDescription(description);
		}

		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

		long downloadId = downloadManager.enqueue(request);
		// Keying the name by the enqueue id lets later code find it from the id alone.
		putFileName(downloadId, fileName);

		return downloadId;
	}

	private void putFileName(long downloadId, String fileName) {
		if (pendingFileNames == null) {
			pendingFileNames = new LinkedHashMap<>();
		}

		pendingFileNames.put(downloadId, fileName);
	}

	/**
	 * Returns null for an id that was never recorded or has already been removed.
	 */
	public String getFileName(long id) {
		if (pendingFileNames == null) {
			pendingFileNames = new LinkedHashMap<>();
		}

		return pendingFileNames.get(id);
	}

	/**
	 * Removing an unknown id leaves the map unchanged.
	 */
	public void removeFileName(long id) {
		if (pendingFileNames == null) {
			pendingFileNames = new LinkedHashMap<>();
		}

		pendingFileNames.remove(id);
	}
}
