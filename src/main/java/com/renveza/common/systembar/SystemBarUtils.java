/*
 * Reads system bar and screen dimensions from framework dimen resources and the default display,
 * and sets window fullscreen and system UI flags. Each bar-height getter looks up a framework
 * dimen by name and returns 0 when it is absent; the status bar, notch height and notch width
 * values are doubled when isFlymeOs4 matches. The real screen size comes from Display.getRealSize
 * and is cached per orientation in sRealSizeCache, which the height and width getters share.
 * isTallScreen stores its one-time aspect check in two volatile flags, while the window methods
 * only write flags and keep no state.
 */
package com.renveza.common.systembar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

import app.util.ActivityUtils;
import app.util.CommonUtils;

/**
 * This class provides methods to manage system bar and screen size
 * 页面相关工具函数集合，目前涉及到状态栏和尺寸的一些处理
 */
public class SystemBarUtils {

    /** 跟屏幕方向有关的两个index **/
    private static final int INDEX_PORTRAIT = 0, INDEX_LANDSCAPE = 1;
    /** 是否已经判断过是否为超大屏了，避免每次必判断 **/
    private static volatile boolean sLargeScreenChecked;
    /** 是否为超大屏 **/
    private static volatile boolean sLargeScreen;
    /** 分别存储横纵向宽高缓存，避免多次getRealSize **/
    private static volatile Point[] sRealSizeCache = new Point[2];

    /**
     * 检查是否是魅族flymeos4系统
     * @return
     */
    public static boolean isFlymeOs4() {
        //魅族os4 供应商切宿多样化，在代码里没法区分，目前只能通过这种方式区分出来
        if ("4.4.4".equals(Build.VERSION.RELEASE)) {
            // Only release 4.4.4 reaches this point. The incremental string is preferred, and the
            // display string is read only when incremental is null or empty, so a non-empty
            // incremental without the marker gives false whatever the display string holds.
            String incremental = Build.VERSION.INCREMENTAL;
            String display = Build.DISPLAY;

            //系统版本里携带FymeOS_4
            //incremental与display两种可能，部分供应商改系统有匹配不上的情况
            if (!TextUtils.isEmpty(incremental)) {
                return incremental.contains("Flyme_OS_4");
            } else {
                return display.contains("Flyme OS 4");
            }
        }
        return false;
    }

