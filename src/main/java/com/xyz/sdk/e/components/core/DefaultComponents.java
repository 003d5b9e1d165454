package com.xyz.sdk.e.components.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.xyz.sdk.e.common.IImageLoader;
import com.xyz.sdk.e.common.ILocationProvider;
import com.xyz.sdk.e.common.ISPUtils;
import com.xyz.sdk.e.components.location.LocationProviderImpl;
import com.xyz.sdk.e.mediation.api.ISceneStub;
import com.xyz.sdk.e.thread.ITask;
import com.xyz.sdk.e.thread.ITaskQueue;
import com.xyz.sdk.engine.utils.AppInstallChecker;
import com.xyz.sdk.engine.utils.ContextChecker;
import com.xyz.sdk.engine.utils.DeviceInfoProvider;
import com.xyz.sdk.engine.utils.EventReporter;
import com.xyz.sdk.engine.utils.FileCache;
import com.xyz.sdk.engine.utils.ForegroundChecker;
import com.xyz.sdk.engine.utils.IDensityUtils;
import com.xyz.sdk.engine.utils.IHandlerUtils;
import com.xyz.sdk.engine.utils.INetworkUtils;
import com.xyz.sdk.engine.utils.IQuickRepeatClickUtils;
import com.xyz.sdk.engine.utils.IStringUtils;
import com.xyz.sdk.engine.utils.IUtils;
import com.xyz.sdk.engine.utils.Logger;
import com.xyz.sdk.engine.utils.PreferenceStore;
import com.xyz.sdk.engine.utils.StreamCloser;
import com.xyz.sdk.engine.utils.ValueProvider;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The SDK's basic components, registered with CM when it loads: nothing else registers them, and
 * static fields use them before any initialisation.
 */
public final class DefaultComponents {

    private DefaultComponents() {
    }

    public static void registerInto(Map<Class<?>, Object> components) {
        Utils utils = new Utils();
        components.put(IStringUtils.class, utils);
        components.put(IHandlerUtils.class, utils);
        components.put(IDensityUtils.class, utils);
        components.put(IUtils.class, utils);
        components.put(INetworkUtils.class, utils);
        components.put(StreamCloser.class, utils);
        components.put(IQuickRepeatClickUtils.class, utils);
        components.put(ITaskQueue.class, new TaskQueue());
        components.put(ISPUtils.class, new SPUtils());
        components.put(IImageLoader.class, new ImageLoader());
        Device device = new Device();
        components.put(DeviceInfoProvider.class, device);
        components.put(Logger.class, device);
        components.put(EventReporter.class, device);
        components.put(PreferenceStore.class, device);
        components.put(FileCache.class, device);
        components.put(ValueProvider.class, device);
        components.put(ForegroundChecker.class, device);
        components.put(ContextChecker.class, device);
        components.put(AppInstallChecker.class, device);
        // after ValueProvider, ISPUtils and IHandlerUtils, which it takes when made
        components.put(ILocationProvider.class, new LocationProviderImpl());
        components.put(ISceneStub.class, new ISceneStub() {
            @Override
            public boolean isScene(String scene) {
                return false;
            }

            @Override
            public boolean anySceneActive() {
                return false;
            }
        });
    }

