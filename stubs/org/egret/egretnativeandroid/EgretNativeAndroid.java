/*
 * Stand-in for the Egret native runtime (org.egret.egretnativeandroid.EgretNativeAndroid), a game
 * engine with native code that no registry serves. It holds the config, a root view, the game URL
 * from initialize, the external interfaces the app sets, and what the app calls into the game; it
 * runs no game script. The root view shows the page it loaded and each call the game received.
 * The game's side of the bridge is callNative (what the game script would call).
 */
package org.egret.egretnativeandroid;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EgretNativeAndroid {

    public static class EgretNativeConfig {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public int loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
        public String preloadPath;
    }

    public final EgretNativeConfig config = new EgretNativeConfig();
    private final Activity activity;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private final List<String> received = new ArrayList<>();
    private FrameLayout root;
    private TextView screen;
    private String url;
    private String page = "";
    private boolean running;

    public EgretNativeAndroid(Activity activity) {
        this.activity = activity;
    }

    /** The host supports GLES 2.0 (Robolectric draws with its native graphics). */
    public boolean checkGlEsVersion() {
        return true;
    }

    /**
     * Opens the game page: from the unpacked game under config.preloadPath when it is there (the
     * path is the URL with "://" as "/" and ":" as "#0A"), else from the URL itself.
     */
    public boolean initialize(String gameUrl) {
        if (gameUrl == null || gameUrl.isEmpty()) {
            return false;
        }
        url = gameUrl;
        page = "remote " + gameUrl;
        if (config.preloadPath != null) {
            File local = new File(config.preloadPath, gameUrl.replaceFirst("://", "/").replace(":", "#0A"));
            if (local.isFile()) {
                page = "local " + titleOf(local);
            }
        }
        root = new FrameLayout(activity);
        // the game's side is reached from its view
        root.setTag(this);
        screen = new TextView(activity);
        screen.setTextColor(Color.WHITE);
        root.setBackgroundColor(Color.rgb(16, 24, 48));
        root.addView(screen);
        running = true;
        show();
        return true;
    }

    private static String titleOf(File file) {
        try {
            String html = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL).matcher(html);
            return m.find() ? m.group(1).trim() : file.getName();
        } catch (Exception e) {
            return file.getName();
        }
    }

    public FrameLayout getRootFrameLayout() {
        return root;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    /** A call from the app into the game script: kept and shown. */
    public void callExternalInterface(String name, String value) {
        received.add(name + ":" + value);
        show();
    }

    /** What the game script would send the app under one of its external interfaces. */
    public void callNative(String name, String message) {
        INativePlayer.INativeInterface callback = interfaces.get(name);
        if (callback != null) {
            callback.callback(message);
        }
    }

    /** The calls the game received, oldest first, as "name:value". */
    public List<String> receivedCalls() {
        return new ArrayList<>(received);
    }

    public String getLoadedPage() {
        return page;
    }

    public boolean isRunning() {
        return running;
    }

    public void pause() {
        running = false;
    }

    public void resume() {
        running = url != null;
    }

    public void exitGame() {
        running = false;
        url = null;
    }

    private void show() {
        if (screen == null) {
            return;
        }
        StringBuilder text = new StringBuilder("Egret game: ").append(page);
        for (String call : received) {
            text.append('\n').append(call);
        }
        screen.setText(text);
    }
}
