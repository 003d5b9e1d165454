/*
 * Singleton entry point for the push SDK. Each tag and alias call checks its arguments, enforces a
 * minimum interval measured with SystemClock.elapsedRealtime, and hands a bundle built by
 * ActionBundles to CommonUtils.updateConfigService. init and registerPushIntentService first wait
 * for a PushControl from StPushControlRegister. On success or error, the listener unregisters
 * itself and continues, and a null control switches nothing off. The receiver service name stored
 * during registration is shared state that enablePushLog later sends with the initialize bundle.
 * Tag and alias calls return 0 once the request is sent and a nonzero code when a check fails.
 */
package com.my.sdk.stpush;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.stpush.business.statistics.log.StringUtils2;
import com.my.sdk.stpush.business.engine.PushInitializer;
import com.my.sdk.stpush.business.statistics.log.DeviceUtils;
import com.my.sdk.stpush.business.notice.NotificationBuilders;
import com.my.sdk.stpush.common.bean.PushControl;
import com.my.sdk.stpush.common.inner.ActionBundles;
import com.my.sdk.stpush.common.util.ShareInstallChecker;
import com.my.sdk.stpush.global.StJobWorker;
import com.my.sdk.stpush.global.StPushControlRegister;
import com.my.sdk.stpush.open.IPushManager;
import com.my.sdk.stpush.open.STIntentService;
import com.my.sdk.stpush.open.Tag;
import com.my.sdk.stpush.open.message.BaseMessage;
import com.my.sdk.stpush.support.GtPushManager;
import com.my.sdk.stpush.support.utils.Utils;

/*************************
 * 功能描述：推送管理类
 * 使用方法：通过getInstance()获取实例后使用
 *************************/
public class STPushManager implements IPushManager
{
    /*查询类操作的最小调用间隔(毫秒)*/
    private static final long DURING = 5000;

    /**
     * Minimum gap in milliseconds between two setTag calls, and separately between two deleteTag
     * calls. Queries and alias calls use the 5000 ms DURING instead.
     */
    private static final long DURING_TAG = 1000;
    /**
     * Time of the last accepted call of each kind, in elapsedRealtime milliseconds. These start at
     * 0, so the first call passes once the device has been up longer than the interval. They are
     * set only after every check passes, so a rejected call does not restart the wait.
     */
    private long lastSetTagTime;
    private long lastDeleteTagTime;
    private long lastQueryTagTime;
    /**
     * Shared by bindAlias and unBindAlias. A bind at 20000 ms blocks an unbind at 23000 ms,
     * because 3000 < 5000.
     */
    private long lastOperateAliasTime;
    private long lastQueryAliasTime;
    /**
     * Created lazily by getInstance behind a double-checked lock on the class.
     */
    private static STPushManager instance;

    /**
     * 透传消息接收服务的类名
     */
    private String pushIntentServiceName;

    private STPushManager(){

    }

