package com.my.sdk.stpush.open;

import android.content.Context;

import com.my.sdk.stpush.open.message.BaseMessage;

/**
 * Push SDK entry points; the int-returning calls report a PushReturnCode value.
 */
public interface IPushManager {

    /**
     * 初始化接口
     *
     * @param context
     */
    void init(Context context);

    /**
     * 获取版本
     *
     * @param context
     * @return
     */
    String getVersion(Context context);

    /**
     * 注册SDK push Service 必须在AndroidManifest.xml中完成注册
     *
     * @param context
     * @param cls
     * @param <T>
     */
    <T extends STIntentService> void registerPushIntentService(Context context, Class<T> cls);

    /**
     * 暂停push
     *
     * @param context
     */
    void turnOffPush(Context context);

    /**
     * 恢复push
     *
     * @param context
     */
    void turnOnPush(Context context);

    /**
     * 唤醒宿主设置
     *
     * @param context
     * @param isNeedWakeUpApp
     */
    void isNeedWakeUpApp(Context context, boolean isNeedWakeUpApp);

    /**
     * 设置别名
     *
     * @param context
     * @param alias
     * @param snId
     * @return
     */
    int bindAlias(Context context, String alias, String snId);

    /**
     * 设置别名
     *
     * @param context
     * @param alias
     * @return
     */
    int bindAlias(Context context, String alias);

    /**
     * 解绑别名
     *
     * @param context
     * @return
     */
    int unBindAlias(Context context, String alias);

    /**
     * 解绑别名
     *
     * @param context
     * @return
     */
    int unBindAlias(Context context);

    /**
     * 查询别名
     *
     * @param context
     * @return
     */
    int queryAlias(Context context);

    /**
     * 查询别名
     *
     * @param context
     * @param snId
     * @return
     */
    int queryAlias(Context context, String snId);

    /**
     * 设置Tag
     *
     * @param context
     * @param snId
     * @param tags
     * @return
     */
    int setTag(Context context, String snId, Tag... tags);

    /**
     * 设置tag
     *
     * @param context
     * @param tags
     * @return
     */
    int setTag(Context context, Tag... tags);

    /**
     * 删除tag
     *
     * @param context
     * @param tags
     * @return
     */
    int deleteTag(Context context, Tag... tags);

    /**
     * 删除Tag
     *
     * @param context
     * @param snId
     * @param tags
     * @return
     */
    int deleteTag(Context context, String snId, Tag... tags);

    /**
     * 查询Tags
     *
     * @param context
     * @return
     */
    int queryTag(Context context);

    /**
     * 查询tags
     *
     * @param context
     * @param snId
     * @return
     */
    int queryTag(Context context, String snId);

    /**
     * 上报透传消息
     *
     * @param context
     * @param penetrateStatics
     * @param message
     */
    void reportPenetrateMsg(Context context, @APenetrateMsgStatics int penetrateStatics, BaseMessage message);

    /**
     * 上报透传消息
     *
     * @param context
     * @param penetrateStatics
     * @param symbolId
     */
    void reportPenetrateMsg(Context context, @APenetrateMsgStatics int penetrateStatics, String symbolId);
}
