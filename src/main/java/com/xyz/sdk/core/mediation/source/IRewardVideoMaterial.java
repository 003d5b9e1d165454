package com.xyz.sdk.core.mediation.source;

import android.app.Activity;

import com.xyz.sdk.e.mediation.api.IMaterial;
import com.xyz.sdk.e.mediation.api.IRewardVideoListener;

/**
 * <pre>
 *     desc   : 激励视频广告素材接口
 * </pre>
 */
public interface IRewardVideoMaterial extends IMaterial {

    /**
     * 显示激励视频广告
     *
     * @param callback 交互监听器
     */
    boolean show(Activity activity, IRewardVideoListener callback);

}
