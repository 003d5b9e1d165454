/*
 * Static helpers for the push SDK: they turn JSON arrays into lists, check process, package,
 * service and notification state through Android system services, parse URL queries and version
 * strings, build random tokens, and move a push Bundle in and out of Intents under one fixed extra
 * key. updateConfigService ties several together. It stores the application context in
 * PushSession, attaches the caller's Bundle with putBundleExtra, starts STPushService and then
 * registers ActivityLifecycleWatcher. The class keeps no state of its own; shared state lives in
 * PushSession and SdkStorage.
 */
package com.my.sdk.stpush.common.util;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.core_framework.storage.SdkStorage;
import static com.my.sdk.core_framework.utils.CommonUtils.isEmpty;
import static com.my.sdk.core_framework.utils.CommonUtils.trimToEmpty;
import static com.my.sdk.core_framework.utils.CommonUtils.trimToEmptyNull;
import com.my.sdk.core_framework.utils.HashUtils;
import com.my.sdk.core_framework.utils.text.ErrorMessageParser;
import com.my.sdk.stpush.business.statistics.log.StringUtils2;
import com.my.sdk.stpush.business.STPushService;
import com.my.sdk.stpush.common.inner.PushSession;
import com.my.sdk.stpush.global.ActivityLifecycleWatcher;
import com.my.sdk.stpush.support.utils.ManifestUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class CommonUtils {
	/**
	 * Builds a new list on every call, so an empty or absent array gives an empty list rather than
	 * null. Each element is read with optString and added only when trimToEmpty returns false for
	 * it, and array order is kept.
	 */
	public static ArrayList<String> toStringList(JSONArray jsonArray) {
		ArrayList<String> arrayList = new ArrayList<>();
		if (!isEmpty(jsonArray)) {
			int length = jsonArray.length();
			if (length > 0) {
				for (int i = 0; i < length; i++) {
					String value = jsonArray.optString(i);
					if(!trimToEmpty(value)) {
						arrayList.add(value);
					}
				}
			}
		}
		return arrayList;
	}

	/**
	 * Uses the same filtering as toStringList but on raw opt values, so elements keep their JSON
	 * types, such as nested arrays, objects or numbers. Entries that isEmpty rejects are dropped.
	 */
	public static ArrayList toObjectList(JSONArray jsonArray) {
		ArrayList arrayList = new ArrayList<>();
		if (!isEmpty(jsonArray)) {
			int length = jsonArray.length();
			if (length > 0) {
				for (int i = 0; i < length; i++) {
					Object obj = jsonArray.opt(i);
					if(!isEmpty(obj)) {
						arrayList.add(obj);
					}
				}
			}
		}
		return arrayList;
	}

	/**
	 * 如果宿主app的进程名不是包名，测试mainProcess是否在正确的主进程下会有问题
	 */
	public static boolean isMainProcess(Context context) {
		if (isEmpty(context)) {
			return false;
		}
		// Finds this process's pid in the running-process list and compares that entry's name with
		// the package name. If the pid is not in the list, the list is empty, or the lookup
		// throws, the result is false.
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcessList;
		try {
			appProcessList = mActivityManager.getRunningAppProcesses();
		} catch (Exception e) {
			return false;
		}
		if(isEmpty(appProcessList)){
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
			if(isEmpty(appProcess)){
				continue;
			}
			if (appProcess.pid == pid) {
				return context.getApplicationInfo().packageName.equals(appProcess.processName);
			}
		}
		return false;
	}

	/**
	 * Draws len characters from the 62-character alphabet below, and nextInt(62) matches its
	 * length so every index is valid. A len of 0 or less gives an empty string. A new Random is
	 * created on each call.
	 */
	public static String randomString(int len) {
		String lsp = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		Random rm = new Random();

		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < len; i++) {
			buffer.append(lsp.charAt(rm.nextInt(62)));
		}

		return buffer.toString();
	}

	/**
	 * 判断包是否存在
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		// A null or empty name returns false at once. Otherwise every installed package is scanned
		// with flags 0, and the method returns true on the first exact name match.
		if(StringUtils2.isEmpty(packageName)){
			return false;
		}
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
		if (packageInfoList != null) {
			for (int i = 0; i < packageInfoList.size(); i++) {
				if (StringUtils2.equals(packageInfoList.get(i).packageName, packageName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Pads each dot-separated part to at least two digits and joins the parts. For example,
	 * "1.2.10" becomes "01", "02" and "10", giving "010210". A part wider than two digits keeps
	 * its full width, so "1.100" gives "01100".
	 */
	public static String formatVersion(String version) {
		if (isEmpty(version)) {
			return "";
		}

		String result = "";
		String[] array = StringUtils2.split(version, ".");
		if (array.length > 0) {
			for (String arrayStr : array) {
				result = result + String.format("%1$02d", ErrorMessageParser.parseInt(arrayStr));
			}
		}

		return result;
	}

	/**
	 * 去除 省/市/自治州/自治区/地区 等行政区划字样（只去除第一处匹配）
	 */
	public static String trimRegionSuffix(String region) {
		String result = region;
		if (TextUtils.isEmpty(result)) {
			return "";
		}

		// At each position the alternatives are tried in the order listed, so 自治州 and 自治区 win over
		// the shorter 自治 and are removed whole. For example, "广东省广州市" matches 省 first and becomes
		// "广东广州市"; the later 市 is left in place.
		Pattern pattern = Pattern.compile("省|市|自治州|自治区|地区|林区|自治|特别行政区|新区");
		Matcher matcher = pattern.matcher(result);
		if (matcher.find()) {
			// replaceFirst restarts the search from the beginning, so it removes the same first
			// match that find located.
			result = matcher.replaceFirst("");
		}

		return result;
	}

	/**
	 * Splits the query of an absolute URL on & and then =. An entry that does not split into
	 * exactly two parts is stored with a null value, so "a=1&b" gives a→1 and b→null. Keys and
	 * values are not URL-decoded. A repeated key overwrites the earlier value but keeps its first
	 * position. Any exception, such as a malformed URL, returns whatever was collected so far.
	 */
	public static LinkedHashMap<String, String> parseUrlParams(String url) {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		try {
			URL u = new URL(url);
			String query = u.getQuery();
			if (StringUtils2.isEmpty(StringUtils2.trimToEmpty(query))) {
				return params;
			}
			String[] strings = StringUtils2.split(query, "&");
			if(isEmpty(strings)){
				return params;
			}
			for (int i = 0; i < strings.length; i++) {
				String param = strings[i];
				if (StringUtils2.isEmpty(StringUtils2.trimToEmpty(param))) {
					continue;
				}
				String[] temp = StringUtils2.split(param, "=");
				if(isEmpty(temp)){
					continue;
				}
				if (temp.length == 2) {
					params.put(temp[0], temp[1]);
				} else {
					params.put(temp[0], null);
				}
			}
		} catch (Exception e) {
		}
		return params;
	}

	public static boolean isHttpUrl(String url) {
		return (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url));
	}

	/**
	 * 判断 view 是否可见
	 */
	private static boolean isViewVisible(View view) {
		if (isEmpty(view)) {
			return false;
		}
		return view.isShown();
	}

	/**
	 * 判断屏幕是否亮了
	 */
	private static boolean isScreenOn(Context context) {
		try {
			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			if (isEmpty(powerManager)) {
				return false;
			}
			// isScreenOn is looked up by reflection at run time. If the method is missing or
			// invoke fails, the stack trace is printed and the result is false.
			Method method = powerManager.getClass().getMethod("isScreenOn");
			if (isEmpty(method)) {
				return false;
			}
			boolean isOn = (boolean) method.invoke(powerManager);
			return isOn;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static String hashCodeOf(Object obj) {
		if (isEmpty(obj)) {
			return null;
		}
		// Gives the decimal text of hashCode, so a hash of -5 becomes "-5". Null comes back only
		// when isEmpty rejects obj.
		return obj.hashCode() + "";
	}

	public static String generateToken(Context context, String... params) {
		if (isEmpty(context)) {
			return "";
		}

		final StringBuilder appendBuilder = new StringBuilder();
		if (!isEmpty(params)) {
			for (String str : params) {
				appendBuilder.append(str);
			}
		}
		// The source string is the params joined in order, then a random UUID, then 50 random
		// characters. Two calls with the same params therefore hash different input. A null
		// element in params is appended as "null".
		String source = appendBuilder.toString() + UUID.randomUUID().toString() + randomString(50);
		return HashUtils.digest(source);
	}

	public static boolean isMetaDataMissing(Context context) {
		if (isEmpty(context)) {
			return true;
		}
		String pushAppKey = ManifestUtils.getMetaData(context, "STPUSH_APP_KEY");
		String pushAppSecret = ManifestUtils.getMetaData(context, "STPUSH_APP_SECRET");
		// Returns false only when both the key and the secret pass the trimToEmptyNull check.
		// Either one missing, or a null context, makes the result true.
		if (!trimToEmptyNull(pushAppKey) && !trimToEmptyNull(pushAppSecret)) {
			return false;
		}
		return true;
	}

	public static Bundle getBundleFromIntent(Intent intent) {
		if (isEmpty(intent)) {
			return null;
		}
		return intent.getBundleExtra("com_my_sdk_stpush_bundle_extra");
	}

	public static Bundle getPayloadBundle(Intent intent) {
		if (isEmpty(intent)) {
			return null;
		}
		// Starts from the SDK's bundle extra and adds the st_payload string when one is present. A
		// new Bundle is created if only the payload exists. When neither is present, the result is
		// null.
		Bundle payloadBundle = intent.getBundleExtra("com_my_sdk_stpush_bundle_extra");
		String payload = intent.getStringExtra("st_payload");
		if (!trimToEmptyNull(payload)) {
			if (isEmpty(payloadBundle)) {
				payloadBundle = new Bundle();
			}
			payloadBundle.putString("st_payload", payload);
		}
		return payloadBundle;
	}

	public static void putBundleExtra(Intent intent, Bundle bundle) {
		if (isEmpty(intent) || isEmpty(bundle)) {
			return;
		}
		// Writes under the same key that getBundleFromIntent and getPayloadBundle read. A null
		// intent or bundle does nothing.
		intent.putExtra("com_my_sdk_stpush_bundle_extra", bundle);
	}

	public static boolean isServiceRunning(String className, Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager == null) {
			return false;
		}

		try {
			// Integer.MAX_VALUE sets no limit on the list size. className and context must not be
			// null, because equals and getSystemService are called on them. A SecurityException is
			// printed and gives false.
			List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
			if (serviceList == null || serviceList.isEmpty()) {
				return false;
			}
			for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
				if (className.equals(serviceInfo.service.getClassName())) {
					return true;
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}

		return false;
	}

	public static boolean isPushServiceRunning(Context context) {
		return isServiceRunning(STPushService.class.getName(), context);
	}

	public static void updateConfigService(Context context, final Bundle bundle) {
		try{
			if (isEmpty(context)) {
				return;
			}

			PushSession commonContext = PushSession.getInstance();
			// The context is stored only if none is set yet and the call runs in the main process.
			// A call from any other process leaves PushSession unchanged but still starts the
			// service.
			if (isEmpty(commonContext.getAppContext()) && isMainProcess(context)) {
				commonContext.setAppContext(context.getApplicationContext());
			}

			Intent intent = new Intent(context.getApplicationContext(), STPushService.class);
			putBundleExtra(intent, bundle);
			// The service is started before registering the ActivityLifecycleWatcher. Any Throwable from
			// either step is logged and not rethrown, so callers never see a failure.
			context.getApplicationContext().startService(intent);

			ActivityLifecycleWatcher.getInstance().register(context,true);

		}catch (Throwable e){
			LogUtils.e("STLOG updateConfigService|"+e);
		}
	}

	/**
	 * 判断通知是否被打开
	 */
	public static boolean isNotificationEnabled(Context context) {
		if (isEmpty(context)) {
			return true;
		}
		// On O and later, only IMPORTANCE_NONE counts as disabled. Earlier versions rely on
		// areNotificationsEnabled. A null context is reported as enabled.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context.getApplicationContext());
			int importance = notificationManagerCompat.getImportance();
			if (importance == NotificationManager.IMPORTANCE_NONE) {
				return false;
			} else {
				return true;
			}
		} else {
			NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context.getApplicationContext());
			boolean isOpened = notificationManagerCompat.areNotificationsEnabled();
			return isOpened;
		}
	}

	/**
	 * 获取应用的app name
	 */
	public static synchronized String getAppName(Context context) {
		PackageManager packageManager;
		PackageInfo packageInfo;
		try {
			packageManager = context.getPackageManager();
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			// Resolves the label through the app's label resource id. If the label is not a
			// resource, labelRes is 0, getString throws, and the method prints the trace and
			// returns null. It shares the class lock with getAppIcon.
			int labelRes = packageInfo.applicationInfo.labelRes;
			return context.getResources().getString(labelRes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static synchronized Bitmap getAppIcon(Context context) {
		ApplicationInfo info = null;
		try {
			info = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {

		}
		PackageManager packageManager = context.getApplicationContext().getPackageManager();
		// If the lookup above failed, info is still null when it is used here. An icon that is
		// not a BitmapDrawable is drawn into a new bitmap of its intrinsic size.
		Drawable icon = packageManager.getApplicationIcon(info);
		// A BitmapDrawable gives back its own bitmap rather than a drawn copy.
		if (icon instanceof BitmapDrawable) {
			return ((BitmapDrawable) icon).getBitmap();
		}
		Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		icon.draw(canvas);
		return bitmap;
	}

	public static String getDownloadDir(Context context) {
		// Appends SdkStorage's directory name to the public Downloads path, adding a separator
		// only if one is missing. mkdirs failures and exceptions are ignored, so the returned path
		// may not exist yet. It is null only when isEmpty rejects the base directory.
		File baseFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		if (isEmpty(baseFile)) {
			return null;
		}
		String dirPath = baseFile.getPath();
		if (!StringUtils2.endsWith(dirPath, File.separator)) {
			dirPath = baseFile.getPath() + File.separator;
		}
		dirPath = dirPath + SdkStorage.getInstance().getFileDirName(context);
		try {
			if (!trimToEmptyNull(dirPath)) {
				File targetFile = new File(dirPath);
				if (!isEmpty(targetFile) && !targetFile.exists()) {
					targetFile.mkdirs();
				}
			}
		} catch (Exception e) {
		}
		return dirPath;
	}
}
