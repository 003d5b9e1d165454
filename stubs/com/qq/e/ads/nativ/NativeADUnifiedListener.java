/*
 * Stand-in for the GDT (Tencent ads) SDK, com.qq.e: called members only; it loads plain ads
 * (standin.ads.AdContent) and calls the listeners the code set.
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> ads);

    void onNoAD(AdError error);
}
