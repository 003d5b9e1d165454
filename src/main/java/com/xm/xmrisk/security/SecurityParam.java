/*
 * Reads static device identifiers from Build fields, the os.version system property, and a
 * baseband property read by reflection from the hidden SystemProperties class. Each read wrapped
 * in try returns "" when it fails.
 */
package com.xm.xmrisk.security;

import android.os.Build;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 设备安全相关信息采集
 * 	基带版本号，内核版本号，设备名称，CPU ABI，主板，产品名
 */
public class SecurityParam {
	
	/**
	 * 获取基带版本号
	 */
	public static String  getBasebandVer(){
		String ver = "";
		try {
			Class<?> cl = Class.forName("android.os.SystemProperties");
			Constructor<?> constructor = cl.getDeclaredConstructor();
			constructor.setAccessible(true);
			Object invoker = constructor.newInstance();
			// SystemProperties.get(key, default) is static, so invoke ignores the instance built
			// above. The "" default is returned when the property is unset.
			Method m = cl.getMethod("get", new Class[] {String.class, String.class});
			m.setAccessible(true);
			ver = (String) m.invoke(invoker, new Object[] { "gsm.version.baseband", "" });
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ver;
	}
	
	/**
	 * 获取内核版本号
	 */
	public static String getKernelVer() {
		String kernelVersion = "";
		try {
            // Returns null, not "", if the property is unset.
            kernelVersion = System.getProperty("os.version");  
        } catch (Exception e) {  
            e.printStackTrace();
        }

        return kernelVersion;
	}

	/**
	 * 获取设备名称
	 */
	public static String getDevice() {
		return android.os.Build.DEVICE;
	}

	/** 
	 * 获取CPU ABI
	 */
	public static String getCpuAbi() {
		String cpuAbi = "";
		try {
			// On API 21 and above, the first SUPPORTED_ABIS entry is the most preferred ABI, and
			// an empty array leaves "".
			if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				if(Build.SUPPORTED_ABIS.length > 0) {
					cpuAbi = Build.SUPPORTED_ABIS[0];
				}
			} else {
				cpuAbi = android.os.Build.CPU_ABI;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cpuAbi;
	}

	/**
	 * 主板
	 * @return 主板
	 */
	public static String getBoard(){
		return android.os.Build.BOARD;
	}
	
	/**
	 * 产品名
	 */
	public static String getProduct() {
		return android.os.Build.PRODUCT;
	}

}
