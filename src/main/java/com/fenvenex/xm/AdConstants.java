package com.fenvenex.xm;

/**
 * 广告常量
 */
public class AdConstants {

  /**
   * 当前SDK版本
   */
  public static final String SDK_VERSION = "3.0.4";

  /**
   * Kept as a string rather than a number, so it is compared or sent as text.
   */
  public static final String UNLIMITED_COUNT = "999999";

  public static final String DSP_CLICK_TIME_KEY = "key_dsp_click_time";

  public static final String DSP_CLICK_LIMIT_KEY = "key_dsp_click_limit";
  /**
   * 接口版本
   */
  public static final String API_VERSION = "1.0.1";
  /**
   * These are static but not final, so any code may reassign them.
   */
  public static int TYPE_INVALID = -1;
  public static int TYPE_ZERO = 0;
  public static int TYPE_ONE = 1;
  public static int TYPE_TWO = 2;
  public static int TYPE_THREE = 3;

  public static int TYPE_FOUR = 4;

}
