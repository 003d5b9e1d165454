/*
 * Collects device risk signals as string or int results and switches sub-collectors on and off by
 * bit flags. init must run first to store the application context and flags. start then queues
 * doStart on a small executor, which starts the battery, Wi-Fi, SIM and signature collectors the
 * flags select and warms the volume, lock-screen, storage and RAM values. stop tears down only the
 * battery, Wi-Fi and SIM parts. Volume and lock-screen results are cached for ten minutes and
 * refreshed in the background, while storage and RAM sizes are read once, with up to three retries
 * when empty.
 */
package com.xm.xmrisk.security;

import android.app.KeyguardManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.xm.xmrisk.common.util.CacheHelper;
import com.xm.xmrisk.common.util.SecurityUtils;
import com.xm.xmrisk.security.battery.BatteryManager;
import com.xm.xmrisk.security.signature.SignatureManager;
import com.xm.xmrisk.security.sim.SimCardManager;
import com.xm.xmrisk.security.util.CpuUtil;
import com.xm.xmrisk.security.wifi.WifiInfoManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 收集设备安全相关信息
 */
public class SecurityInfoManager {
    /**
     * Each feature is one bit tested with a bitwise AND: battery 0x01, Wi-Fi 0x04, SIM 0x20,
     * signature 0x40. USE_ALL sets bits 0 to 19, so it passes every test. For example, flags 0x21
     * enables battery and SIM only.
     */
    public static final int USE_ALL = 0xfffff;
    public static final int USE_BATTERY = 0x01;
    public static final int USE_SIM_INFO = 0x01 << 5;
    public static final int USE_WIFI_ALL = 0x01 << 2;
    public static final int USE_SIGNATURE = 0x01 << 6;
    public static final int USE_ANTI_XPOSED = 0x01 << 7;

    /**
     * Every static method shares these. init sets securityFlags and mContext, and start, stop and
     * the getters read them, so calls made before init see a null context.
     */
    static int securityFlags;
    static Context mContext;
    /**
     * isPendingStart is true from when start queues a task until doStart runs. isRunning is true
     * from the end of doStart until stop. All assignments to both happen inside synchronized
     * methods.
     */
    static boolean isRunning = false;
    static boolean isPendingStart = false;


