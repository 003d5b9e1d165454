/*
 * Stand-in for the GDT (Tencent ads) SDK, com.qq.e: called members only; it loads plain ads
 * (standin.ads.AdContent) and calls the listeners the code set.
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.ads.AdContent;

public class NativeUnifiedAD {
    private final Context context;
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setBrowserType(BrowserType type) {
    }

    /** Loads count plain one-image ads (at least one). */
    public void loadData(int count) {
        AdContent.later(() -> {
            if (!AdContent.hasAd(posId)) {
                listener.onNoAD(new AdError(5004, "no ad"));
                return;
            }
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                ads.add(new NativeUnifiedADData(posId, i));
            }
            listener.onADLoaded(ads);
        });
    }
}
