/*
 * String keys naming two web effects: vibration and screen flash.
 */
package com.lannonex.assassin.module.web.helper;

public interface WebEffectKeys {

    /**
     * 震动
     */
    String VIBRATE = "vibrate";
    /**
     * 屏幕闪烁
     */
    String SCREEN_FLASH = "screenFlash";
}
