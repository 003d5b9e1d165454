/*
 * Drives the Meizu push SDK through the IThirdPushManager contract. init reads the app id and key
 * from manifest meta-data into fields. register, unRegister and both switch methods pass those
 * fields to PushManager, returning early when the context is empty or Utils.trimToEmpty flags
 * either value. isSupportDevice checks the brand and the Flyme major version from Build.DISPLAY,
 * and getToken returns the SDK push id.
 */
package com.my.sdk.stpush.support.control.mz;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.support.control.IThirdPushManager;
import com.my.sdk.stpush.support.utils.ManifestUtils;
import com.my.sdk.stpush.business.statistics.log.StringUtils2;
import com.my.sdk.stpush.support.utils.Utils;

/**
 * 描述    :魅族推送平台
 */

public class MZPushManager implements IThirdPushManager {
    private String pushAppId;
    private String pushAppKey;
    @Override
    public void init(Context context) {
        if(Utils.isEmpty(context)){
            return;
        }
        pushAppId = ManifestUtils.getMetaData(context,"MZ_PUSH_APP_ID");
        pushAppKey= ManifestUtils.getMetaData(context,"MZ_PUSH_APP_KEY");
        // Removes the MZ_ marker from each value, so meta-data MZ_123456 becomes 123456.
        pushAppId= StringUtils2.replace(pushAppId,"MZ_","");
        pushAppKey= StringUtils2.replace(pushAppKey,"MZ_","");
        LogUtils.e("STLOG_THIRD_PUSH_MZ "+"pai>>" + pushAppId +"pak>>"+pushAppKey);

    }

    @Override
    public boolean isSupportDevice(Context context) {
        try {
            if (!MzSystemUtils.isBrandMeizu(context)) {
                return false;
            }

            String str = Build.DISPLAY;
            if (TextUtils.isEmpty(str)) {
                // A Meizu device with no display string is treated as supported.
                return true;
            }
            if (str.startsWith("Flyme OS") || str.startsWith("Flyme")) {
                try {
                    str = str.replaceAll("Flyme OS", "").replaceAll("Flyme", "").trim();
                    String[] splits = str.split("\\.");
                    return Integer.valueOf(splits[0]) >= 5;
                } catch (Throwable throwable) {
                    return true;
                }
            }
            // Meizu builds whose display does not start with Flyme are accepted without a version
            // check.
            return true;
        }catch (Throwable ignore){
            return false;
        }
    }

    @Override
    public void register(Context context) {
        if(Utils.isEmpty(context)|| Utils.trimToEmpty(pushAppId)||Utils.trimToEmpty(pushAppKey)){
            return;
        }
        PushManager.register(context,pushAppId,pushAppKey);
    }

    @Override
    public void unRegister(Context context) {
        if(Utils.isEmpty(context)|| Utils.trimToEmpty(pushAppId)||Utils.trimToEmpty(pushAppKey)){
            return;
        }
        PushManager.unRegister(context,pushAppId,pushAppKey);
    }

    @Override
    public void turnOnPush(Context context) {

        if(Utils.isEmpty(context)|| Utils.trimToEmpty(pushAppId)||Utils.trimToEmpty(pushAppKey)){
            return;
        }
        // switchPush is given the current push id, fetched from the SDK on each call rather than
        // kept in a field.
        String pushId = PushManager.getPushId(context);
        PushManager.switchPush(context,pushAppId,pushAppKey,pushId,true);
    }

    @Override
    public void turnOffPush(Context context) {
        if(Utils.isEmpty(context)|| Utils.trimToEmpty(pushAppId)||Utils.trimToEmpty(pushAppKey)){
            return;
        }
        String pushId = PushManager.getPushId(context);
        PushManager.switchPush(context,pushAppId,pushAppKey,pushId,false);
    }

    @Override
    public String getToken(Context context) {
        if(Utils.isEmpty(context)){
            return null;
        }
        return PushManager.getPushId(context);
    }

    @Override
    public void setSilentTime(Context context,int firstHour, int hours) {

    }


}
