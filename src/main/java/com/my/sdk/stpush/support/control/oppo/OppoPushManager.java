/*
 * Connects the Heytap push SDK to the IThirdPushManager contract. init loads the app key and
 * secret from manifest meta-data. isSupportDevice also initialises HeytapPushManager before asking
 * whether push is supported. register hands the credentials to the SDK and forwards the resulting
 * register id to ThirdMsgManager. Turning push on and off maps to resumePush and pausePush, and
 * setSilentTime converts a silent window into the SDK's allowed push-time window.
 */
package com.my.sdk.stpush.support.control.oppo;

import android.content.Context;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.support.ThirdMsgManager;
import com.my.sdk.stpush.support.control.IThirdPushManager;
import com.my.sdk.stpush.support.utils.ManifestUtils;
import com.my.sdk.stpush.business.statistics.log.StringUtils2;
import com.my.sdk.stpush.support.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述    :oppo推送平台
 */

public class OppoPushManager implements IThirdPushManager {
    private String pushAppKey;
    private String pushAppSecret;
    private static final String TAG = "STLOG__oppo";
    private Context ctx;

    @Override
    public void init(Context context) {
        LogUtils.e(TAG+"OppoPushManager init>>");
        if(Utils.isEmpty(context)){
            return;
        }
        pushAppKey = ManifestUtils.getMetaData(context,"OPPO_PUSH_APP_KEY");
        pushAppSecret = ManifestUtils.getMetaData(context,"OPPO_PUSH_APP_SECRET");
        // Strips the OPPO_ marker from each value, so meta-data OPPO_abc becomes abc.
        pushAppKey= StringUtils2.replace(pushAppKey,"OPPO_","");
        pushAppSecret= StringUtils2.replace(pushAppSecret,"OPPO_","");
        LogUtils.e(TAG+"init "+" pak>>" + pushAppKey +"pas>>"+pushAppSecret);
    }

    @Override
    public boolean isSupportDevice(Context context) {
        if(Utils.isEmpty(context)){
            return false;
        }
        LogUtils.e(TAG+"OppoPushManager isSupportDevice init ");
        try {
            // HeytapPushManager.init runs here with false as its second argument, so calling
            // isSupportDevice also initialises the SDK before isSupportPush is queried.
            HeytapPushManager.init(context,false);
            boolean isSupport = HeytapPushManager.isSupportPush();
            LogUtils.e(TAG+"OppoPushManager isSupportPush>>"+isSupport);
            return isSupport;
        }catch (Throwable throwable){
            LogUtils.e(TAG+"isSupportDevice Throwable "+throwable);
            return false;
        }
    }

    @Override
    public void register(final Context context) {
        LogUtils.e(TAG+"OppoPushManager register>>");
        if(Utils.isEmpty(context)|| Utils.trimToEmpty(pushAppKey)||Utils.trimToEmpty(pushAppSecret)){
            return;
        }
        ctx = context;
        LogUtils.e(TAG+"OppoPushManager register  enter>>");
        try {
            // Registration is asynchronous: the token reaches ThirdMsgManager only later, from the
            // onRegister callback.
            HeytapPushManager.register(context.getApplicationContext(), pushAppKey, pushAppSecret, new ICallBackResultService() {
                @Override
                public void onRegister(int i, String registerId) {
                    LogUtils.e(TAG+"OppoPushManager onRegister registerId>>"+registerId+" code>>"+i);
                    // Code 0 stores the id delivered with the callback; any other code falls back
                    // to the id the SDK already holds and stores it only if Utils.trimToEmptyNull
                    // does not flag it. Both paths pass 102 to setToken.
                    if (i == 0) {
                        ThirdMsgManager.getInstance().setToken(context, 102,registerId);
                    }else {
                        String registerID = HeytapPushManager.getRegisterID();
                        if(Utils.trimToEmptyNull(registerID)){
                            return;
                        }
                        ThirdMsgManager.getInstance().setToken(context, 102,registerID);
                    }
                }

                @Override
                public void onUnRegister(int i) {

                }

                @Override
                public void onGetPushStatus(int i, int i1) {

                }

                @Override
                public void onGetNotificationStatus(int i, int i1) {

                }

                @Override
                public void onSetPushTime(int i, String registerId) {

                }
            });
        }catch (Exception e){

        }
    }

    @Override
    public void unRegister(Context context) {
        try {
            HeytapPushManager.unRegister();
        }catch (Throwable e){

        }
    }

    @Override
    public void turnOnPush(Context context) {
        try {
            LogUtils.e(TAG+"turnOnPush ");
            // The Context argument is not used here; the switch is resumePush, matched by
            // pausePush in turnOffPush.
            HeytapPushManager.resumePush();
        }catch (Throwable throwable){
            LogUtils.e(TAG+"turnOnPush  throwable "+throwable);
        }
    }

    @Override
    public void turnOffPush(Context context) {
        try {
            HeytapPushManager.pausePush();
        }catch (Throwable e){

        }

    }

    @Override
    public String getToken(Context context) {
        try {
            LogUtils.e(TAG+"getToken ");
            // Returns the register id the SDK currently holds; an SDK error is logged and yields
            // null.
            return  HeytapPushManager.getRegisterID();
        }catch (Throwable throwable){
            LogUtils.e(TAG+"getToken throwable "+throwable);
        }
        return null;
    }


    /**
     * Example: firstHour 1 with hours 6 ends at 7, so pushes are allowed from 07:00 until 01:00
     * every day; hours 24 makes the start and end hours equal.
     */
    @Override
    public void setSilentTime(Context context, int firstHour, int hours) {
        // A zero-hour window means no silence, so push is resumed and no push time is set.
        if(hours == 0){
            turnOnPush(context);
            return;
        }
        // Wrapped past midnight: firstHour 22 with hours 5 gives 3, not 27.
        int endHour = (hours+firstHour) % 24;
        // Filled with days 0 through 6, so the window applies to all seven week days.
        List<Integer> weekDays = new ArrayList<>();
        for (int i = 0; i <7; i++) {
            weekDays.add(i);
        }
        // The allowed push time window runs from the end of the silent window to its start,
        // minutes fixed at 0.
        HeytapPushManager.setPushTime(weekDays,endHour,0,firstHour,0);
    }

}
