package com.xyz.sdk.ads;

import android.content.Context;

import com.xyz.sdk.e.biz.params.VatInfoProvider;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.mediation.MediationManager;
import com.xyz.sdk.e.mediation.interfaces.IMediationManager;

/**
 * <p> 整个广告SDK对外的接口类 </p>
 */
public class XYZAdSdk {

    /**
     * <p> 初始化 </p>
     *
     * @param context 上下文对象
     * @param config  {@link XYZAdConfig} 对象
     * @throws RuntimeException context 或 config 为空时
     */
    public static void init(Context context, XYZAdConfig config) {
        if (context == null) {
            throw new RuntimeException("Context is null, plz check.");
        }
        if (config == null) {
            throw new RuntimeException("XYZAdConfig is null, plz check.");
        }
        // Only context and config are checked for null; a null custom params object still reaches
        // the SdkConfig wrapper.
        MediationManager.init(context, new SdkConfig(context, config));
    }

    /**
     * <p> 预初始化 </p>
     *
     * @param context 上下文对象
     */
    public static void preInit(Context context) {
        if (context == null) {
            throw new RuntimeException("Context is null, plz check.");
        }
        // Takes only a context, so it can run before an XYZAdConfig exists.
        MediationManager.init0(context);
    }


    /**
     * 获取广告管理实体
     *
     * @return 广告管理 {@link  IMediationManager}
     */
    public static IMediationManager getAdManager() {
        return MediationManager.getInstance();
    }

    /**
     * <p> 更新 VTA 信息 </p>
     *
     * @param qid Qid
     * @param source 来源
     */
    public static void onVTAInfoUpdate(String qid, String source) {
        // CM.use is expected to throw if VatInfoProvider has not been registered, which happens
        // during component registration, so call this only after init.
        VatInfoProvider vatInfoProvider = CM.use(VatInfoProvider.class);
        vatInfoProvider.updateSource(qid, source);
    }
}
