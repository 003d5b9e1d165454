package com.xyz.sdk.core.mediation.source;

import com.xyz.sdk.e.mediation.api.IMaterial;

/**
 * <pre>
 *     desc   : 开屏广告物料接口
 * </pre>
 */
public interface ISplashMaterial extends IMaterial {

}