    /**
     * 计算出navigationBar的高度
     * @param context
     * @return
     */
    public static int getNavigationBarHeight(Context context) {
        //如果当前设备没有NavigationBar，则返回0高度
        if (Build.VERSION.SDK_INT >= 21) {
            // Below API 21 the method falls through to 0 without reading any resources.
            Resources resources = context.getResources();
            //获取NavigationBar的高度
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            // getIdentifier returns 0 for a missing dimen, and hasSoftNavigationBar can report no
            // soft keys even when the dimen exists; either case yields a height of 0.
            if (resourceId > 0 && hasSoftNavigationBar(context)) {
                return resources.getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    /**
     * Gives the same result as getNavigationBarHeight, to which it delegates.
     */
    public static int getNavBarHeight(Context context) {
        return getNavigationBarHeight(context);
    }

    public static int getNotchHeight(Context context) {
        int notchHeight = 0;
        // If the framework has no notch_height dimen the identifier is 0 and the height stays 0,
        // which the later doubling leaves at 0.
        int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            notchHeight = context.getResources().getDimensionPixelSize(resourceId);
        }

        //flyme OS 4.x对高度进行了兼容处理，需要x2
        if (isFlymeOs4()) {
            // Example: a resource value of 40 px becomes 80 px when isFlymeOs4 is true.
            notchHeight *= 2;
        }
        return notchHeight;
    }

    public static int getNotchWidth(Context context) {
        int notchWidth = 0;
        // Works the same way as getNotchHeight, using the notch_width dimen instead.
        int resourceId = context.getResources().getIdentifier("notch_width", "dimen", "android");
        if (resourceId > 0) {
            notchWidth = context.getResources().getDimensionPixelSize(resourceId);
        }

        //flyme OS 4.x对宽度进行了兼容处理，需要x2
        if (isFlymeOs4()) {
            notchWidth *= 2;
        }

        return notchWidth;
    }
    /**
     * 获取应用内屏幕的高度（去除全面屏手机的状态栏和虚拟键盘的高度）
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        // heightPixels is the current app display area, so it follows orientation; a null context
        // gives 0.
        return context != null ? context.getResources().getDisplayMetrics().heightPixels : 0;
    }

    /**
     * 获取物理屏幕高度，忽略虚拟按键的显示
     *
     * @param context
     * @return
     */
    public static int getRealScreenHeight(Context context) {
        // getRealSize is not used below API 17, so the app-area height is returned and nothing is
        // cached.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //在Android 4.2以下版本，或者无法通过getRealSize拿到真实的分辨率，只能计算当前的实际内容区域。
            return getScreenHeight(context);
        }

        // Both branches read the same configuration, so from here on a non-null context is
        // required; a null one throws NullPointerException.
        int orientation = context != null ? context.getResources().getConfiguration().orientation :
                context.getResources().getConfiguration().orientation;
        // Every orientation other than portrait, undefined included, maps to the landscape slot:
        // index 0 holds the portrait size and index 1 the landscape size.
        int index = orientation == Configuration.ORIENTATION_PORTRAIT ? INDEX_PORTRAIT : INDEX_LANDSCAPE;
        // The first call for an orientation queries the display and stores the Point. Later calls
        // return the stored value even if the display changes, and getRealScreenWidth reads the
        // same slots.
        if (sRealSizeCache[index] == null) {
            final WindowManager manager = context != null ? (WindowManager) context.getSystemService(Context.WINDOW_SERVICE) :
                    (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Without a window manager the app-area height is returned and the slot stays empty,
            // so the next call tries again.
            if (manager == null) {
                return getScreenHeight(context);
            } else {
                Display display = manager.getDefaultDisplay();
                Point size = new Point();
                display.getRealSize(size); // including nav bar
                sRealSizeCache[index] = size;
            }
        }
        // Example: on a 1080x2340 panel the portrait slot holds (1080, 2340) and this returns
        // 2340; the landscape slot would hold (2340, 1080).
        return sRealSizeCache[index].y;
    }

    /**
     * 获取物理屏幕宽度
     *
     * @param context
     * @return
     * @see #getRealScreenHeight
     */
    public static int getRealScreenWidth(Context context) {
        // Follows getRealScreenHeight step by step and fills the same cache, but returns the x
        // coordinate.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //在Android 4.2以下版本，或者无法通过getRealSize拿到真实的分辨率，只能计算当前的实际内容区域。
            return getScreenWidth(context);
        }

        int orientation = context != null ? context.getResources().getConfiguration().orientation :
                context.getResources().getConfiguration().orientation;
        int index = orientation == Configuration.ORIENTATION_PORTRAIT ? INDEX_PORTRAIT : INDEX_LANDSCAPE;
        if (sRealSizeCache[index] == null) {
            final WindowManager manager = context != null ? (WindowManager) context.getSystemService(Context.WINDOW_SERVICE) :
                    (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (manager == null) {
                return getScreenWidth(context);
            } else {
                Display display = manager.getDefaultDisplay();
                Point size = new Point();
                display.getRealSize(size); // including nav bar
                sRealSizeCache[index] = size;
            }
        }
        // Example: the portrait point (1080, 2340) gives 1080.
        return sRealSizeCache[index].x;
    }

    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        // widthPixels of the current display metrics; a null context gives 0.
        return context != null ? context.getResources().getDisplayMetrics().widthPixels : 0;
    }

    public static int getStatusBarHeight(Context context) {
        int heightPixels = 0;
        // Any exception, including one from a null context, is printed and the method returns the
        // value reached so far, which is 0 if the lookup did not finish.
        try {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

            if (resourceId > 0) {
                heightPixels = context.getResources().getDimensionPixelSize(resourceId);
            }

            if (isFlymeOs4()) {
                // Same doubling as the notch getters, e.g. 24 px becomes 48 px.
                heightPixels *= 2;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return heightPixels;
    }

    /**
     * 是否为超大屏 由于每次调这个方法都会是否全面屏，数值固定，所以只算第一次，后面直接返回第一次算出来的值
     * 横纵比>=1.97的认为是全面屏
     *
     * @param context 上下文
     * @return true 该设备屏幕长宽比大于或等于1.97
     */
    public static boolean isTallScreen(Context context) {
        // The check runs once per process. The flag is set before measuring, so below API 21 or
        // without a window manager the result stays false for all later calls. A null context
        // skips the check and returns the current value without marking it done.
        if (!sLargeScreenChecked && context != null) {
            sLargeScreenChecked = true;
            sLargeScreen = false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

                if (wm != null) {
                    Display display = wm.getDefaultDisplay();
                    Point point = new Point();

                    display.getRealSize(point);
                    float screenWidth, screenHeight;

                    // The shorter side is always taken as the width, so the ratio is the long side
                    // over the short side in either orientation.
                    if (point.x < point.y) {
                        screenWidth = point.x;
                        screenHeight = point.y;

                    } else {
                        screenWidth = point.y;
                        screenHeight = point.x;

                    }
                    // Example: 1080x2340 gives 2340/1080 ≈ 2.17, which counts as tall; 1080x1920
                    // gives about 1.78, which does not.
                    if (screenHeight / screenWidth >= 1.97f) {
                        sLargeScreen = true;

                    }
                }
            }

            return sLargeScreen;
        } else {
            return sLargeScreen;

        }
    }

    /**
     * 隐藏状态栏和导航栏（沉浸式粘性全屏）
     *
     * @param window
     */
    public static void setLightStatusBar(Window window) {
        // A null window returns without any change.
        if (CommonUtils.isNullObject(window)) {
            return;
        }

        // From API 12 to 18 a single flag value is written. From API 19 the hide and layout flags
        // are combined with sticky immersive mode, so a swipe shows the bars only briefly. At API
        // 11 and below nothing is set.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < 19) {
            View v = window.getDecorView();
            v.setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * 判断当前设备有无虚拟按键（现阶段判断无物理按键即认为有虚拟按键）
     * @param context
     * @return true 则是手机有NavigationBar
     */
    private static boolean hasSoftNavigationBar(Context context) {
        // Starts from the framework's config_showNavigationBar boolean, or false when that
        // resource is absent; the system property below can then override it.
        boolean hasNavigationBar = false;
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = resources.getBoolean(id);
        }
        try {
            // SystemProperties is reached by reflection, and get is static, so invoke ignores the
            // receiver it is passed. Any reflection failure is printed and the resource-based
            // result is kept.
            Class c = Class.forName("android.os.SystemProperties");
            Method method = c.getMethod("get", String.class);
            //返回值为1表示有物理按键（无虚拟按键），0表示无物理按键，其它值保持配置中的结果
            String value = (String) method.invoke(c, "qemu.hw.mainkeys");
            if ("1".equals(value)) {
                hasNavigationBar = false;
            } else if ("0".equals(value)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasNavigationBar;
    }

    /**
     * Set Immersive Status Bar
     *
     * @param window
     */
    public static void setImmersiveStatusBar(Window window) {
        // Uses the same null and API checks as setLightStatusBar. From API 19 only navigation is
        // hidden, with non-sticky immersive mode, so a swipe clears the flags until they are set
        // again.
        if (CommonUtils.isNullObject(window)) {
            return;
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < 19) {
            View v = window.getDecorView();
            v.setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //隐藏导航栏的沉浸式模式
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    /**
     * 全屏显示
     *
     * @param activity
     * @param is 是否全屏
     */
    public static void setFullScreen(Activity activity, boolean is) {
        // A null activity, or one that ActivityUtils reports as unavailable, is ignored before the
        // window is touched.
        if (null == activity) {
            return;
        }

        if (ActivityUtils.isActivityUnavailable(activity)) {
            return;
        }

        Window window = activity.getWindow();
        if (is) {
            // 设置当前Activity为全屏状态

            WindowManager.LayoutParams params = window.getAttributes();
            // FLAG_FULLSCREEN is OR-ed into the current attributes and written back with
            // setAttributes so the window applies it; FLAG_LAYOUT_NO_LIMITS then lets content
            // extend past the screen decor.
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        } else {
            // 退出Activity的全屏状态

            WindowManager.LayoutParams params = window.getAttributes();
            // Leaving fullscreen clears both flags the same way and keeps every other attribute
            // flag as it was.
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(params);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
}
