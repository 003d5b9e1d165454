/*
 * Provides one process-wide ShadowHost that the rest of the code reaches through getInstance,
 * after a single call to init builds the real implementation. init creates a ShadowHostImpl from
 * the application and the host-supplied params, wraps it in this class, publishes the wrapper, and
 * only then tells the implementation to initialize. Nearly every interface method is a one-line
 * forward to that wrapped implementation. getCacheDir and showToast instead call static utilities
 * directly and never touch the delegate. Callers must run init before using getInstance, because
 * the static instance stays null until then.
 */
package com.fenvenex.shadow.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.solmevik.network.request.NetworkRequest;
import com.fenvenex.shadow.impl.ShadowHostImpl;
import com.fenvenex.shadow.util.CacheDirUtils;
import com.fenvenex.shadow.util.SystemUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class SdkDelegate implements ShadowHost {

    /**
     * Process-wide wrapper returned by getInstance. It is written once, by the first init call,
     * and is null before that.
     */
    private static ShadowHost instance;

    /**
     * Guards init so that only the first call builds anything. Later calls return at once whatever
     * their arguments, so the first configuration is the one that stays.
     */
    private static boolean initialized;

    /**
     * The host implementation that every forwarding method calls. Only the constructor sets it.
     */
    private ShadowHost delegate;

    /**
     * Accepts any ShadowHost, so any implementation can sit behind the same forwarding surface.
     * init passes in the ShadowHostImpl it has just created.
     */
    public SdkDelegate(ShadowHost delegate) {
        this.delegate = delegate;
    }

    /**
     * The flag is set before any other work, so a repeat call stops at the first check. The
     * wrapper is stored in instance before initialize runs, so a getInstance call made during that
     * initialization gets the wrapper rather than null.
     */
    public static void init(Application application, PresetParams defaultParams, ICustomParams customParams,
                            IHostLinks linksHandler, boolean isDebug, IImageLoader imageLoader, IHttpStack stack) {
        if (initialized) {
            return;
        }
        initialized = true;
        ShadowHostImpl delegate = ShadowHostImpl.create(application, defaultParams, customParams, linksHandler, isDebug, imageLoader, stack);
        instance = new SdkDelegate(delegate);
        delegate.initialize();
    }

    /**
     * Returns the wrapper built by init, or null if init has not run. ShadowLog and CSJInjector
     * dereference this result directly, so they need init to have run first.
     */
    public static ShadowHost getInstance() {
        return instance;
    }

    /**
     * Nothing is cached in this class. Each getter below asks the delegate again on every call and
     * returns its answer unchanged.
     */
    @Override
    public Context getContext() {
        return delegate.getContext();
    }

    @Override
    public boolean isDebug() {
        return delegate.isDebug();
    }

    @Override
    public PresetParams getPresetParams() {
        return delegate.getPresetParams();
    }

    @Override
    public ICustomParams getCustomParams() {
        return delegate.getCustomParams();
    }

    @Override
    public AdConfig getAdConfig() {
        return delegate.getAdConfig();
    }

    @Override
    public IImageLoader getImageLoader() {
        return delegate.getImageLoader();
    }

    @Override
    public void applyKey(Context context, String key) {
        delegate.applyKey(context, key);
    }

    @Override
    public void releaseKey(Context context, String key) {
        delegate.releaseKey(context, key);
    }

    @Override
    public Map<String, String> getCommonParams() {
        return delegate.getCommonParams();
    }

    @Override
    public boolean isActivityValid(Activity activity) {
        return delegate.isActivityValid(activity);
    }

    @Override
    public String encrypt(String text, String salt) {
        return delegate.encrypt(text, salt);
    }

    @Override
    public String decrypt(String text, String salt) {
        return delegate.decrypt(text, salt);
    }

    @Override
    public float getDimension(Context context, int resId) {
        return delegate.getDimension(context, resId);
    }

    @Override
    public int dpToPx(Context context, float dp) {
        return delegate.dpToPx(context, dp);
    }

    @Override
    public int pxToDp(Context context, float px) {
        return delegate.pxToDp(context, px);
    }

    @Override
    public int getScreenWidth(Context context) {
        return delegate.getScreenWidth(context);
    }

    @Override
    public int getColor(Context context, int resId) {
        return delegate.getColor(context, resId);
    }

    @Override
    public int getResourceId(Context context, String name) {
        return delegate.getResourceId(context, name);
    }

    @Override
    public boolean isAppInstalled(Context context, String packageName) {
        return delegate.isAppInstalled(context, packageName);
    }

    @Override
    public int getVersionCode() {
        return delegate.getVersionCode();
    }

    @Override
    public String getStringByName(Context context, String name) {
        return delegate.getStringByName(context, name);
    }

    @Override
    public boolean isToday(long time) {
        return delegate.isToday(time);
    }

    @Override
    public void deletePath(String path) {
        delegate.deletePath(path);
    }

    @Override
    public String getAppVersion() {
        return delegate.getAppVersion();
    }

    /**
     * Bypasses the delegate: the directory comes straight from CacheDirUtils. A getCacheDir
     * defined on the wrapped implementation is therefore never used through this wrapper.
     */
    @Override
    public File getCacheDir(Context context) {
        return CacheDirUtils.getCacheDir(context);
    }

    /**
     * File operations pass their IOException straight through from the delegate to the caller.
     */
    @Override
    public void deleteFile(File file) throws IOException {
        delegate.deleteFile(file);
    }

    @Override
    public List<File> listFiles(File file) {
        return delegate.listFiles(file);
    }

    @Override
    public void makeDirs(File file) throws IOException {
        delegate.makeDirs(file);
    }

    @Override
    public String readAsset(Context context, String name) {
        return delegate.readAsset(context, name);
    }

    @Override
    public void closeQuietly(Closeable closeable) {
        delegate.closeQuietly(closeable);
    }

    @Override
    public boolean isNetworkConnected(Context context) {
        return delegate.isNetworkConnected(context);
    }

    /**
     * The key-value reads and writes below forward context, key and value unchanged. The default
     * argument is handed to the delegate, which decides when to return it.
     */
    @Override
    public String getSpString(Context context, String key, String defaultValue) {
        return delegate.getSpString(context, key, defaultValue);
    }

    @Override
    public void putSpString(Context context, String key, String value) {
        delegate.putSpString(context, key, value);
    }

    @Override
    public int getSpInt(Context context, String key, int defaultValue) {
        return delegate.getSpInt(context, key, defaultValue);
    }

    @Override
    public long getSpLong(Context context, String key, long defaultValue) {
        return delegate.getSpLong(context, key, defaultValue);
    }

    @Override
    public void putSpLong(Context context, String key, long value) {
        delegate.putSpLong(context, key, value);
    }

    @Override
    public void putSpInt(Context context, String key, int value) {
        delegate.putSpInt(context, key, value);
    }

    /**
     * Also bypasses the delegate: the toast is shown through SystemUtils with the given resource
     * id and length.
     */
    @Override
    public void showToast(Context context, int resId, int length) {
        SystemUtils.showToast(context, resId, length);
    }

    @Override
    public boolean isNumber(String name) {
        return delegate.isNumber(name);
    }

    @Override
    public double parseDouble(String name, float defaultValue) {
        return delegate.parseDouble(name, defaultValue);
    }

    /**
     * Unlike parseDouble and parseLong, parseInt takes no default. Its result for text that does
     * not parse is whatever the delegate returns.
     */
    @Override
    public int parseInt(String name) {
        return delegate.parseInt(name);
    }

    @Override
    public long parseLong(String name, long defaultValue) {
        return delegate.parseLong(name, defaultValue);
    }

    @Override
    public String nullToEmpty(String name) {
        return delegate.nullToEmpty(name);
    }

    @Override
    public boolean hasStoredKey(String name) {
        return delegate.hasStoredKey(name);
    }

    @Override
    public String md5(String name) {
        return delegate.md5(name);
    }

    @Override
    public String floatToString(float value) {
        return delegate.floatToString(value);
    }

    @Override
    public String booleanToString(boolean value) {
        return delegate.booleanToString(value);
    }

    @Override
    public String intToString(int value) {
        return delegate.intToString(value);
    }

    @Override
    public String longToString(long value) {
        return delegate.longToString(value);
    }

    /**
     * Listeners are registered on the delegate and not kept here, so this wrapper holds no
     * references to them.
     */
    @Override
    public void addListener(Listener listener) {
        delegate.addListener(listener);
    }

    /**
     * Reports the delegate's own state, not the static initialized flag of this class. That flag
     * only records that init was entered.
     */
    @Override
    public boolean isInitialized() {
        return delegate.isInitialized();
    }

    @Override
    public Handler getMainHandler() {
        return delegate.getMainHandler();
    }

    @Override
    public boolean isMainProcess() {
        return delegate.isMainProcess();
    }

    @Override
    public void setActivityCallback(ActivityCallback callback) {
        delegate.setActivityCallback(callback);
    }

    @Override
    public String getAppId() {
        return delegate.getAppId();
    }

    @Override
    public String getChannel() {
        return delegate.getChannel();
    }

    /**
     * Forwards all three ints unchanged. CSJInjector uses the result as the key under which each
     * ad source is registered.
     */
    @Override
    public int randomInRange(int first, int second, int third) {
        return delegate.randomInRange(first, second, third);
    }

    /**
     * The device, network and location values below are read from the delegate on every call. None
     * of them is stored in this wrapper.
     */
    @Override
    public String getDeviceId() {
        return delegate.getDeviceId();
    }

    @Override
    public String getImei() {
        return delegate.getImei();
    }

    @Override
    public String getOaid() {
        return delegate.getOaid();
    }

    @Override
    public String getAndroidId() {
        return delegate.getAndroidId();
    }

    @Override
    public String getMacAddress() {
        return delegate.getMacAddress();
    }

    @Override
    public String getDeviceModel() {
        return delegate.getDeviceModel();
    }

    @Override
    public String getDeviceBrand() {
        return delegate.getDeviceBrand();
    }

    @Override
    public String getOsVersion() {
        return delegate.getOsVersion();
    }

    @Override
    public String getNetworkType() {
        return delegate.getNetworkType();
    }

    @Override
    public String getOperator() {
        return delegate.getOperator();
    }

    @Override
    public String getUserId() {
        return delegate.getUserId();
    }

    @Override
    public boolean isWifi() {
        return delegate.isWifi();
    }

    /**
     * Hands the request to the delegate as is. This class adds nothing to it.
     */
    @Override
    public void sendRequest(NetworkRequest request) {
        delegate.sendRequest(request);
    }

    @Override
    public Activity getTopActivity() {
        return delegate.getTopActivity();
    }

    @Override
    public String getAccountId() {
        return delegate.getAccountId();
    }

    @Override
    public String getInstallTime() {
        return delegate.getInstallTime();
    }

    @Override
    public String getLatitude() {
        return delegate.getLatitude();
    }

    @Override
    public String getLongitude() {
        return delegate.getLongitude();
    }

    @Override
    public String getProvince() {
        return delegate.getProvince();
    }

    @Override
    public String getCity() {
        return delegate.getCity();
    }

    @Override
    public String getConfigValue(String key) {
        return delegate.getConfigValue(key);
    }

    @Override
    public int randomInt(int name) {
        return delegate.randomInt(name);
    }
}
