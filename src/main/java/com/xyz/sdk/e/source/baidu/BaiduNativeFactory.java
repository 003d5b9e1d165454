/*
 * Turns a native response into material info by delegating to BaiduNativeConverter, with no state
 * of its own.
 */
package com.xyz.sdk.e.source.baidu;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.xyz.sdk.e.mediation.api.IMaterialInfo;

public class BaiduNativeFactory {

    public static IMaterialInfo createNativeAdapter(NativeResponse nativeResponse) {
        return BaiduNativeConverter.convertNative(nativeResponse);
    }

}