    static final class Utils implements IStringUtils, IHandlerUtils, IDensityUtils, IUtils, INetworkUtils,
            StreamCloser, IQuickRepeatClickUtils {

        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private long lastClick;

        @Override
        public String notNull(String s) {
            return s == null ? "" : s;
        }

        @Override
        public String string(Object o) {
            return o == null ? "" : String.valueOf(o);
        }

        @Override
        public boolean isEmpty(String s) {
            return s == null || s.length() == 0;
        }

        @Override
        public boolean isHttpUrl(String url) {
            return url != null && (url.startsWith("http://") || url.startsWith("https://"));
        }

        @Override
        public int intValue(String s, int def) {
            try {
                return Integer.parseInt(s.trim());
            } catch (Exception e) {
                return def;
            }
        }

        @Override
        public long longValue(String s, long def) {
            try {
                return Long.parseLong(s.trim());
            } catch (Exception e) {
                return def;
            }
        }

        @Override
        public String shorterString(String a, String b) {
            if (isEmpty(a)) {
                return notNull(b);
            }
            if (isEmpty(b)) {
                return a;
            }
            return a.length() <= b.length() ? a : b;
        }

        @Override
        public String longerString(String a, String b) {
            if (isEmpty(a)) {
                return notNull(b);
            }
            if (isEmpty(b)) {
                return a;
            }
            return a.length() > b.length() ? a : b;
        }

        @Override
        public Handler mainHandler() {
            return mainHandler;
        }

        @Override
        public void post(Runnable r) {
            mainHandler.post(r);
        }

        @Override
        public void postDelayed(Runnable r, long delayMillis) {
            mainHandler.postDelayed(r, delayMillis);
        }

        @Override
        public void postAtFrontOfQueue(Runnable r) {
            mainHandler.postAtFrontOfQueue(r);
        }

        @Override
        public void removeCallbacks(Runnable r) {
            mainHandler.removeCallbacks(r);
        }

        private static DisplayMetrics metrics(Context context) {
            return context.getResources().getDisplayMetrics();
        }

        @Override
        public int dp2px(Context context, float dp) {
            return (int) (dp * metrics(context).density + 0.5f);
        }

        @Override
        public int px2dp(Context context, float px) {
            return (int) (px / metrics(context).density + 0.5f);
        }

        @Override
        public int sp2px(Context context, float sp) {
            return (int) (sp * metrics(context).scaledDensity + 0.5f);
        }

        @Override
        public int screenWidth(Context context) {
            return metrics(context).widthPixels;
        }

        @Override
        public int screenHeight(Context context) {
            return metrics(context).heightPixels;
        }

        @Override
        public float dip(Context context) {
            return metrics(context).density;
        }

        @Override
        public int density(Context context) {
            return metrics(context).densityDpi;
        }

        @Override
        public boolean isActivityAlive(Activity activity) {
            return activity != null && !activity.isFinishing() && !activity.isDestroyed();
        }

        @Override
        public Activity findActivity(Context context) {
            while (context != null) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                if (!(context instanceof ContextWrapper)) {
                    return null;
                }
                Context base = ((ContextWrapper) context).getBaseContext();
                if (base == context) {
                    return null;
                }
                context = base;
            }
            return null;
        }

        private static NetworkInfo activeNetwork(Context context) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                return cm == null ? null : cm.getActiveNetworkInfo();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public boolean available(Context context) {
            NetworkInfo info = activeNetwork(context);
            return info != null && info.isConnected();
        }

