/*
 * Compares the game resource version unpacked into the app's download directory with the version
 * bundled in the app's assets, reading each from the "version" field of a version.json file.
 * needsUpdate and getLatestVersion parse both strings with IntParser and prefer the downloaded
 * copy only when its number is higher. downloadVersionFile unpacks a resource zip into that same
 * directory on a TaskRunner task and reports to an UpdateCallback, while preloadResources deletes
 * a zip in the background. Every directory path is built by applying toBaseUrl to the game page
 * URL.
 */
package com.lannonex.assassin.module.resdownload.helper;

import android.content.Context;
import android.content.res.AssetManager;

import com.renveza.common.AppGlobals;
import com.lannonex.assassin.common.task.AbstractCallback;
import com.lannonex.assassin.common.task.ResultCallback;
import com.lannonex.assassin.common.task.TaskRunner;
import com.lannonex.assassin.download.DownloadManager;
import com.lannonex.assassin.download.FileUtils;
import com.lannonex.assassin.util.AppUtils;
import com.lannonex.assassin.util.IntParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Version utilities for the game resources
 */
public class VersionChecker {

    /**
     * The "\\A" delimiter makes the first token the entire input. The result is null for an empty
     * stream or a read error, and an empty string for a null stream.
     */
    private static String readStream(InputStream ins) {
        if (ins == null) {
            return "";
        }
        String str = null;
        try {
            Scanner scanner = new Scanner(ins, "UTF-8").useDelimiter("\\A");
            if (scanner.hasNext()) {
                str = scanner.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Reads version.json from the unpacked resource directory on the device. Returns an empty
     * string when there is no context or the file yields no version.
     */
    private static String fetchRemoteVersion() {
        Context context = AppGlobals.getContext();
        if (context == null) {
            return "";
        }
        String basePath = DownloadManager.getInstance().getAppDirectory(context) + "/" + toBaseUrl("https://game.example/game/index.html");
        // The replace collapses any doubled slash left by joining the directory pieces.
        String localVersion = FileUtils.readFileToString((basePath + "/resource/config/version.json").replace("//", "/"));
        return parseVersion(localVersion);
    }

    /**
     * Reads the copy bundled in assets. Falls back to "1.0.0" when the asset cannot be opened or
     * holds no valid version.
     */
    private static String readLocalVersion() {
        AssetManager manager = AppGlobals.getContext().getAssets();
        InputStream ins = null;
        try {
            ins = manager.open("game/resource/config/version.json");
            String version = parseVersion(readStream(ins));
            if (!AppUtils.isInvalidString(version)) {
                return version;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "1.0.0";
    }

    /**
     * Returns false when either string is invalid. Otherwise, with local "3" and remote "5", 3 < 5
     * gives true. An unparseable remote becomes 0 and an unparseable local becomes 1, so when both
     * fail no update is reported.
     */
    public static boolean needsUpdate() {
        String remote = fetchRemoteVersion();
        String local = readLocalVersion();
        if (AppUtils.isInvalidString(local)) {
            return false;
        }
        if (AppUtils.isInvalidString(remote)) {
            return false;
        }
        long remoteVersion = IntParser.parseLong(remote, 0L);
        long localVersion = IntParser.parseLong(local, 1L);
        return localVersion < remoteVersion;
    }

    /**
     * Returns an empty string for blank input or malformed JSON, and optString also returns an
     * empty string when the field is absent.
     */
    private static String parseVersion(String json) {
        if (AppUtils.isInvalidString(json)) {
            return "";
        }
        try {
            JSONObject obj = new JSONObject(json);
            return obj.optString("version");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * With no context it returns "1.0.0". If only one side is invalid it returns the other side,
     * and "1.0.0" when both are invalid; for example, remote "" and local "2" yields "2".
     * Otherwise it returns the string with the larger parsed number, keeping local on a tie.
     */
    public static String getLatestVersion() {
        if (AppGlobals.getContext() == null) {
            return "1.0.0";
        }

        String remoteVersion = fetchRemoteVersion();
        String localVersion = readLocalVersion();
        if (AppUtils.isInvalidString(remoteVersion) || AppUtils.isInvalidString(localVersion)) {
            return AppUtils.isInvalidString(remoteVersion) ? (AppUtils.isInvalidString(localVersion) ? "1.0.0" : localVersion) : remoteVersion;
        }

        long remote = IntParser.parseLong(remoteVersion, 0L);
        long localV = IntParser.parseLong(localVersion, 1L);
        if (localV < remote) {
            return remoteVersion;
        } else {
            return localVersion;
        }
    }

    /**
     * Unzips on a TaskRunner worker into the same directory that fetchRemoteVersion reads. The
     * callback is invoked without a null check, so it must not be null.
     */
    public static void downloadVersionFile(final Context context, final File file, final UpdateCallback callback) {
        TaskRunner.execute2(new AbstractCallback<String>() {
            @Override
            public void run(ResultCallback<String> emitter) {
                String basePath = DownloadManager.getInstance().getAppDirectory(context) + "/" + toBaseUrl("https://game.example/game/index.html");
                FileUtils.unzipFile(file, basePath.replace("//", "/"), true);
                emitter.onSuccess("");
            }


            @Override
            public void onSuccess(String bean) {
                callback.onSuccess();
            }

            @Override
            public void onError(Exception e, Object obj) {
                callback.onFailure();
            }
        });
    }

    /** The folder the game zip is unpacked into, ending with "/". */
    public static String getResourceDir() {
        // This is the same base path that downloadVersionFile unpacks into.
        String basePath = DownloadManager.getInstance().getAppDirectory(AppGlobals.getContext()) + "/" + toBaseUrl("https://game.example/game/index.html");
        return basePath.replace("//", "/");
    }

    // Turns the page URL into a relative directory path (scheme and host become folders)
    private static String toBaseUrl(String url) {
        int idx = url.lastIndexOf('/');
        url = url.substring(0, idx + 1);
        url = url.replaceFirst("://", "/");
        return url.replace(":", "#0A");
    }

    /**
     * Only deletes the given zip (the one that failed to unpack); it downloads nothing.
     */
    public static void preloadResources(final File file) {
        TaskRunner.execute2(new AbstractCallback<String>() {
            @Override
            public void run(ResultCallback<String> emitter) {
                Context context = AppGlobals.getContext();
                // Without an app context the file is left in place. The emitter is never signalled
                // in either case.
                if (context == null) {
                    return;
                }
                FileUtils.deleteFile(file);
            }

            @Override
            public void onSuccess(String bean) {
            }
        });
    }

    /**
     * Receives the result of downloadVersionFile, with one method for each outcome.
     */
    public interface UpdateCallback {

        void onSuccess();

        void onFailure();
    }
}
