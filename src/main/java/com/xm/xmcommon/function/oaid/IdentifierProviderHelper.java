/*
 * Starts an asynchronous lookup of the device's advertising identifier by choosing a
 * vendor-specific provider from the device brand and running it on a new background thread.
 * Huawei, Honor or EMUI-like systems get HuaweiProvider, OPPO-family brands get OppoProvider, and
 * everything else gets DefaultProvider. If creating or calling the provider throws, the listener
 * receives null through IdentifierUtil.doCallback. Callers should not assume which thread the
 * callback arrives on.
 */
package com.xm.xmcommon.function.oaid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.xm.xmcommon.function.oaid.interfaces.IIdentifierObtainListener;
import com.xm.xmcommon.function.oaid.interfaces.IIdentifierProvider;
import com.xm.xmcommon.function.oaid.provider.DefaultProvider;
import com.xm.xmcommon.function.oaid.provider.HuaweiProvider;
import com.xm.xmcommon.function.oaid.provider.OppoProvider;
import com.xm.xmcommon.function.oaid.util.IdentifierUtil;

//oaid、aaid 获取处理

public class IdentifierProviderHelper {

    public static void init(final Context context, final IIdentifierObtainListener callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    // The application context is passed so a service binding made by a provider is
                    // not tied to an Activity's lifetime.
                    createManufacturerProvider().doGet(context.getApplicationContext(),callback);
                }catch (Throwable e){
                    IdentifierUtil.doCallback(callback, null);
                }
            }
        }).start();
    }

    /**
     * Brand checks ignore case; the EMUI property test runs only for brands not matched above, so
     * a Huawei-based system reporting another brand still gets HuaweiProvider.
     */
    private static IIdentifierProvider createManufacturerProvider(){
        String bd = Build.BRAND;
        if (TextUtils.isEmpty(bd)) {
            return new DefaultProvider();
        } else if (bd.equalsIgnoreCase("huawei") || bd.equalsIgnoreCase("honor") || bd.equalsIgnoreCase("华为")) {
            return new HuaweiProvider();
        } else if (bd.equalsIgnoreCase("oppo") || bd.equalsIgnoreCase("oneplus") || bd.equalsIgnoreCase("realme")) {
            return new OppoProvider();
        } else if(isEmui()){
            //其他emui
            return new HuaweiProvider();
        }
        return new DefaultProvider();
    }

    private static boolean isEmui(){
        String emuiVerStr = sysProperty("ro.build.version.emui");
        String platformVerStr = sysProperty("hw_sc.build.platform.version");
        return (!TextUtils.isEmpty(emuiVerStr) || !TextUtils.isEmpty(platformVerStr));
    }

    /**
     * Reads a system property by reflection on android.os.SystemProperties; any failure leaves "",
     * which isEmui treats as absent.
     */
    private static String sysProperty(String key){
        String value = "";
        try{
            value = (String) Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class)
                    .invoke(null, key);
        }catch (Throwable ignored){ }
        return value;
    }

}
