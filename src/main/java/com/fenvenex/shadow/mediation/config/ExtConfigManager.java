/*
 * Fetches and keeps an ext string that AdPollingManager sends with its polling request, and
 * persists it in settings so the last value survives restarts. fetchExt posts a request carrying
 * location and source parameters. It calls the callback's onComplete on every outcome, including
 * an invalid URL, a failed request or an unparseable reply, so callers can chain their next step
 * on it. The singleton is created lazily through its holder class.
 */
package com.fenvenex.shadow.mediation.config;

import com.solmevik.network.core.RetryPolicy;
import com.solmevik.network.request.NetworkRequest;
import com.fenvenex.shadow.base.AdConfig;
import com.fenvenex.shadow.base.ApiResponse;
import com.fenvenex.shadow.base.SdkDelegate;

import java.util.Map;

import org.json.JSONObject;

/**
 * 广告轮询配置Ext管理器。
 */

public class ExtConfigManager {

    public interface ExtCallback {
        public void onComplete();
    }

    /**
     * Starts as the persisted value, or null when none was stored, and changes only on a
     * qualifying reply.
     */
    private String ext;

    private ExtConfigManager() {
        this.ext = SdkDelegate.getInstance().getStringSetting(SdkDelegate.getInstance().getContext(), "KEY_ADV_POLLING_EXT", null);
    }

    public void fetchExt(final ExtCallback callback) {
        // The URL comes from getAppName; an invalid one skips the request and completes at once.
        String url = SdkDelegate.getInstance().getAppName();
        if (!SdkDelegate.getInstance().isValidUrl(url)) {
            callback.onComplete();
            return;
        }

        NetworkRequest request = new NetworkRequest(1, url,
                new ApiResponse.Listener<String>() {
                    @Override
                    public void onSuccess(ApiResponse<String> response) {
                        try {
                            String resStr = response.body;
                            AdConfig adConfig = SdkDelegate.getInstance().getAdConfig();
                            String json = adConfig != null ? adConfig.decode(resStr) : resStr;
                            JSONObject jo = new JSONObject(json);

                            // Only a reply with code "1" whose data object has an ext key replaces
                            // and saves the value; any other reply keeps the current ext.
                            String code = jo.optString("code");
                            if ("1".equals(code)) {
                                JSONObject data = jo.optJSONObject("data");
                                if (data != null && data.has("ext")) {
                                    ext = data.optString("ext");
                                    SdkDelegate.getInstance().putStringSetting(SdkDelegate.getInstance().getContext(), "KEY_ADV_POLLING_EXT", ext);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Also reached after parse errors, because the catch above falls through.
                        callback.onComplete();
                    }

                    @Override
                    public void onError(ApiResponse<String> response) {
                        callback.onComplete();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Coordinates pass through formatCoordinate before encoding; the map starts from
                // the platform's headers and is encoded as a whole by AdConfig when one is set.
                String lat = SdkDelegate.getInstance().formatCoordinate(SdkDelegate.getInstance().getConfig().getLatitude());
                String lng = SdkDelegate.getInstance().formatCoordinate(SdkDelegate.getInstance().getConfig().getLongitude());
                String srcplat = SdkDelegate.getInstance().getConfig().getSrcPlat();
                String srcqid = SdkDelegate.getInstance().getConfig().getSrcQid();
                Map<String, String> headerMap = SdkDelegate.getInstance().getHeaders();
                headerMap.put("lat", SdkDelegate.getInstance().encodeParam(lat));
                headerMap.put("lng", SdkDelegate.getInstance().encodeParam(lng));
                headerMap.put("srcplat", SdkDelegate.getInstance().encodeParam(srcplat));
                headerMap.put("srcqid", SdkDelegate.getInstance().encodeParam(srcqid));
                headerMap.put("userflag", SdkDelegate.getInstance().encodeParam(SdkDelegate.getInstance().getCustomParams().userflag()));
                AdConfig adConfig = SdkDelegate.getInstance().getAdConfig();
                return adConfig != null ? adConfig.encode(headerMap) : headerMap;
            }
        };
        // Overrides only the timeout, giving it a value of 2000; the polling request waits on this
        // fetch's completion.
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getTimeout() {
                return 2000;
            }
        });
        SdkDelegate.getInstance().addRequest(request);
    }

    public String getExt() {
        return ext;
    }

    private static class Holder {
        private static ExtConfigManager INSTANCE = new ExtConfigManager();
    }

    public static ExtConfigManager getInstance() {
        return ExtConfigManager.Holder.INSTANCE;
    }


}