        @Override
        public int statusInt(Context context) {
            NetworkInfo info = activeNetwork(context);
            if (info == null || !info.isConnected()) {
                return 0;
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
        }

        @Override
        public String statusString(Context context) {
            int status = statusInt(context);
            return status == 0 ? "none" : status == 1 ? "wifi" : "mobile";
        }

        @Override
        public int simOperators(Context context) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String op = tm == null ? "" : notNull(tm.getSimOperator());
                if (op.equals("46000") || op.equals("46002") || op.equals("46007")) {
                    return 1;
                } else if (op.equals("46001") || op.equals("46006")) {
                    return 2;
                } else if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
                    return 3;
                }
                return 0;
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public void closeQuietly(Closeable closeable) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public synchronized boolean notQuickRepeatClick() {
            long now = SystemClock.elapsedRealtime();
            boolean ok = now - lastClick > 500;
            lastClick = now;
            return ok;
        }
    }

    /** Background threads taking tasks by priority, then in the order they came. */
    static final class TaskQueue implements ITaskQueue {

        private final AtomicLong sequence = new AtomicLong();
        private final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "xyz-task");
                t.setDaemon(true);
                return t;
            }
        });

        TaskQueue() {
            executor.allowCoreThreadTimeOut(true);
        }

        @Override
        public void enqueue(ITask task) {
            executor.execute(new Queued(task, sequence.getAndIncrement()));
        }

        private static final class Queued implements Runnable, Comparable<Queued> {
            final ITask task;
            final long order;

            Queued(ITask task, long order) {
                this.task = task;
                this.order = order;
            }

            @Override
            public void run() {
                task.run();
            }

            @Override
            public int compareTo(Queued o) {
                int c = task.priority().compareTo(o.task.priority());
                return c != 0 ? c : Long.compare(order, o.order);
            }
        }
    }

    static final class SPUtils implements ISPUtils {

        private static SharedPreferences sp(Context context) {
            return context.getSharedPreferences("xyz_sdk_prefs", Context.MODE_PRIVATE);
        }

        @Override
        public String getString(Context context, String key, String def) {
            return sp(context).getString(key, def);
        }

        @Override
        public void putString(Context context, String key, String value) {
            sp(context).edit().putString(key, value).apply();
        }

        @Override
        public int getInt(Context context, String key, int def) {
            return sp(context).getInt(key, def);
        }

        @Override
        public long getLong(Context context, String key, long def) {
            return sp(context).getLong(key, def);
        }

        @Override
        public void putLong(Context context, String key, long value) {
            sp(context).edit().putLong(key, value).apply();
        }

        @Override
        public float getFloat(Context context, String key, float def) {
            return sp(context).getFloat(key, def);
        }

        @Override
        public void putFloat(Context context, String key, float value) {
            sp(context).edit().putFloat(key, value).apply();
        }
    }

    /** Fetches images on a background thread and hands them over on the main thread. */
    static final class ImageLoader implements IImageLoader {

        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        private interface Sink {
            void done(Bitmap bitmap, Exception error);
        }

        private void fetch(final String url, final Sink sink) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    Exception error = null;
                    try {
                        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                        c.setConnectTimeout(10000);
                        c.setReadTimeout(10000);
                        InputStream in = c.getInputStream();
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                            c.disconnect();
                        }
                        if (bitmap == null) {
                            error = new IllegalStateException("not an image: " + url);
                        }
                    } catch (Exception e) {
                        error = e;
                    }
                    final Bitmap b = bitmap;
                    final Exception err = error;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sink.done(b, err);
                        }
                    });
                }
            }, "xyz-image");
            t.setDaemon(true);
            t.start();
        }

        @Override
        public void loadImage(final Context context, final ImageView imageView, String url, int placeholder,
                              int width, int height) {
            if (imageView == null) {
                return;
            }
            if (placeholder != 0) {
                imageView.setImageResource(placeholder);
            }
            if (TextUtils.isEmpty(url)) {
                return;
            }
            imageView.setTag(url);
            final String wanted = url;
            fetch(url, new Sink() {
                @Override
                public void done(Bitmap bitmap, Exception error) {
                    if (bitmap != null && wanted.equals(imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
        }

        @Override
        public void loadImage(final Context context, String url, final Callback callback) {
            if (TextUtils.isEmpty(url)) {
                if (callback != null) {
                    callback.onException(new IllegalArgumentException("empty url"));
                }
                return;
            }
            fetch(url, new Sink() {
                @Override
                public void done(Bitmap bitmap, Exception error) {
                    if (callback == null) {
                        return;
                    }
                    if (bitmap != null) {
                        Drawable d = new BitmapDrawable(context.getResources(), bitmap);
                        callback.onResourceReady(d);
                    } else {
                        callback.onException(error);
                    }
                }
            });
        }
    }

    /** Device and app facts, the log, toasts and file storage. */
    static final class Device implements DeviceInfoProvider, Logger, EventReporter, PreferenceStore, FileCache,
            ValueProvider, ForegroundChecker, ContextChecker, AppInstallChecker {

        /**
         * Its one caller (PresetParamsImpl.imsi) takes this for the IMSI, which apps may read, with
         * the phone permission, only up to Android 9.
         */
        @Override
        public String getDeviceId(Context context) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                return Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ? tm.getSubscriberId() : "";
            } catch (Exception e) {
                return "";
            }
        }

        /**
         * Its callers (AppHelper.prepareDeviceIds, FullParamsWrapper.oaid) take this for the SDK's
         * own OAID; the vendor OAID readers are not here, so there is none.
         */
        @Override
        public String getBrand(Context context) {
            return "";
        }

        @Override
        public String getManufacturer(Context context) {
            return Build.MANUFACTURER;
        }

        /**
         * Its one caller (PresetParamsImpl.baseStation) takes this for the serving cell, which
         * nothing here reads, so there is none.
         */
        @Override
        public String getModel(Context context) {
            return "";
        }

        /** Its one caller (PresetParamsImpl.ua) takes this for the user agent. */
        @Override
        public String getOsVersion(Context context) {
            return System.getProperty("http.agent");
        }

        /**
         * Its one caller (PresetParamsImpl.mac) takes this for the MAC address, which apps have not
         * been given since Android 6; before that it needs the Wi-Fi state permission, which the
         * manifest doesn't ask for. So there is none.
         */
        @Override
        public String getAppVersion(Context context) {
            return "";
        }

        /**
         * Its one caller (PresetParamsImpl.imei) takes this for the IMEI, which apps may read, with
         * the phone permission, only up to Android 9.
         */
        @Override
        public String getNetworkType(Context context) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                return Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ? tm.getDeviceId() : "";
            } catch (Exception e) {
                return "";
            }
        }

        @Override
        public boolean hasRoot(Context context) {
            return new File("/system/xbin/su").exists() || new File("/system/bin/su").exists();
        }

        @Override
        public void info(String tag, String message) {
            Log.i(tag, String.valueOf(message));
        }

        @Override
        public void reportEvent(Context context, String message, int duration) {
            Toast.makeText(context, message, duration).show();
        }

        @Override
        public void reportCounts(Context context, int messageRes, int duration) {
            Toast.makeText(context, messageRes, duration).show();
        }

        /** Its callers (PresetParamsImpl.ver and appVer) take this for the app's version name. */
        @Override
        public String getUserId(Context context) {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                return "";
            }
        }

        @Override
        public String getToken(Context context) {
            return "";
        }

        /** Its one caller (PresetParamsImpl.packageName) takes this for the package name. */
        @Override
        public String getSessionId(Context context) {
            return context.getPackageName();
        }

        @Override
        public void putKey(Context context, String apkPath) {
            context.getSharedPreferences("xyz_sdk_apks", Context.MODE_PRIVATE).edit()
                    .putLong(apkPath, System.currentTimeMillis()).apply();
        }

        @Override
        public void installApk(Context context, String apkPath) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                // from N on a file:// URI may not leave the app: hand it out through the SDK's provider
                Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? android.support.v4.content.FileProvider.getUriForFile(context,
                        context.getPackageName() + ".HZFileProvider", new File(apkPath))
                        : Uri.fromFile(new File(apkPath));
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }

        @Override
        public void launchApp(Context context, String packageName) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

        @Override
        public String getExternalDir(Context context) {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                dir = new File(context.getFilesDir(), "download");
            }
            dir.mkdirs();
            return dir.getAbsolutePath();
        }

        @Override
        public String getCachePath(Context context, String name) {
            return getExternalDir(context) + "/" + name;
        }

        @Override
        public boolean deleteByName(String path) {
            return path != null && new File(path).delete();
        }

        @Override
        public boolean isExpired(Context context, long bytes) {
            return new File(getExternalDir(context)).getUsableSpace() > bytes;
        }

        @Override
        public int getInt(Context context, String key) {
            return context.checkCallingOrSelfPermission(key) == PackageManager.PERMISSION_GRANTED ? 1 : 0;
        }

        @Override
        public boolean isForeground(Context context) {
            android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null || am.getRunningAppProcesses() == null) {
                return false;
            }
            for (android.app.ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
                if (p.processName.equals(context.getPackageName())) {
                    return p.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
            return false;
        }

        @Override
        public boolean isAllowed(Context context, String fileName) {
            if (TextUtils.isEmpty(fileName)) {
                return false;
            }
            launchApp(context, fileName);
            return true;
        }

        @Override
        public boolean isInstalled(Context context, String packageName) {
            if (TextUtils.isEmpty(packageName)) {
                return false;
            }
            try {
                context.getPackageManager().getPackageInfo(packageName, 0);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }
}
