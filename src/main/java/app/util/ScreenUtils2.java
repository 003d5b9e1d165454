/*
 * Measures the screen, the Activity's visible window frame and its content view, and reads the
 * status bar height, with all sizes in pixels. Three instance methods fill a FrameSize, which as
 * an inner class needs an enclosing ScreenUtils2, obtained through the lazily created getInstance
 * singleton. getStatusBarHeight and getScreenSize are static and need only a Context.
 * getAppStatusBarHeight derives its value from two of the instance measurements.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

import app.util.log.AppLogger;

/**
 * 提供屏幕相关的工具类
 */
public class ScreenUtils2 {

    private static ScreenUtils2 screenUtils;

    private ScreenUtils2() {
    }

    /**
     * 单例
     */
    public static ScreenUtils2 getInstance() {
        // In this double-checked creation, the outer null test skips locking once the instance
        // exists, and the inner test stops a second instance when two threads pass the first test
        // together.
        if (screenUtils == null) {
            synchronized (ScreenUtils2.class) {
                if (screenUtils == null) {
                    screenUtils = new ScreenUtils2();
                }
            }
        }

        return screenUtils;
    }

    /**
     * 获取Activity可视部分的宽和高
     */
    public FrameSize getVisibleFrameSize(Activity activity) {

        FrameSize frameSize = new FrameSize();
        /** 获取当前界面可视部分 **/
        Rect r = new Rect();
        // The visible display frame excludes areas covered by system windows, such as the status
        // bar or an open soft keyboard.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        frameSize.width = r.width();
        frameSize.height = r.height();
        AppLogger.debug((Object) ("mHeight:" + frameSize.height));

        return frameSize;
    }

    /**
     * 获取屏幕的宽和高
     */
    public FrameSize getDisplaySize(Activity activity) {

        FrameSize frameSize = new FrameSize();

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        frameSize.width = point.x;
        frameSize.height = point.y;
        AppLogger.debug((Object) ("mHeight:" + frameSize.height));
        return frameSize;
    }

    /**
     * 获取content的宽和高
     */
    public FrameSize getContentSize(Activity activity) {

        FrameSize frameSize = new FrameSize();

        Rect rect = new Rect();
        Window window = activity.getWindow();
        View view = window.findViewById(android.R.id.content);
        // The size comes from the content view's current layout, so before the first layout pass
        // it is 0 by 0.
        view.getDrawingRect(rect);
        frameSize.width = rect.width();
        frameSize.height = rect.height();
        AppLogger.debug((Object) ("mHeight:" + frameSize.height));
        return frameSize;
    }

    /**
     * 获取系统的statusBar的高, 获取失败时返回0
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;

        try {

            // Reflection on the platform's internal dimen class reads the resource id held in
            // status_bar_height, which is then resolved to pixels; any failure along the way
            // leaves 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            Log.e("getStatusBarHight()", "get status bar height fail");
            e.printStackTrace();
        }

        Log.i("onPreDraw", "statusBarHeight: " + result);
        return result;
    }

    /**
     * 获取app的statusBar的高度（屏幕高度减去可视部分高度）
     */
    public int getAppStatusBarHeight(Activity activity) {

        // Everything outside the visible frame counts, so an open soft keyboard is added to the
        // status bar height.
        int statusHeight = getDisplaySize(activity).height - getVisibleFrameSize(activity).height;
        AppLogger.debug((Object) ("appStatusBarHeight>>" + statusHeight));
        return statusHeight;
    }

    /**
     * 获取当前设备的宽和高
     */
    public static Point getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point screenSize = new Point();
        // API 13 added Display.getSize; older devices use the deprecated getWidth and getHeight.
        if (Build.VERSION.SDK_INT >= 13) {
            display.getSize(screenSize);
        } else {
            screenSize.set(display.getWidth(), display.getHeight());
        }
        return screenSize;
    }

    /**
     * 屏幕尺寸
     */
    public class FrameSize {
        public int width;
        public int height;
    }

}
