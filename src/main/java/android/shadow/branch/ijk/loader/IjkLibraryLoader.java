/*
 * Keeps a versioned, downloaded set of ijk native libraries, storing the version, a ready flag and
 * the extracted path in preferences. preload compares the stored version with SO_VERSION and, when
 * the stored one is lower, clears the ready flag, deletes the previously extracted files and calls
 * load. load downloads through IjkDownloader and, on success, records the state, version and path
 * that isReady and getLibraryPath read. The static loading flag lets only one download run at a
 * time.
 */
package android.shadow.branch.ijk.loader;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.d.c;

import com.lannonex.assassin.util.PreferenceUtils;

/**
 * ijk动态加载
 */
public class IjkLibraryLoader {
    /**
     * True from the start of load until either download callback runs; a load call made meanwhile
     * returns without its callback ever being invoked.
     */
    private static boolean loading;
    private static final String SO_DIR = "ijkSo";
    /**
     * Raising this makes the next preload download again: a stored version below 2 triggers the
     * reset and download, while a stored 2 makes preload do nothing.
     */
    private static final int SO_VERSION = 2;
    private static final String SO_URL = "https://cdn.example/assets/ijk_0.8.8.zip";
    private static final String SO_MD5 = "020d5280876de23ee7e63514f262a536";
    private static final String SO_ZIP_NAME = "zdd_ijk_0.8.8.zip";
    private static final String KEY_VERSION = "zdd_ijk_version";
    private static final String KEY_STATE = "zdd_ijk_so_state";
    private static final String KEY_LIBRARY_PATH = "zdd_ijk_so_library_path";


    public static void preload(final Context context) {
        Observable.a(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                if (SO_VERSION > PreferenceUtils.getInt3(KEY_VERSION, 0)) {
                    // The ready flag is cleared before the old files are deleted, so isReady
                    // reports false while the old directory is emptied and the new zip is fetched.
                    PreferenceUtils.putBooleanSync(KEY_STATE, false);
                    loadLibrary();
                    load(context, null);
                }
                subscriber.onCompleted();
            }
        }).d(c.e()).a(c.e()).b(new Subscriber<Void>() {
            @Override
            public void onNext(Void aVoid) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    public static void load(Context context, final LoadCallback callback) {
        if (loading) {//正在下载直接忽略
            return;
        }
        loading = true;
        // Version and path are written only on success; on failure the stored version stays lower,
        // so the next preload tries again.
        IjkDownloader.download(context, SO_URL, SO_MD5, SO_DIR, SO_ZIP_NAME, new IjkDownloader.DownloadCallback() {
            @Override
            public void onSuccess(String path) {
                PreferenceUtils.putBooleanSync(KEY_STATE, true);
                PreferenceUtils.putIntSync(KEY_VERSION, SO_VERSION);
                // This is the result of unzip: the last directory entry of the zip, or the
                // <filesDir>/ijkSo root when the zip lists no directories.
                PreferenceUtils.putStringSync(KEY_LIBRARY_PATH, path);
                loading = false;
                if (callback != null) {
                    callback.onLoaded();
                }
            }

            @Override
            public void onFailure() {
                loading = false;
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }



    /**
     * Clears only the ready flag; version and path are kept, so preload will not download again
     * unless SO_VERSION is greater than the stored version.
     */
    public static void reset() {
        PreferenceUtils.putBooleanSync(KEY_STATE, false);
    }



    public static boolean isReady() {
        return PreferenceUtils.getBoolean3(KEY_STATE, false);
    }

    /**
     * Returns an empty string until a download has succeeded.
     */
    public static String getLibraryPath() {
        return PreferenceUtils.getString3(KEY_LIBRARY_PATH, "");
    }


    /**
     * Empties the files under the previously stored extraction path; with no stored path, nothing
     * is touched.
     */
    private static void loadLibrary() {
        // 清空已保存的 so 目录中的文件
        try {
            String libraryPath = PreferenceUtils.getString3(KEY_LIBRARY_PATH, "");
            if (!TextUtils.isEmpty(libraryPath)) {
                IjkDownloader.deleteDir(new File(libraryPath));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface LoadCallback {
        void onLoaded();

        void onFailed();
    }

}
