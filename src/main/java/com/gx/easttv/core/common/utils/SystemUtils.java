package com.gx.easttv.core.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

import com.gx.easttv.core.common.utils.lang.StringUtils2;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 系统信息工具类
 *
 */
public class SystemUtils {

	private  static final String TAG = "v";

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfos;// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		if (cm != null) {
			networkInfos = cm.getAllNetworkInfo();
			if (networkInfos != null) {
				for (NetworkInfo networkInfo : networkInfos) {
					// Any connected network counts, not only the active one.
					if (networkInfo.isConnected()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo;
		if (cm != null) {
			networkInfo = cm.getActiveNetworkInfo();	//获取当前活动的网络连接信息
			// Only the active network's type is checked, so this is false when nothing is active.
			if (networkInfo != null
					&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return true;
			}
		}
		return false;
	}

	public static boolean isMobileConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo;
		if (cm != null) {
			networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null
					&& networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				return true;
			}
		}
		return false;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfos;
		if (cm != null) {
			networkInfos = cm.getAllNetworkInfo();
			if (networkInfos != null) {
				for (int i = 0; i < networkInfos.length; i++) {
					if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static boolean isGpsEnabled(Context context) {
		// LocationManager用于获取Android手机当前位置
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		// 判断GPS是否打开
		boolean gpsEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		if (gpsEnabled) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取当前运行设备的生产商<br>
	 * 该方法基于 Android 原生 API 实现
	 *
	 * @return 返回当前运行设备的生产商
	 */
	public static String getDeviceManufacturer() {
		return Build.MANUFACTURER;
	}
	    
    /**
     * 测试指定进程是否在前台或可见状态运行
     *
     * @param processName
     * @return
     */
    private static boolean isProcessRunning(String processName, Context mContext) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessList = activityManager
                .getRunningAppProcesses();

        if (runningAppProcessList != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessList) {
                if (appProcess.processName.equals(processName)
                        && (appProcess.importance == 200 || appProcess.importance == 100)) {
                    isRunning = true;
                }
            }
        }
        return isRunning;
    }

    /**
     * 测试App是否运行
     *
     * @param context
     * @return
     */
    public static boolean isAppRunning(Context context) {
        return SystemUtils.isProcessRunning(context.getPackageName(), context);
    }
    
    
    /**
	 * 生成两数之间的随机数
	 * @param bsize 数字小值
	 * @param belementMaxValue 数字大值
	 * @return String 类型
	 */
	public static String randomIntString(int bsize, int belementMaxValue){
		Random rd = new Random();
		// nextInt(max - min + 1) gives 0..max-min, then the offset maps it into min..max. For
		// example, min 5 and max 10 gives 0..5 + 5, which is 5..10. max must not be below min.
		int result = rd.nextInt(belementMaxValue - bsize + 1) + bsize;
        return String.valueOf(result);
      }
	
	 /**
    * 生成两数之间的随机数
    * @param bsize 数字小值
    * @param belementMaxValue 数字大值
    * @return int 类型
    */
	public static int randomInt(int bsize, int belementMaxValue) {
		Random rd = new Random();
		int result = rd.nextInt(belementMaxValue - bsize + 1) + bsize;
		return result;
	}

	@SuppressWarnings("rawtypes")
	public static boolean isIndexOutOfBounds(List list, int index) {
		
		// A null or empty list makes every index count as out of bounds.
		if(isCollectionEmpty(list))
			return true;
		
		return index >= list.size() || index < 0;
	}
	
	/**
	 * 判断字符串是否为 {@code null} 或全为空白字符
	 *
	 * @param input 待校验字符串
	 * @return {@code true}: null 或全空白字符<br> {@code false}: 不为 null 且不全空白字符
	 */
	public static boolean isStringEmpty(final String input) {
		// Trims first, so a whitespace-only string counts as empty.
		return StringUtils2.isEmpty(StringUtils2.trim(input));
	}

	public static boolean isStringNullOrEmpty(final String input) {
		final String realInput = StringUtils2.trim(input);
		// After trimming, the literal text "null" in any case also counts as empty.
		return StringUtils2.isEmpty(realInput) || StringUtils2.equalsIgnoreCase(realInput, "null");
	}

    /**
     * 格式化字符字节数(保留两位) 舍去多余位
     */
    public static String formatRoundDown(final String input){

        if(isStringEmpty(input)){
            return input;
        }

        // Non-numeric input throws NumberFormatException.
        BigDecimal mBigDecimal = new BigDecimal(input);
        // ROUND_DOWN truncates toward zero, for example "1.239" becomes "1.23" and "-1.239"
        // becomes "-1.23".
        mBigDecimal = mBigDecimal.setScale(2, BigDecimal.ROUND_DOWN);
        return String.valueOf(mBigDecimal);
    }
    
    public static String formatRoundDownPlain(final String input){

        if(isStringEmpty(input)){
            return input;
        }

        BigDecimal mBigDecimal = new BigDecimal(input);
        mBigDecimal = mBigDecimal.setScale(2, BigDecimal.ROUND_DOWN);
        return mBigDecimal.toString();
    }

    /**
     * 格式化字符字节数(保留两位) 多余位向上进位
     *
     * @return
     */
    public static String formatRoundUp(final String input){

        if(isStringEmpty(input)){
            return input;
        }

        BigDecimal mBigDecimal = new BigDecimal(input);
        // ROUND_UP rounds away from zero, for example "1.231" becomes "1.24".
        mBigDecimal = mBigDecimal.setScale(2, BigDecimal.ROUND_UP);
        return String.valueOf(mBigDecimal);
    }

    public static String formatRoundUpPlain(final String input){

        if(isStringEmpty(input)){
            return input;
        }

        BigDecimal mBigDecimal = new BigDecimal(input);
        mBigDecimal = mBigDecimal.setScale(2, BigDecimal.ROUND_UP);
        return mBigDecimal.toString();
    }

	/**
	 * 判断集合是否为空.
	 *
	 * @param <T> the generic type
	 * @param c the c
	 * @return {@code true}: null 或全空<br> {@code false}: 不为 null 且不全空
	 */
	public static <T> boolean isCollectionEmpty(final Collection<T> c) {
		return c == null || c.isEmpty();
	}

	/**
	 * 判断集合对象是否为空
	 *
	 * @param <K> the key type
	 * @param <V> the value type
	 * @param map 集合对象
	 * @return {@code true}: null 或全空<br> {@code false}: 不为 null 且不全空
	 */
	public static <K, V> boolean isMapEmpty(final Map<K, V> map) {
		return map == null || map.isEmpty();
	}

	/**
	 * 判断数组是否为空
	 *
	 * @param objArr 数组对象
	 * @return {@code true}: null 或全空<br> {@code false}: 不为 null 且不全空
	 */
	public static boolean isArrayEmpty(final Object[] objArr) {
		return objArr == null || objArr.length <= 0;
	}

	/**
	 * 判断数组是否为空
	 *
	 * @param intArr 数组对象
	 * @return {@code true}: null 或全空<br> {@code false}: 不为 null 且不全空
	 */
	public static boolean isIntArrayEmpty(final int[] intArr) {
		return intArr == null || intArr.length <= 0;
	}

	/**
	 * 判断字符序列是否为空
	 *
	 * @param s the s
	 * @return {@code true}: null 或全空<br> {@code false}: 不为 null 且不全空
	 */
	public static boolean isCharSequenceEmpty(final CharSequence s) {
		return s == null || s.length() <= 0;
	}

	/**
	 * 判断集合是否为非空
	 *
	 * @param <T>
	 *            the generic type
	 * @param c
	 *            the c
	 * @return {@code true}: 不为 null 且不为空<br>
	 *         {@code false}: null 或为空
	 */
	public static <T> boolean isCollectionNotEmpty(final Collection<T> c) {
		return c != null && !c.isEmpty();
	}

	/**
	 * 判断集合对象是否为非空
	 *
	 * @param map
	 *            集合对象
	 * @return {@code true}: 不为 null 且不为空<br>
	 *         {@code false}: null 或为空
	 */
	public static boolean isMapNotEmpty(final Map map) {
		return map != null && !map.isEmpty();
	}

	/**
	 * 判断数组是否为非空
	 *
	 * @param objArr
	 *            数组对象
	 * @return {@code true}: 不为 null 且不为空<br>
	 *         {@code false}: null 或为空
	 */
	public static boolean isArrayNotEmpty(final Object[] objArr) {
		return objArr != null && objArr.length > 0;
	}

	/**
	 * 判断数组是否为非空
	 *
	 * @param intArr
	 *            数组对象
	 * @return {@code true}: 不为 null 且不为空<br>
	 *         {@code false}: null 或为空
	 */
	public static boolean isIntArrayNotEmpty(final int[] intArr) {
		return intArr != null && intArr.length > 0;
	}

	/**
	 * 判断字符序列是否为非空
	 *
	 * @param s
	 *            字符序列
	 * @return {@code true}: 不为 null 且不为空<br>
	 *         {@code false}: null 或为空
	 */
	public static boolean isCharSequenceNotEmpty(final CharSequence s) {
		return s != null && s.length() > 0;
	}

    /**
     * 检验当前Application是否获取了特定权限(主要用于动态权限的检测)
     *
     * @param mContext       上下文{@link Context}，使用ApplicationContext即可
     * @param mBindPermission 权限名称，可参考{@link android.Manifest.permission}
     * @return <p>
     * 如果已获取，返回true；<br>
     * 如果不可用，返回false；<br>
     * </p>
     */
    public static boolean hasManifestPermission(final Context mContext, final String mBindPermission) {

        // A null context or an empty permission name reports the permission as not held.
        if (isNullObject(mContext)
                || StringUtils2.isEmpty(mBindPermission)) {
            return false;
        }

        boolean hasPermission = false;

        final int appVersion = mContext.getApplicationInfo().targetSdkVersion;
        // With targetSdk M or higher, the runtime grant is checked. Below that, PermissionChecker
        // also takes app-op state into account.
        if (appVersion >= Build.VERSION_CODES.M) {
            // If the targetSdkVersion >= Android M,we can use the method of ContextCompat.checkSelfPermission
            hasPermission = PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(mContext, mBindPermission);
        } else {
            // If the targetSdkVersion < Android M,we can use the method of PermissionChecker.checkSelfPermission

            hasPermission = (PermissionChecker.checkSelfPermission(mContext, mBindPermission)
                    == PermissionChecker.PERMISSION_GRANTED);
        }

        return hasPermission;
    }

    /**
     * 判断int值是否有效
     *
     * @param val 整数值
     * @return {@code true}: 有效(不为 0 且不为 -1)<br>
     *         {@code false}: 无效<br>
     */
	public static boolean isValidInt(final int val) {
		// 0 and -1 are both treated as unset values.
		return val != 0 && val != -1;
	}
    
	/**
	 * 判断对象是否为 null
	 * @param obj 对象
	 * @return 返回是否为空的boolean类型值
	 */
	public static boolean isNullObject(Object obj) {
		return obj == null;
	}
	
	/**
	 * 判断对象是否不 null
	 * @param obj 对象
	 * @return 返回是否为空的boolean类型值
	 */
	public static boolean isNotNullObject(Object obj) {
		return obj != null;
	}
}
