/*
 * Reports the risk module's version as a fixed string, equal to IRiskFlavor.SDK_VERSION.
 */
package com.xm.thirdsdk.arisk;

public class RiskModuleManager {


    public static String getSDKVersion(){
        return "1.2.5";
    }
}
