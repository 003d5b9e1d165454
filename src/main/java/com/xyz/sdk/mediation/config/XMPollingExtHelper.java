/*
 * Fetches an ext string before each poll and keeps it in memory and in shared preferences, so
 * PollingScheduler can send it with the polling request. requestExtInfo posts a request with
 * location, source and user fields. It calls the callback in every case: no valid URL, an error
 * reply, or a reply that did or did not parse. The stored ext survives restarts. It is replaced
 * only by a reply whose code is 1 and whose data has an ext field.
 */
package com.xyz.sdk.mediation.config;

import android.content.Context;

import com.xyz.sdk.ads.CoreShadow;
import com.xyz.sdk.ads.IFullCustomParams;
import com.xyz.sdk.e.biz.common.IEncryptFunction;
import com.xyz.sdk.e.biz.config.ILinksProvider;
import com.xyz.sdk.e.biz.params.ICommonParams;
import com.xyz.sdk.e.biz.params.IPresetParams;
import com.xyz.sdk.e.common.ISPUtils;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.network.core.RequestQueue;
import com.xyz.sdk.e.network.core.Response;
import com.xyz.sdk.e.network.core.RetryPolicy;
import com.xyz.sdk.e.network.e.StringRequest;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.util.Map;

import org.json.JSONObject;

public class XMPollingExtHelper {

    private IStringUtils mStringUtils;

    private IEncryptFunction mEncryptFunction;

    private ISPUtils mSPUtils;

    private ICommonParams mCommonParams;

    private Context mContext;

    private IPresetParams mPresetParams;

    private String ext;

    /**
     * Runs on the first getInstance call, through the holder class. ext starts as the saved value,
     * or null if none was saved.
     */
    private XMPollingExtHelper() {
        mStringUtils = CM.use(IStringUtils.class);
        mEncryptFunction = CM.use(IEncryptFunction.class);
        mSPUtils = CM.use(ISPUtils.class);
        mCommonParams = CM.use(ICommonParams.class);
        mContext = CoreShadow.getInstance().getContext();
        mPresetParams = CM.use(IPresetParams.class);

        ext = mSPUtils.getString(mContext, "KEY_ADV_POLLING_EXT", null);
    }

    public static XMPollingExtHelper getInstance() {
        return HelperHolder.instance;
    }

    public String getExt() {
        return ext;
    }

    /**
     * When the URL is not http, the callback runs right away, before this method returns.
     */
    public void requestExtInfo(final ExtInfoCallback callback) {
        String extLink = CM.use(ILinksProvider.class).extInfoUrl(mContext);
        if (!mStringUtils.isHttpUrl(extLink)) {
            callback.onExtInfoReady();
            return;
        }

        final StringRequest r = new StringRequest(1, extLink, new Response.Callback<String>() {

            @Override
            public void onErrorResponse(Response<String> e) {
                callback.onExtInfoReady();
            }

            @Override
            public void onResponse(Response<String> r) {

                try {
                    String body = r.body;
                    if (mEncryptFunction != null) {
                        body = mEncryptFunction.decrypt(body);
                    }
                    JSONObject json = new JSONObject(body);
                    // Any other code, a missing data object, or a data object without ext keeps
                    // the current value.
                    if ("1".equals(json.optString("code"))) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            if (data.has("ext")) {
                                ext = data.optString("ext");
                                mSPUtils.putString(mContext, "KEY_ADV_POLLING_EXT", ext);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A bad body is only logged; the callback below still runs.
                    e.printStackTrace();
                }

                callback.onExtInfoReady();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // lat and lng are converted to strings before the null guard.
                String extLat = mStringUtils.string(mPresetParams.lat());
                String extLng = mStringUtils.string(mPresetParams.lng());
                String extSrcPlat = mPresetParams.srcplat();
                String extSrcQid = mPresetParams.srcqid();
                String userflag = CM.use(IFullCustomParams.class).userflag();
                Map<String, String> k = mCommonParams.commonParamMap();
                k.put("lat", mStringUtils.notNull(extLat));
                k.put("lng", mStringUtils.notNull(extLng));
                k.put("srcplat", mStringUtils.notNull(extSrcPlat));
                k.put("srcqid", mStringUtils.notNull(extSrcQid));
                k.put("userflag", mStringUtils.notNull(userflag));
                return mEncryptFunction != null ? mEncryptFunction.encryptParams(k) : k;
            }
        };

        // Only the timeout value, 2000, is overridden for this request.
        r.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getTimeout() {
                return 2000;
            }
        });

        RequestQueue.getInstance(mContext).add(r);
    }

    /**
     * Signals that the ext value is as current as it will be for this poll; the scheduler sends
     * its polling request from here.
     */
    public interface ExtInfoCallback {

        void onExtInfoReady();
    }

    /**
     * Holder idiom: the instance is built on first access, and class initialization builds it once
     * even with concurrent first calls.
     */
    private static class HelperHolder {
        private static XMPollingExtHelper instance = new XMPollingExtHelper();
    }
}
