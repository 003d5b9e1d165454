/*
 * Chooses a directory for cached or saved files, preferring external storage when it is mounted
 * and WRITE_EXTERNAL_STORAGE is granted, and otherwise falling back to the app's internal cache
 * directory. getCacheDir and getStorageDir go through getStorageDirWithFallback, which uses a
 * per-app folder under Android/data on external storage. getExternalSubDir and
 * getExternalSubDirOrCache place subDir directly at the external storage root. getSubCacheDir and
 * getDefaultCacheDir nest one more folder inside the chosen cache root.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 存储目录相关工具类
 */
public final class StorageUtils {

	private static final String cacheDirName = "cache";
	private static final String writePermission = "android.permission.WRITE_EXTERNAL_STORAGE";

	public static File getCacheDir(Context context) {
		return getStorageDir(context, true, cacheDirName);
	}

	public static File getDefaultCacheDir(Context context) {

		// On external storage this yields Android/data/<package>/cache/cache; when the internal
		// cache directory is used instead, the result is a cache folder inside it.
		File root = getSubCacheDir(context, cacheDirName);
		return root;
	}

	private static boolean hasWritePermission(Context context) {
		// While handling an incoming IPC this checks the calling process; otherwise it checks this
		// app.
		return (context.checkCallingOrSelfPermission(writePermission) == PackageManager.PERMISSION_GRANTED);
	}

	public static File getStorageDir(Context context, boolean preferInternal, String subDir) {

		return getStorageDirWithFallback(context, true, preferInternal, subDir);
	}

	public static File getExternalSubDir(Context context, String subDir) {
		File storage = null;
		boolean externalStorageAvailable = (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()));
		boolean hasWritePermission = hasWritePermission(context);
		if (externalStorageAvailable && hasWritePermission) {

			storage = new File(Environment.getExternalStorageDirectory(), subDir);
		}
		// A directory that is missing and cannot be created, with mkdirs building any parents,
		// sends the result to the internal cache directory.
		if (storage == null || ((!storage.exists()) && !storage.mkdirs())) {
			storage = context.getCacheDir();
		}
		return storage;
	}

	public static File getStorageDirWithFallback(Context context, boolean useExternal, boolean preferInternal,
			String subDir) {
		File storage = null;

		String state = "";
		try {
			// Exceptions from the state query leave state empty, which counts as not mounted.
			state = Environment.getExternalStorageState();
		} catch (NullPointerException e) {
		} catch (IncompatibleClassChangeError e) {
		}

		boolean externalStorageAvailable = (Environment.MEDIA_MOUNTED.equals(state));
		boolean hasWritePermission = hasWritePermission(context);
		if (useExternal && externalStorageAvailable && hasWritePermission) {
			storage = getAppExternalDir(context, preferInternal, subDir);
		}
		if (storage == null) {
			storage = context.getCacheDir();
		}
		if (storage == null) {
			// This last fallback path is built from the package name and returned without being
			// created on disk.
			String cacheDirPath = "/data/data/" + context.getPackageName() + "/" + subDir + "/";
			storage = new File(cacheDirPath);
		}
		return storage;
	}

	private static File getAppExternalDir(Context context, boolean preferInternal, String subDir) {

		File dataDirRoot = new File(Environment.getExternalStorageDirectory(), "Android");
		File dataDir = new File(dataDirRoot, "data");
		File appExtDir = new File(new File(dataDir, context.getPackageName()), subDir);
		if (!appExtDir.exists()) {
			if (!appExtDir.mkdirs()) {
				return null;
			}
			try {
				// .nomedia is written only when the folder is first created, telling media
				// scanners to skip it; a failure to write it is ignored.
				new File(appExtDir, ".nomedia").createNewFile();
			} catch (IOException e) {
			}
		}
		return appExtDir;
	}

	public static File getSubCacheDir(Context context, String subDir) {
		File storage = getCacheDir(context);

		File subCheFile = new File(storage, subDir);

		if (subCheFile.exists()) {

			return subCheFile;
		} else {
			// mkdir creates one level only, so a subDir whose parent is missing fails and the
			// cache root itself is returned.
			if (subCheFile.mkdir()) {

				return subCheFile;
			}
		}

		return storage;
	}

	public static File getExternalSubDirOrCache(Context context, String subDir, boolean isWritePermission) {
		File storage = null;
		boolean externalStorageAvailable = (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()));
		boolean hasWritePermission = hasWritePermission(context);
		// A false isWritePermission skips external storage entirely, so the internal cache
		// directory is returned.
		if (isWritePermission && externalStorageAvailable && hasWritePermission) {

			storage = new File(Environment.getExternalStorageDirectory(), subDir);
		}
		if (storage == null || ((!storage.exists()) && !storage.mkdirs())) {
			storage = context.getCacheDir();
		}
		return storage;
	}

	private StorageUtils() {
	}
}