    /**
     * With zero core threads and an unbounded queue, ThreadPoolExecutor adds a thread beyond the
     * first only when the queue is full, which never happens here. Queued tasks therefore run one
     * after another, and an idle worker exits after one second.
     */
    private final static ExecutorService executorService = new ThreadPoolExecutor(0, 2, 1000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    public static void init(Context context, int flags) {
        mContext = context.getApplicationContext();
        CacheHelper.init(mContext);
        securityFlags = flags;
    }

    /**
     * Returns at once if a start is already queued or collection is running, so repeated calls
     * queue at most one doStart.
     */
    public static synchronized void start() {
        if (isPendingStart || isRunning) {
            return;
        }

        isPendingStart = true;
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // stop may have cleared the pending flag while this task waited in the queue, and
                // in that case the task does nothing.
                if (!isPendingStart) {
                    return;
                }
                doStart();
            }
        });
    }

    /**
     * Clearing isPendingStart first cancels a queued start even when nothing is running yet.
     * Teardown tests the current securityFlags, so these must match the flags doStart ran with for
     * each started collector to be stopped.
     */
    public static synchronized void stop() {
        isPendingStart = false;
        if (mContext == null || !isRunning) {
            return;
        }

        if ((securityFlags & USE_BATTERY) != 0) {
            BatteryManager.getInstance(mContext).unRegisterReceiver();
        }

        if ((securityFlags & USE_WIFI_ALL) != 0) {
            WifiInfoManager.getInstance(mContext).stop();
        }

        if ((securityFlags & USE_SIM_INFO) != 0) {
            SimCardManager.getInstance(mContext).stop();
        }

        isRunning = false;
    }

    /**
     * Runs on the executor thread under the class lock, so stop cannot interleave with it. The
     * isRunning check turns a second run into a no-op.
     */
    private synchronized static void doStart() {
        isPendingStart = false;

        if (mContext == null || isRunning) {
            return;
        }

        if ((securityFlags & USE_BATTERY) != 0) {
            BatteryManager.getInstance(mContext).registerReceiver();
        }

        if ((securityFlags & USE_WIFI_ALL) != 0) {
            WifiInfoManager.getInstance(mContext).start();
        }

        if ((securityFlags & USE_SIM_INFO) != 0) {
            SimCardManager.getInstance(mContext).start();
        }

        if((securityFlags & USE_SIGNATURE) != 0) {
            SignatureManager.getInstance(mContext).prepare();
        }

        // CPU setup, AntiGhostHelper setup and the volume and lock-screen refreshes run whatever
        // the flags are. The two refreshes are only queued, so they run after this task finishes
        // on the same executor.
        CpuUtil.init();

        AntiGhostHelper.init();

        requestFetchAllStreamVolume();

        requestCheckKeyguardSecure();

        // Storage and RAM sizes are fetched here only while still empty. Nothing shown resets
        // them, so once set they are kept for the life of the process.
        if (SecurityUtils.isEmpty(externalStorageTotalSpaceSize) || SecurityUtils.isEmpty(internalStorageTotalSpaceSize)) {
            fetchStorageTotalSpaceSize();
        }

        if (SecurityUtils.isEmpty(ramTotalSize)) {
            fetchTotalMemorySize();
        }

        isRunning = true;
    }

    // 获取wifi SSID
    public static String getWifiSSID(){
        return WifiInfoManager.getInstance(mContext).getSSID();
    }

    // 获取wifi BSSID
    public static String getWifiBSSID(){
        return WifiInfoManager.getInstance(mContext).getBSSID();
    }

    // 获取wifi LocalAddress
    public static String getWifiIpAddress(){
        return  WifiInfoManager.getInstance(mContext).getIpAddress();
    }

    // 获取运营商类型
    public static int getOperatorType() {
        return SimCardManager.getInstance(mContext).getOperatorType();
    }

    // 检测是否有sim卡
    public static String hasSimCard() {
        return SimCardManager.getInstance(mContext).hasSimCard();
    }

    // 获取电池容量
    public static String getBatteryCapacityTotalSize() {
        return BatteryManager.getInstance(mContext).getCapacityTotalSize();
    }

    // 获取电池状态
    public static String getBatteryStatus() {
        return BatteryManager.getInstance(mContext).getBatteryStatus();
    }

    // 获取电池最大量程
    public static int getBatteryTotalScale(){
        return BatteryManager.getInstance(mContext).getTotalScale();
    }

    // 获取电池电量
    public static String getBatteryLevel() {
        return BatteryManager.getInstance(mContext).getBatteryLevel();
    }

    // 获取电池温度
    public static String getBatteryTemper() {
        return BatteryManager.getInstance(mContext).getBatteryTemper();
    }

    // 获取系统的重启时间
    public static String getDeviceRestartTime() {
        // Subtracting the time since boot from the wall-clock time gives the boot instant. For
        // example, now at 1,000,000,000 ms with 400,000,000 ms elapsed gives 600,000,000 ms, which
        // is formatted to the day in the default time zone.
        long SystemBootTimestamp = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        Date time = new Date(SystemBootTimestamp);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String bootTime = df.format(time);
        return bootTime;
    }

    // 获取基带版本号
    public static String getBasebandVer() {
        return SecurityParam.getBasebandVer();
    }

    // 获取内核版本号
    public static String getInscribedversion() {
        return SecurityParam.getKernelVer();
    }

    // 获取设备名称
    public static String getDeviceName() {
        return SecurityParam.getDevice();
    }

    // 获取CPU ABI
    public static String getCpuAbi() {
        return SecurityParam.getCpuAbi();
    }

    // 获取cpu名称
    public static String getCpuName(){
        return CpuUtil.getCpuName();
    }

    /**
     * Returns "1" if the keyguard is secured, "0" if not, and the string "null" on any failure,
     * such as a null context.
     */
    private static String checkKeyguardSecure(){
        String sign = "null";
        if (Build.VERSION.SDK_INT >= 16) {
            sign = "0";
            try {
                KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
                if (km.isKeyguardSecure()) {
                    sign = "1";
                }
            } catch (Exception e) {
                sign = "null";
            }
        } else {
            sign = "0";
            try {
                // Below API 16 KeyguardManager.isKeyguardSecure does not exist, so the hidden
                // UserHandle.myUserId and LockPatternUtils.isSecure(int) are called by reflection.
                // Any missing class or method lands in the catch and yields "null".
                int i = (Integer) Class.forName("android.os.UserHandle").getMethod("myUserId").invoke(null);
                Class<?> lockPatternUtilsClass = Class.forName("com.android.internal.widget.LockPatternUtils");
                Object lockPatternUtils = lockPatternUtilsClass.getConstructor(Context.class).newInstance(mContext);
                if ((Boolean) lockPatternUtilsClass.getMethod("isSecure", Integer.TYPE).invoke(lockPatternUtils, i)) {
                    sign = "1";
                }
            } catch (Exception e) {
                sign = "null";
            }

        }
        return sign;
    }

    static String isKeyguardSecure = "null";
    static long lastCheckKeyguardSecureStamp = 0;
    // 检查用户是否设置密码
    public static String openPassword() {
        long now = System.currentTimeMillis();
        // Ten-minute cache (600,000 ms). While the stamp is 0, each call checks on the caller's
        // thread and does not set the stamp, until a queued refresh sets it. After that, a stale
        // call queues a background refresh and returns the old value at once.
        if ((now - lastCheckKeyguardSecureStamp) > (1000*10*60)) {
            if (lastCheckKeyguardSecureStamp == 0) {
                isKeyguardSecure = checkKeyguardSecure();
            } else {
                requestCheckKeyguardSecure();
            }
        }

        return isKeyguardSecure;
    }

    public static void requestCheckKeyguardSecure() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                isKeyguardSecure = checkKeyguardSecure();
                // The stamp advances even when the check returned "null", so a failed check is not
                // retried for ten minutes.
                lastCheckKeyguardSecureStamp = System.currentTimeMillis();
            }
        };

        executorService.submit(runnable);
    }

    static String allStreamVolume = "";
    private static long lastRefreshAllStreamVolumeStamp = 0;
    // 获取当前系统中各种声音的音量, cacheTime : 600000 ms

    public static String getAllVolume() {
        long now = System.currentTimeMillis();
        // Same ten-minute rule as openPassword. While the stamp is 0, each call reads volumes on
        // the caller's thread without setting the stamp. Later stale calls queue a refresh and
        // return the previous string.
        if ((now - lastRefreshAllStreamVolumeStamp) > (1000*10*60)) {
            if (lastRefreshAllStreamVolumeStamp == 0) {
                allStreamVolume = fetchAllStreamVolume();
            } else {
                requestFetchAllStreamVolume();
            }
        }

        return allStreamVolume;
    }

    public static void requestFetchAllStreamVolume() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                String temp = fetchAllStreamVolume();
                // An empty result, meaning the audio service failed before any volume was read,
                // keeps the old string. The stamp still advances, which delays a retry by ten
                // minutes.
                if (!TextUtils.isEmpty(temp)) {
                    allStreamVolume = temp;
                }
                lastRefreshAllStreamVolumeStamp = System.currentTimeMillis();
            }
        };

        executorService.submit(r);
    }

    private static String fetchAllStreamVolume() {
        String allStreamVolume = "";
        try {
            AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            // Builds "voice,system,ring,music,alarm", such as "4,5,5,8,6". An exception partway
            // through returns the volumes read so far.
            allStreamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL) + ",";
            allStreamVolume += mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) + ",";
            allStreamVolume += mAudioManager.getStreamVolume(AudioManager.STREAM_RING) + ",";
            allStreamVolume += mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + ",";
            allStreamVolume += mAudioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return allStreamVolume;
    }

    // 获取产品名
    public static String getProductCode() {
        return SecurityParam.getProduct();
    }


    // 获取息屏时间
    public static int getScreenOffTime() {
        int screenOffTime = 0;
        try {
            screenOffTime = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception e) {
        }

        // The setting is in milliseconds and integer division truncates it to seconds. Values over
        // one day become 0, as does a failed read. For example, 30,000 ms gives 30, while
        // 90,000,000 ms gives 90,000 s, which is above 86,400, so the result is 0.
        int seconds = screenOffTime / 1000;
        if (seconds <= 24*60*60) {
            return seconds;
        } else {
            return 0;
        }
    }

    // 获取屏幕亮度
    public static int getScreenBrightness() {
        int screenBrightness = 0;
        try {
            // Returns the raw system setting, with no scaling, or 0 if the read fails.
            screenBrightness = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return screenBrightness;
    }


    public static String isRoot() {
        return AntiGhostHelper.isRoot();
    }

    // adb调试是否开启
    public static String isAdbEnabled() {
        try {
            // Any positive setting counts as enabled, and the default 0 covers a missing setting.
            // An empty string means the read itself failed, for example because the context is
            // null.
            return (0 < Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.ADB_ENABLED, 0)) ? "1" : "0";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    private static String externalStorageTotalSpaceSize = "";
    private static String internalStorageTotalSpaceSize = "";
    /**
     * File.getTotalSpace gives the partition size in bytes, or 0 when it cannot be determined.
     * Each result is stored as a decimal string.
     */
    private static void fetchStorageTotalSpaceSize() {
        File internalStorage = Environment.getDataDirectory();
        if (internalStorage != null) {
            internalStorageTotalSpaceSize = String.valueOf(internalStorage.getTotalSpace());
        }

        File externalStorage = Environment.getExternalStorageDirectory();
        if (externalStorage != null) {
            externalStorageTotalSpaceSize = String.valueOf(externalStorage.getTotalSpace());
        }
    }

    /**
     * One counter serves both storage getters, so at most three forced fetches happen in total.
     * For example, three calls while the external size is empty leave none for the internal
     * getter.
     */
    private static long forceFetchStorageTotalSpaceSizeCount = 0;
    public static String getExternalStorageTotalSpaceSize() {
        if (SecurityUtils.isEmpty(externalStorageTotalSpaceSize) && forceFetchStorageTotalSpaceSizeCount < 3) {
            fetchStorageTotalSpaceSize();
            forceFetchStorageTotalSpaceSizeCount++;
        }
        return externalStorageTotalSpaceSize;
    }

    public static String getInternalStorageTotalSpaceSize() {
        if (SecurityUtils.isEmpty(internalStorageTotalSpaceSize) && forceFetchStorageTotalSpaceSizeCount < 3) {
            fetchStorageTotalSpaceSize();
            forceFetchStorageTotalSpaceSizeCount++;
        }
        return internalStorageTotalSpaceSize;
    }


    private static String ramTotalSize = "";
    /**
     * read the total ram size, in KB, into ramTotalSize
     */
    private static void fetchTotalMemorySize() {
        String str1 = "/proc/meminfo";// 系统内存信息文件
        String str2;
        String[] arrayOfString;
        FileReader localFileReader = null;
        BufferedReader localBufferedReader = null;
        try {
            localFileReader = new FileReader(str1);
            localBufferedReader = new BufferedReader(localFileReader, 8192);
            // The first line of /proc/meminfo looks like "MemTotal:  3882456 kB". Splitting on
            // runs of whitespace gives ["MemTotal:", "3882456", "kB"], so index 1 is the size in
            // KB. A null or short line throws, is caught and leaves ramTotalSize unchanged.
            str2 = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小

            arrayOfString = str2.split("\\s+");
            ramTotalSize = arrayOfString[1];

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (localFileReader != null) {
                try {
                    localFileReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (localBufferedReader != null) {
                try {
                    localBufferedReader.close();
                }  catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static long forceFetchTotalMemorySizeCount = 0;
    /**
     * Re-reads RAM at most three times while the value stays empty, then keeps returning whatever
     * was last stored.
     */
    public static String getTotalMemorySize() {
        if (SecurityUtils.isEmpty(ramTotalSize) && forceFetchTotalMemorySizeCount < 3) {
            fetchTotalMemorySize();
            forceFetchTotalMemorySizeCount++;
        }
        return ramTotalSize;
    }

    // 安全运营组件签名信息
    public static String getSignature() {
        return SignatureManager.getInstance(mContext).getSignature();
    }

}
