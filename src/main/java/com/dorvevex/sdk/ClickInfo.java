/*
 * Captures the touch coordinates and the touched view's measured size for one press and release,
 * so an ad can report where it was clicked. recordTouch is fed MotionEvents, and the setters let
 * the same values be filled in directly.
 */
package com.dorvevex.sdk;

import android.view.MotionEvent;
import android.view.View;

/**
 * 记录点击按钮的相关信息。
 * **/
public class ClickInfo {
    /**
     * 按下时的 X 坐标
     */
    private int downX;

    /**
     * 按下时的 Y 坐标
     */
    private int downY;

    /**
     * 抬起时的 X 坐标
     */
    private int upX;

    /**
     * 抬起时的 Y 坐标
     */
    private int upY;

    /**
     * 按钮的宽度
     */
    private int width;

    /**
     * 按钮的高度
     */
    private int height;

    /**
     * Only ACTION_DOWN and ACTION_UP are stored; move and cancel events fall to default and change
     * nothing. After a cancelled gesture, the up values still hold the previous gesture's release.
     * Size is read at down time from the measured dimensions, so it is 0 for an unmeasured view.
     * Coordinates are view-relative and truncated, e.g. 12.8 becomes 12.
     */
    public void recordTouch(View view, MotionEvent event) {
        int act = event.getAction();
        switch (act) {
            case MotionEvent.ACTION_DOWN: {
                downX = (int) event.getX();
                downY = (int) event.getY();
                width = view.getMeasuredWidth();
                height = view.getMeasuredHeight();
                break;
            }
            case MotionEvent.ACTION_UP: {
                upX = (int) event.getX();
                upY = (int) event.getY();
                break;
            }
            default:
                break;
        }
    }

    public int getDownY() {
        return downY;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getUpX() {
        return upX;
    }

    public int getUpY() {
        return upY;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setDownY(int downY) {
        this.downY = downY;
    }

    public int getHeight() {
        return height;
    }

    public void setUpX(int upX) {
        this.upX = upX;
    }

    public void setUpY(int upY) {
        this.upY = upY;
    }

    public int getWidth() {
        return width;
    }

    public int getDownX() {
        return downX;
    }

    public void setDownX(int downX) {
        this.downX = downX;
    }
}
