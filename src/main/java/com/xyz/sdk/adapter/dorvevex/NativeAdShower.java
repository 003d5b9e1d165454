package com.xyz.sdk.adapter.dorvevex;

import android.app.Activity;
import android.view.ViewGroup;

import com.xyz.sdk.e.mediation.api.IMaterialInfo;
import com.xyz.sdk.e.mediation.api.SplashLoader;
import com.xyz.sdk.e.mediation.api.SplashViewListener;
import com.xyz.sdk.core.mediation.source.RequestContext;

/**
 * 合赞原生广告显示器
 */
public class NativeAdShower implements SplashLoader {
    /**
     * Loads one splash ad and attaches it to decorView through the listener. A null listener makes
     * every outcome a silent no-op.
     */
    @Override
    public void loadSplash(Activity activity, RequestContext request, final ViewGroup decorView, final SplashViewListener listener) {
        com.dorvevex.sdk.b_2.a(activity.getApplicationContext()).a().a(new com.dorvevex.sdk.c_2.a_2()
                .a(1)
                .a(request.sourceName)
                .h(request.downloadUrl)
                .g(request.platform)
                .e(request.posId)
                .d(request.scene)
                .c(request.traceId)
                .c(request.width)
                .b(request.height)
                .b(request.bidder)
                .f(request.sdkVersion)
                .a(), new com.dorvevex.sdk.l.d_2() {
            @Override
            public void a(com.dorvevex.sdk.n splashAd) {
                if (listener != null) {
                    // Converts first so the material carries its IMaterialInfo before it is
                    // attached.
                    IMaterialInfo info = NativeInfoConverter.convert(splashAd);
                    NativeAdMaterial m = new NativeAdMaterial(splashAd, info);
                    listener.attachView(decorView, m);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onViewError(code, message);
                }
            }

            @Override
            public void onTimeout() {
                if (listener != null) {
                    // Timeouts are reported as view error -3 with the message "timeout".
                    listener.onViewError(-3, "timeout");
                }
            }
        });
    }

    /**
     * Does nothing; a request already started still delivers its callbacks.
     */
    @Override
    public void cancel() {

    }
}
