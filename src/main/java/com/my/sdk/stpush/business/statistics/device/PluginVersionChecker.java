/*
 * Decides whether the current plugin config in an assets folder is the newest one. Each XML file
 * there names a control class through control tags: the pn entry gives the package and the fcn
 * entry gives the class name. That class is loaded by reflection and its verCode, priority and
 * isMain fields are read into a VersionInfo. The current file's version is then compared with
 * every other file's. Any missing input, unreadable file or exception makes isLatestVersion return
 * true.
 */
package com.my.sdk.stpush.business.statistics.device;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Xml;

import com.my.sdk.stpush.business.statistics.log.ValidationUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;

import org.xmlpull.v1.XmlPullParser;

/**
 * 插件版本检测器
 */
public class PluginVersionChecker {

    /**
     * 控制标签名
     */
    private static final String CONTROL_TAG = "control";

    /**
     * 名称属性
     */
    private static final String NAME_ATTR = "name";

    /**
     * 代码属性
     */
    private static final String CODE_ATTR = "code";

    /**
     * 包名（属性值）
     */
    private static final String PN_NAME = "pn";

    /**
     * 控制类名（属性值）
     */
    private static final String FCN_NAME = "fcn";

    /**
     * 版本号（字段名）
     */
    private static final String VER_CODE_FIELD = "verCode";

    /**
     * 优先级（字段名）
     */
    private static final String PRIORITY_FIELD = "priority";

    /**
     * 是否是主通道包（字段名）
     */
    private static final String IS_MAIN_FIELD = "isMain";


    /**
     * 是否最新版本
     *
     * @param context
     * @param configPath assets中的配置目录
     * @param fileName   当前配置文件名
     * @return
     */
    public static boolean isLatestVersion(Context context, String configPath, String fileName) {
        // A null context or blank file name counts as latest. A blank configPath leads to the same
        // result, because listAssets then returns null.
        if (ValidationUtils.isNull(context)
                || ValidationUtils.isBlankOrNull(fileName)
                || ValidationUtils.isBlankOrNull(fileName)) {
            return true;
        }
        try {
            //获取assets文件列表
            String[] list = listAssets(context, configPath);
            // A missing or empty assets folder means there is nothing to compare against.
            if (ValidationUtils.isArrayEmpty(list)) {
                return true;
            }

            //比对版本号
            VersionInfo currentVersion = readControlFromAssets(context, configPath + File.separator + fileName);
            // If the current file cannot be resolved to a VersionInfo, it is treated as latest.
            if (ValidationUtils.isNull(currentVersion)) {
                return true;
            }

            for (int i = 0; i < list.length; i++) {
                // Skips the current file by name. Files that cannot be resolved give null and are
                // ignored.
                if (!list[i].equals(fileName)) {
                    VersionInfo v = readControlFromAssets(context, configPath + File.separator + list[i]);
                    if (v != null) {
                        // Another file with a higher verCode makes the current one not latest.
                        if (v.getMajorVersion() > currentVersion.getMajorVersion()) {
                            return false;
                        } else if (v.getMajorVersion() >= currentVersion.getMajorVersion()) {
                            // With equal verCode, a higher priority in another file makes the
                            // current one not latest.
                            if (v.getMinorVersion() > currentVersion.getMinorVersion()) {
                                return false;
                            } else if (v.getMinorVersion() >= currentVersion.getMinorVersion()) {
                                // With both numbers equal, the first tie found decides at once
                                // using the current isMain, and no later files are checked. For
                                // example, current 3/1 against another 3/1 returns current isMain,
                                // against 3/2 returns false, and against 2/9 keeps looping.
                                return currentVersion.isMain();
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            return true;
        }
        return true;
    }

    /**
     * 获取assets资源列表名称
     *
     * @param context
     * @param path
     * @return
     */
    private static String[] listAssets(Context context, String path) {
        if (!ValidationUtils.isNull(context) && !ValidationUtils.isBlankOrNull(path)) {
            try {
                String[] list = context.getAssets().list(path);
                return list;
            } catch (Throwable e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 读取Assets文件
     *
     * @param context
     * @param fileName assets中的文件路径
     * @return
     */
    private static VersionInfo readControlFromAssets(Context context, String fileName) {
        // Both values start empty, so a file without pn or fcn entries fails the blank checks
        // below and returns null.
        String packageName = "";
        String fullClassName = "";
        try {
            AssetManager assets = context.getAssets();
            InputStream inputStream = assets.open(fileName);
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(inputStream, "utf-8");
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Only start tags are examined; all other events just advance the parser.
                if (eventType != XmlPullParser.START_DOCUMENT
                        && eventType == XmlPullParser.START_TAG) {
                    String nodeName = xmlPullParser.getName();
                    if (CONTROL_TAG.equals(nodeName)) {
                        // Attributes are read with a null namespace. A later control tag with the
                        // same name overwrites an earlier value.
                        String name = xmlPullParser.getAttributeValue(null, NAME_ATTR);
                        String code = xmlPullParser.getAttributeValue(null, CODE_ATTR);
                        if (PN_NAME.equals(name)) {
                            packageName = code;
                        } else if (FCN_NAME.equals(name)) {
                            fullClassName = code;
                        }
                    }
                }
                eventType = xmlPullParser.next();
            }
            inputStream.close();
            // The class name must start with the package name, and both must be non-blank. For
            // example, pn "a.b" with fcn "a.b.C" passes, while fcn "x.C" gives null.
            if (fullClassName.startsWith(packageName)) {
                if (!ValidationUtils.isBlankOrNull(fullClassName) && !ValidationUtils.isBlankOrNull(packageName)) {
                    return loadVersionInfo(fullClassName);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * 通过控制类名读取版本信息
     *
     * @param className
     * @return
     */
    private static VersionInfo loadVersionInfo(String className) {
        if (ValidationUtils.isBlankOrNull(className)) {
            return null;
        }
        try {
            VersionInfo versionInfo = new VersionInfo();
            // Any failure in this block, such as a missing class, missing field, wrong field type
            // or no accessible no-argument constructor, is caught and gives null.
            Class<?> clazz = Class.forName(className);
            if (ValidationUtils.isNull(clazz)) {
                return null;
            }
            Object o = clazz.getDeclaredConstructor().newInstance();
            // The fields are read without setAccessible, so they must already be accessible from
            // this class, or getInt throws and the result is null.
            Field verField = clazz.getDeclaredField(VER_CODE_FIELD);
            Field priField = clazz.getDeclaredField(PRIORITY_FIELD);
            Field mainField = clazz.getDeclaredField(IS_MAIN_FIELD);
            versionInfo.setMajorVersion(verField.getInt(o));
            versionInfo.setMinorVersion(priField.getInt(o));
            versionInfo.setMain(mainField.getBoolean(o));
            return versionInfo;
        } catch (Exception e) {
            return null;
        }
    }

}
