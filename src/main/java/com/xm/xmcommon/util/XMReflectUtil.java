/*
 * Checks by reflection whether a class, field or method exists, with the target given as a dotted
 * string. Each check returns false instead of throwing for empty input, malformed strings, classes
 * that cannot be found, or members that are absent. hasMethod turns a parameter list into Class
 * objects through mappingClass and falls back to Class.forName for names it does not map.
 */
package com.xm.xmcommon.util;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class XMReflectUtil {

    /**
     * 检测该类是否存在
     *
     * @param className
     * @return
     */
    public static boolean hasClass(String className) {
        try {
            if (TextUtils.isEmpty(className)) {
                return false;
            }
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 反射字段（Field）是否存在
     *
     * @param fullField
     * @return
     */
    public static boolean hasField(String fullField) {
        try {
            if (TextUtils.isEmpty(fullField)) {
                return false;
            }

            // Example: "android.os.Build.MODEL" splits at the last dot into class android.os.Build
            // and field MODEL. Input with no dot makes substring(0, -1) throw, which the outer
            // catch turns into false.
            int classSplit = fullField.lastIndexOf(".");
            String className = fullField.substring(0, classSplit);
            String field = fullField.substring(classSplit + 1);
            Class<?> clazz;
            try {
                clazz = Class.forName(className);
            } catch (ClassNotFoundException e) {
                return false;
            }
            try {
                // getField finds public fields, inherited ones included; the getDeclaredField
                // fallback also finds non-public fields declared on the class itself.
                clazz.getField(field);
                return true;
            } catch (NoSuchFieldException e) {
                try {
                    clazz.getDeclaredField(field);
                    return true;
                } catch (NoSuchFieldException e1) {
                    return false;
                }
            }
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 检测该方法是否存在
     *
     * @param methodLabel
     * @return
     */
    public static boolean hasMethod(String methodLabel) {
        try {
            if (TextUtils.isEmpty(methodLabel)) {
                return false;
            }
            methodLabel = methodLabel.trim();
            if (TextUtils.isEmpty(methodLabel)) {
                return false;
            }

            // Example: "java.lang.String.substring(I,I)" gives class java.lang.String and method
            // substring, and the trailing ")" is stripped, leaving "I,I". Input without "(" makes
            // mediSplit[1] throw, so the result is false.
            String[] mediSplit = methodLabel.split("\\(");
            int classSplit = mediSplit[0].lastIndexOf(".");
            String className = mediSplit[0].substring(0, classSplit);
            String methodName = mediSplit[0].substring(classSplit + 1);
            String params = mediSplit[1];

            params = params.substring(0, params.length() - 1);

            // "()" leaves an empty parameter string and means a method with no arguments.
            Class[] paramsClass = new Class[0];
            if (params.length() != 0) {
                // Names are split on bare commas without trimming, so "I, I" gives " I", which
                // neither the mapping nor Class.forName resolves, and the result is false.
                String[] split = params.split(",");
                paramsClass = new Class[split.length];
                for (int i = 0; i < split.length; i++) {
                    //  使用精确的Class.forName(ClassName)会遇到一些基础类型匹配不到
                    Class cls;
                    String clsName = split[i];
                    cls = mappingClass(clsName);
                    if (cls == null) {
                        try {
                            cls = Class.forName(clsName);
                        } catch (ClassNotFoundException e) {
                            return false;
                        }
                    }

                    paramsClass[i] = cls;
                }
            }

            Class<?> clazz;
            try {
                clazz = Class.forName(className);
            } catch (ClassNotFoundException e) {
                return false;
            }
            Method method;
            try {
                // getMethod matches public methods, inherited ones included; getDeclaredMethod
                // then matches methods of any access declared on the class itself.
                method = clazz.getMethod(methodName, paramsClass);
                if (method != null) {
                    return true;
                }
            } catch (NoSuchMethodException e) {
                try {
                    method = clazz.getDeclaredMethod(methodName, paramsClass);
                    if (method != null) {
                        return true;
                    }
                } catch (NoSuchMethodException e1) {
                    return false;
                }
            }
        } catch (Throwable e) {
            return false;
        }
        return false;
    }

    /**
     * Maps descriptor letters such as "I", "J" and "Z" to primitive classes, the same letters with
     * a "[" prefix to primitive arrays, and a few java.lang names, also in a "[" prefixed form, to
     * their classes and arrays. Any other name, including letters not listed here, returns null.
     */
    private static Class mappingClass(String cls) {
        if (TextUtils.isEmpty(cls)) {
            return null;
        }

        switch (cls) {
            case "[I":
                return int[].class;
            case "I":
                return int.class;
            case "[java.lang.String":
                return String[].class;
            case "java.lang.String":
                return String.class;
            case "[J":
                return long[].class;
            case "J":
                return long.class;
            case "[B":
                return byte[].class;
            case "B":
                return byte.class;
            case "[Z":
                return boolean[].class;
            case "Z":
                return boolean.class;
            case "[D":
                return double[].class;
            case "D":
                return double.class;
            case "java.lang.Object":
                return Object.class;
            case "[java.lang.Object":
                return Object[].class;
            case "java.lang.Class":
                return Class.class;
            case "[java.lang.Class":
                return Class[].class;
            case "[F":
                return float[].class;
            case "F":
                return float.class;
            default:
                return null;
        }
    }
}
