package com.fenvenex.xm;

import android.view.MotionEvent;
import android.view.View;

/**
 * touch track helper
 */
public class TouchTracker {

  private int downX;
  private int downY;
  private int width;
  private int height;
  private int upX;
  private int upY;

  public TouchTracker() {

  }

  /**
   * Only down and up are recorded; move and cancel are ignored, so after a cancel the up point
   * keeps its previous value. Coordinates are truncated to whole pixels relative to the view.
   */
  public void recordTouch(View view, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downX = (int) event.getX();
        downY = (int) event.getY();
        width = view.getMeasuredWidth();
        height = view.getMeasuredHeight();
        break;
      case MotionEvent.ACTION_UP:
        upX = (int) event.getX();
        upY = (int) event.getY();
        break;
      default:
        break;
    }
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public int getDownY() {
    return downY;
  }

  public void setDownY(int downY) {
    this.downY = downY;
  }

  public int getDownX() {
    return downX;
  }

  public void setDownX(int downX) {
    this.downX = downX;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public int getUpX() {
    return upX;
  }

  public void setUpX(int upX) {
    this.upX = upX;
  }

  public int getUpY() {
    return upY;
  }

  public void setUpY(int upY) {
    this.upY = upY;
  }
}
