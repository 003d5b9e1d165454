/*
 * Measures screen and window areas in pixels. Instance methods, reached through a lazily created
 * singleton, fill a Size2 from the display size, the decor view's visible frame or the content
 * view's drawing rect. getStatusBarHeightDiff subtracts the visible frame height from the display
 * height. The static methods read the display size directly and look up the status bar height
 * through a reflected framework resource id, returning 0 when that lookup fails.
 */
package com.gx.easttv.core.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.gx.easttv.core.common.utils.log.LogUtils2;

import java.lang.reflect.Field;

public class ScreenUtils {

    private ScreenUtils() {

    }

    private static ScreenUtils INSTANCE;

    public static ScreenUtils getInstance() {
        if (INSTANCE == null) {
            synchronized (ScreenUtils.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (INSTANCE == null) {
                    INSTANCE = new ScreenUtils();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * Non-static inner class, so each instance is created through a ScreenUtils instance, as the
     * methods here do.
     */
    public class Size2 {
        public int width;
        public int height;
    }

    /**
     * 获取设备的屏幕宽高
     *
     * @param activity Activity
     * @return Size2 类型
     */
    public Size2 getScreenSize(Activity activity) {
        Size2 size2 = new Size2();
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point mPoint = new Point();
        display.getSize(mPoint);
        size2.width = mPoint.x;
        size2.height = mPoint.y;

        LogUtils2.debug("mHeight:" + size2.height);

        return size2;
    }

    /**
     * 获取屏幕可见区域尺寸大小（除去系统栏和软键盘）
     *
     * @param activity Activity
     * @return Size2 类型
     */
    public Size2 getVisibleFrameSize(Activity activity) {
        Size2 size2 = new Size2();
        Rect frame = new Rect();
        // The visible display frame leaves out areas covered by system bars or the soft keyboard,
        // so its height shrinks while the keyboard is shown.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        size2.width = frame.width();
        size2.height = frame.height();
        LogUtils2.debug("mHeight:" + size2.height);
        return size2;
    }

    /**
     * 获取内容区域的宽高
     *
     * @param activity Activity类型
     * @return Size2 类型
     */
    public Size2 getContentSize(Activity activity) {
        Size2 size2 = new Size2();
        Rect rect = new Rect();
        // getDrawingRect of the content view gives the area available to the activity's own
        // layout.
        activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(rect);
        size2.width = rect.width();
        size2.height = rect.height();
        LogUtils2.debug("mHeight:" + size2.height);

        return size2;
    }

    public int getStatusBarHeightDiff(Activity mActivity) {
        // A 1920-pixel display with a 1848-pixel visible frame yields 72; with the soft keyboard
        // open, the keyboard height is included too.
        int appStatusBarHeight = getScreenSize(mActivity).height - getVisibleFrameSize(mActivity).height;
        LogUtils2.debug("appStatusBarHeight>>" + appStatusBarHeight);
        return appStatusBarHeight;
    }


    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static Point getDisplaySize(Context context) {

        Point screenSize;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();

        screenSize = new Point();
        int currentapiVersion = Build.VERSION.SDK_INT;
        // API 13 is where Display.getSize first appeared; older releases use the deprecated width
        // and height getters.
        if (currentapiVersion >= 13) {
            display.getSize(screenSize);
        } else {
            screenSize.set(display.getWidth(), display.getHeight());
        }

        return screenSize;
    }

    public static int getStatusBarHeight(Context context) {

        int result = 0;

        try {

            // Reads the status_bar_height id from the framework's internal dimension class by
            // reflection; any failure, including a missing class or field, is caught and leaves
            // result at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");

            Object obj = c.newInstance();

            Field field = c.getField("status_bar_height");

            int x = Integer.parseInt(field.get(obj).toString());

            // The reflected value is a resource id; getDimensionPixelSize resolves it to pixels
            // for the current display density.
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            Log.e("getStatusBarHight()", "get status bar height fail");
            e.printStackTrace();
        }


        Log.i("onPreDraw", "statusBarHeight: " + result);

        return result;

    }


}
