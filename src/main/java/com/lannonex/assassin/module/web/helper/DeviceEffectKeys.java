/*
 * String keys naming two device effects, a vibration and a screen flash.
 */
package com.lannonex.assassin.module.web.helper;

public interface DeviceEffectKeys {

    /**
     * 手机震动
     */
    String VIBRATE = "vibrate";

    /**
     * 屏幕闪光
     */
    String SCREEN_FLASH = "screenFlash";
}
