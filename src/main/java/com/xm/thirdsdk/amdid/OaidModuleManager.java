/*
 * Reports the OAID module's version as a fixed string.
 */
package com.xm.thirdsdk.amdid;

/**
 * @Description: Oaid 模块管理类
 */
public class OaidModuleManager {

    public static String getSDKVersion(){
        return "1.0.25";
    }
}