    /**
     * 获取实例
     * @return 实例
     */
    public static STPushManager getInstance(){
        if (instance == null) {
            synchronized (STPushManager.class) {
                if (instance == null) {
                    instance = new STPushManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(final Context context) {
        if (CommonUtils.isEmpty(context)) return;

        // Each callback unregisters this listener before initialising. onError passes a null
        // control, so neither the ST nor the Gt initialisation is switched off.
        StPushControlRegister.getInstance().registerControlListener(context.getApplicationContext(), new StPushControlRegister.OnPushControlListener() {
            @Override
            public void onSuccess(PushControl pushControl) {
                StPushControlRegister.getInstance().unRegisterPushConfigListener(this);
                STPushManager.this._init(context,pushControl);
                STPushManager.this._initGt(context,pushControl);
            }

            @Override
            public void onError() {
                StPushControlRegister.getInstance().unRegisterPushConfigListener(this);
                STPushManager.this._init(context,null);
                STPushManager.this._initGt(context,null);
            }
        });
    }

    /**
     * Skipped only when a control was received and it asks to close the Gt initialisation.
     */
    private void _initGt(Context context,PushControl pushControl){

        if (!CommonUtils.isEmpty(pushControl) && pushControl.isCloseGtInit()){
            return;
        }

        GtPushManager.getInstance().initialize(context);
    }

    private void _init(Context context,PushControl pushControl) {

        if (!CommonUtils.isEmpty(pushControl) && pushControl.isCloseStInit()){
            return;
        }

        // PushInitializer and the timer job start only in the main process. enablePushLog below
        // still runs in every process that reaches this point.
        if (!CommonUtils.isEmpty(context) && com.my.sdk.stpush.common.util.CommonUtils.isMainProcess(context)) {
            PushInitializer.getInstance().init(context, StPushConfig.getInstance().isEnableMac());
            try {
                // Any failure while checking or starting the timer work is swallowed, so it cannot
                // stop the log setup that follows.
                if (DeviceUtils.isTimerEnabled()) {
                    StJobWorker.startTimerWork();
                }
            }catch (Throwable e){}
        }
        this.enablePushLog(context, StPushConfig.getInstance().getPushLogEnable());
    }
    /**
     * 开启推送日志上报
     *
     * @param context 必需参数
     */
    private void enablePushLog(Context context, boolean enable) {
        try {
            // Stops early when isMetaDataMissing reports true for the application context. Every
            // error in this method is ignored.
            if (com.my.sdk.stpush.common.util.CommonUtils.isMetaDataMissing(context.getApplicationContext())) return;
            NotificationBuilders.createBuilder(context, (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE), true);
            // pushIntentServiceName holds whatever registration has stored by now. It is null if
            // no resolvable service has been registered yet, because init and registration each
            // wait for their own control callback.
            com.my.sdk.stpush.common.util.CommonUtils.updateConfigService(context, ActionBundles.initialize(pushIntentServiceName, enable));
        } catch (Throwable ignored) {
        }
    }

    @Override
    public <T extends STIntentService> void registerPushIntentService(final Context context, final Class<T> messageReceiverService) {
        // Both the context and the service class must pass the emptiness check, otherwise the call
        // does nothing.
        if (!CommonUtils.isEmpty(context) && !CommonUtils.isEmpty(messageReceiverService)){

            StPushControlRegister.getInstance().registerControlListener(context.getApplicationContext(), new StPushControlRegister.OnPushControlListener() {
                @Override
                public void onSuccess(PushControl pushControl) {
                    StPushControlRegister.getInstance().unRegisterPushConfigListener(this);
                    STPushManager.this._registerPushIntentService(context, messageReceiverService, pushControl);
                }

                @Override
                public void onError() {
                    StPushControlRegister.getInstance().unRegisterPushConfigListener(this);
                    STPushManager.this._registerPushIntentService(context, messageReceiverService, null);
                }
            });
        }
    }

    /**
     * 注册透传消息接收器
     *
     * @param messageReceiverService 消息接收器，需要继承{@link STIntentService}
     **/
    private <T extends STIntentService>void _registerPushIntentService(Context context, Class<T> messageReceiverService,PushControl pushControl) {

        // Same switch as _init: when the control closes ST initialisation, no receiver is
        // registered.
        if (!CommonUtils.isEmpty(pushControl) && pushControl.isCloseStInit()){
            return;
        }

        try {

            // The class name is kept only if ShareInstallChecker resolves it. Otherwise the update
            // below still goes out with the name stored earlier, which may be null.
            if (ShareInstallChecker.isServiceNameResolvable(context, messageReceiverService.getName())) {
                pushIntentServiceName = messageReceiverService.getName();
            }
            // 注册透传消息的接收器
            com.my.sdk.stpush.common.util.CommonUtils.updateConfigService(context, ActionBundles.registerPushIntentService(context, pushIntentServiceName));
        }catch (Throwable e){

            // Failures are logged under the STLOG tag and not rethrown.
            Log.e("STLOG","ST_LOG STPushManager registerPushIntentService|"+e);

        }
    }

    @Override
    public int setTag(Context context, Tag... tags) {
        // Builds a serial number such as setTag_123456 from the current elapsed time.
        return setTag(context, getSn("setTag_"), tags);
    }

    @Override
    public int setTag(Context context, String sn, Tag... tags) {

        // The checks run in this order and the first failure decides the code: context, tag array,
        // sn, more than 30 tags, then the 1000 ms interval.
        if (CommonUtils.isEmpty(context)) {

            return 100003;

        }
        if (CommonUtils.isEmpty(tags)) {

            return 200002;

        }
        if (CommonUtils.trimToEmptyNull(sn)) {

            return 200002;

        }
        if (tags.length > 30) {

            return 200001;

        }

        long timeInfo = getCurrentTime();
        if (timeInfo - lastSetTagTime < DURING_TAG) {

            return 100005;

        }

        StringBuilder sb = new StringBuilder();
        // Entries that are empty or have a blank name are skipped. A name containing any character
        // of Tag.TAG_ILLEGAL rejects the whole call before anything is sent.
        for (int i = 0; i < tags.length; i++) {
            Tag t = tags[i];
            if (!CommonUtils.isEmpty(t) && !CommonUtils.trimToEmptyNull(t.getName())) {
                if (StringUtils2.containsAny(t.getName(), Tag.TAG_ILLEGAL)) {

                    return 200004;

                }
                sb.append(",").append(t.getName());

            }
        }
        // Every entry was skipped, so there is nothing to send.
        if (sb.length() <= 0) {

            return 200002;

        }
        // Each name was written with a leading comma, so dropping the text up to the first comma
        // leaves the list. For example, tags a and b give ",a,b" and then "a,b".
        String tg = StringUtils2.substringAfter(sb.toString(), ",");
        lastSetTagTime = timeInfo;
        com.my.sdk.stpush.common.util.CommonUtils.updateConfigService(context, ActionBundles.pushTagSet(tg, sn));
        return 0;
    }

    @Override
    public int deleteTag(Context context, Tag... tags) {
        return deleteTag(context, getSn("deleteTag_"), tags);
    }

    @Override
    public int deleteTag(Context context, String sn, Tag... tags) {
        // Uses the same checks and joining as setTag with its own timestamp, except that a blank
        // sn returns 200003 here.
        if (CommonUtils.isEmpty(context)) {
            return 100003;
        }
        if (CommonUtils.isEmpty(tags)) {
            return 200002;
        }
        if (CommonUtils.trimToEmptyNull(sn)) {
            return 200003;
        }
        if (tags.length > 30) {
            return 200001;
        }
        long timeInfo = getCurrentTime();
        if (timeInfo - lastDeleteTagTime < DURING_TAG) {
            return 100005;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tags.length; i++) {
            Tag t = tags[i];
            if (!CommonUtils.isEmpty(t) && !CommonUtils.trimToEmptyNull(t.getName())) {
                if (StringUtils2.containsAny(t.getName(), Tag.TAG_ILLEGAL)) {
                    return 200004;
                }
                sb.append(",").append(t.getName());
            }
        }
        if (sb.length() <= 0) {
            return 200002;
        }
        String tg = StringUtils2.substringAfter(sb.toString(), ",");
        lastDeleteTagTime = timeInfo;
        com.my.sdk.stpush.common.util.CommonUtils.updateConfigService(context, ActionBundles.pushTagDelete(tg, sn));

        return 0;
    }

    @Override
    public int queryTag(Context context) {
        return queryTag(context, getSn("queryTag_"));
    }

    @Override
    public int queryTag(Context context, String sn) {
        if (CommonUtils.isEmpty(context)) {
            return 100003;
        }
        if (CommonUtils.trimToEmptyNull(sn)) {
            return 200003;
        }
        // Tag queries use the 5000 ms interval on their own timestamp, independent of set and
        // delete.
        long timeInfo = getCurrentTime();
        if (timeInfo - lastQueryTagTime < DURING) {
            return 100005;
        }
        lastQueryTagTime = timeInfo;

        com.my.sdk.stpush.common.util.CommonUtils.updateConfigService(context, ActionBundles.pushTagQuery(sn));

        return 0;
    }

    @Override
    public int bindAlias(Context context, String alias) {
        return bindAlias(context, alias, getSn("bindAlias_"));
    }

    @Override
    public int bindAlias(Context context, String alias, String sn) {
        if (CommonUtils.isEmpty(context)) {
            return 100003;
        }
        if (CommonUtils.trimToEmptyNull(sn)) {
            return 300002;
        }
        // The alias is checked only for characters of Tag.TAG_ILLEGAL and then goes into the
        // bundle as given.
        if (StringUtils2.containsAny(alias, Tag.TAG_ILLEGAL)) {
            return 300001;
        }
        long timeInfo = getCurrentTime();
        if (timeInfo - lastOperateAliasTime < DURING) {
            return 100005;
        }
        lastOperateAliasTime = timeInfo;

        com.my.sdk.stpush.common.util.CommonUtils.updateConfigService(context, ActionBundles.pushAliasBind(alias, sn));

        return 0;
    }

    @Override
    public int unBindAlias(Context context) {
        return unBindAlias(context, getSn("unBindAlias_"));
    }

    @Override
    public int unBindAlias(Context context, String sn) {
        if (CommonUtils.isEmpty(context)) {
            return 100003;
        }
        if (CommonUtils.trimToEmptyNull(sn)) {
            return 300002;
        }
        long timeInfo = getCurrentTime();
        if (timeInfo - lastOperateAliasTime < DURING) {
            return 100005;
        }
        lastOperateAliasTime = timeInfo;

        // Unbinding sends an empty alias with the flag set to true.
        com.my.sdk.stpush.common.util.CommonUtils.updateConfigService(context, ActionBundles.pushAliasUnbind("", true, sn));

        return 0;
    }

    @Override
    public int queryAlias(Context context) {
        return queryAlias(context, getSn("queryAlias_"));
    }

    @Override
    public int queryAlias(Context context, String sn) {
        if (CommonUtils.isEmpty(context)) {
            return 100003;
        }
        if (CommonUtils.trimToEmptyNull(sn)) {
            return 300002;
        }
        long timeInfo = getCurrentTime();
        // Alias queries keep their own timestamp, so a recent bind or unbind does not block them.
        if (timeInfo - lastQueryAliasTime < DURING) {
            return 100005;
        }
        lastQueryAliasTime = timeInfo;

        com.my.sdk.stpush.common.util.CommonUtils.updateConfigService(context, ActionBundles.pushAliasQuery(true, sn));

        return 0;
    }

    /**
     * 透传消息上报(不带 msgInfo)
     */
    @Override
    public void reportPenetrateMsg(Context context, int type, String messageId) {
        // Report calls have no argument checks and no interval; the bundle is sent directly.
        com.my.sdk.stpush.common.util.CommonUtils.updateConfigService(context, ActionBundles.reportPenetrateMsg(type,messageId));
    }

    /**
     * 透传消息上报(带 msgInfo)
     */
    @Override
    public void reportPenetrateMsg(Context context, int type, BaseMessage msgInfo) {
        com.my.sdk.stpush.common.util.CommonUtils.updateConfigService(context, ActionBundles.reportPenetrateMessage(type,msgInfo));
    }

    /**
     * 是否需要直接唤起应用
     */
    @Override
    public void isNeedWakeUpApp(Context context, boolean needWake){
        // Forwarded directly like the reports, with no interval.
        com.my.sdk.stpush.common.util.CommonUtils.updateConfigService(context, ActionBundles.needWakeUpApp(needWake));
    }
    private String getSn(String action) {
        // elapsedRealtime has millisecond resolution, so two calls of the same action within one
        // millisecond get the same sn.
        return action + getCurrentTime();
    }

    private long getCurrentTime() {
        // elapsedRealtime counts from boot and does not follow wall-clock changes, so changing the
        // clock neither shortens nor lengthens the intervals.
        return SystemClock.elapsedRealtime();
    }

    @Override
    public String getVersion(Context context) {
        // Returns a fixed string and does not use the context.
        return "1.0.8";
    }

    /**
     * Deprecated with an empty body, so calling it changes nothing.
     */
    @Override
    @Deprecated
    public void turnOnPush(Context context) {
    }

    @Override
    @Deprecated
    public void turnOffPush(Context context) {
    }
}
