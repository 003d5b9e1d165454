/*
 * Adapts the Huawei HMS agent to the IThirdPushManager contract for Huawei and Honor phones. init
 * hands the application to HMSAgent, and isSupportDevice checks the brand, an installed
 * com.huawei.hwid package and the EMUI API level. register only asks HMSAgent for a token.
 * turnOnPush and turnOffPush share turnPush, which toggles normal and notification messages
 * together. Each method catches Throwable, so HMS failures become log lines or default results
 * rather than exceptions.
 */
package com.my.sdk.stpush.support.control.hw;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.support.control.IThirdPushManager;
import com.my.sdk.stpush.support.utils.Utils;

import java.lang.reflect.Method;

/**
 * 描述    : 华为sdk
 */

public class HWPushManager implements IThirdPushManager {

    public static final String HW = "Huawei".toLowerCase();
    public static final String HONOR = "honor".toLowerCase();
    /**
     * Read once at class load; a null brand would make the lowercase calls in isSupportDevice
     * throw, which the catch turns into false.
     */
    private static final String brand = android.os.Build.BRAND;
    @Override
    public void init(Context context) {
        LogUtils.e("STLOG_THIRD_PUSH_HW init");
        if(Utils.isEmpty(context)){
            return;
        }
        try {
            // The cast assumes the application context is an Application; a ClassCastException or
            // any HMS error is caught and logged below.
            HMSAgent.init((Application) context.getApplicationContext());
			LogUtils.e("STLOG_THIRD_PUSH_HW init enter");
        }catch (Throwable throwable){
			LogUtils.e("STLOG_THIRD_PUSH_HW init throwable "+throwable);
        }
    }

    @Override
    public boolean isSupportDevice(Context context) {
        if(Utils.isEmpty(context)){
            return false;
        }
        try {
            //判断是hw或者honor手机
            if (TextUtils.equals(HW, brand.toLowerCase()) || TextUtils.equals(HONOR, brand.toLowerCase())) {
                PackageInfo info;
                // getPackageInfo throws when com.huawei.hwid is not installed, and the outer catch
                // then returns false.
                info = context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
                int emuiApiLeve = 0;
                try {
                    // SystemProperties is reached by reflection; if the lookup, invoke or integer
                    // parse fails, emuiApiLeve stays 0 and the device is rejected.
                    Class clazz = Class.forName("android.os.SystemProperties");
                    Method method = clazz.getDeclaredMethod("get",String.class);
                    emuiApiLeve = Integer.parseInt((String) method.invoke(clazz, "ro.build.hw_emui_api_level"));
                }catch (Throwable ignore){}
                // All three conditions must pass: for example versionCode 20401300 with EMUI level
                // 10 is accepted, while level 9 or a lower versionCode is not.
                if(null==info || info.versionCode < 20401300 || emuiApiLeve<=9){
                    return false;
                }
                return true;
            }
        }catch (Throwable ignore){ }
        return false;
    }

    @Override
    public void register(Context context) {
        LogUtils.e("STLOG_THIRD_PUSH_HW register");
        if(Utils.isEmpty(context)){
            return;
        }
        try {
            LogUtils.e("STLOG_THIRD_PUSH_HW register  getToken");
            // The return value is ignored; registration consists only of the token request made
            // inside getToken.
            getToken(context);
        }catch (Throwable throwable){
            LogUtils.e("STLOG_THIRD_PUSH_HW register  throwable "+throwable);
        }

    }

    @Override
    public void unRegister(Context context) {
        if(Utils.isEmpty(context)){
            return;
        }
        try {
            HMSAgent.destroy();
        }catch (Throwable ignore){
        }
    }

    @Override
    public void turnOnPush(Context context) {
        LogUtils.e("STLOG_THIRD_PUSH_HW turnOnPush");
        turnPush(context, true);
    }

    @Override
    public void turnOffPush(Context context) {
        turnPush(context, false);
    }
    @Override
    public String getToken(Context context) {
        LogUtils.e("STLOG_THIRD_PUSH_HW getToken");
        if(Utils.isEmpty(context)){
            return null;
        }
        try {
            LogUtils.e("STLOG_THIRD_PUSH_HW getToken enter");
            // The handler receives only a result code, which is logged; no token string reaches
            // this method, so it returns null on every path.
            HMSAgent.Push.getToken(new GetTokenHandler() {

                @Override
                public void onResult(int rst) {
                    LogUtils.e("STLOG_THIRD_PUSH_HW getToken onResult rst ="+rst);

                }
            });
        }catch (Throwable throwable){
            LogUtils.e("STLOG_THIRD_PUSH_HW getToken throwable "+throwable);
        }
        return null;
    }


    @Override
    public void setSilentTime(Context context,int firstHour, int hours) {
        if(Utils.isEmpty(context)){
            return;
        }

    }

    private void turnPush(Context context,boolean isEnable) {
        LogUtils.e("STLOG_THIRD_PUSH_HW "+"turnOnPush isEnable ="+isEnable);
        if(Utils.isEmpty(context)){
            return;
        }
        try {
            LogUtils.e("STLOG_THIRD_PUSH_HW "+"turnOnPush enter");
            // Both message kinds are switched with the same flag, each through its own handler
            // that keeps the flag for its log line.
            HMSAgent.Push.enableReceiveNormalMsg(isEnable, new HWEnableNormalMsgHandler(isEnable));
            HMSAgent.Push.enableReceiveNotifyMsg(isEnable,new HWEnableNotifyMsgHandler(isEnable));
        }catch (Throwable throwable){
            LogUtils.e("STLOG_THIRD_PUSH_HW "+"turnOnPush throwable "+throwable);
        }
    }				

}
