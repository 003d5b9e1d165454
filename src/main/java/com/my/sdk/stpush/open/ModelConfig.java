/*
 * Holds mutable static SDK settings shared by the whole process; verCode is read from StorageUtil
 * once, when this class is first initialized.
 */
package com.my.sdk.stpush.open;

import com.my.sdk.stpush.business.statistics.storage.StorageUtil;

public class ModelConfig {

    /**
     * Matches this class's own fully qualified name.
     */
    public static String FULL_CLASS_NAME = "com.my.sdk.stpush.open.ModelConfig";

    public static String PACKAGE_NAME = "com.my.sdk.stpush";

    /**
     * 版本号
     */
    public static int verCode = StorageUtil.getVersionCode();

    /**
     * 优先级
     */
    public static int priority = 1;

    /**
     * 是否是主进程
     */
    public static boolean isMain = false;

}
