package com.xyz.sdk.engine.components.biz.params;

import android.content.Context;

import com.xyz.sdk.e.biz.common.IEncryptFunction;
import com.xyz.sdk.e.biz.config.ILinksProvider;
import com.xyz.sdk.e.biz.params.ICommonParams;
import com.xyz.sdk.e.biz.params.ILocationInfoProvider;
import com.xyz.sdk.e.common.ISPUtils;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.network.core.RequestQueue;
import com.xyz.sdk.e.network.core.Response;
import com.xyz.sdk.e.network.e.StringRequest;
import com.xyz.sdk.engine.utils.IStringUtils;

import org.json.JSONObject;

import java.util.Map;

/**
 * The place of the device as the geo server names it: asked once at init from
 * locationInfoUrl, kept in preferences, and read from there (empty until the server answered).
 */
public class LocationInfoImpl implements ILocationInfoProvider {

    private static final String KEY = "xyz_location_info";

    private volatile JSONObject info = new JSONObject();

    @Override
    public void onInit(final Context context) {
        final ISPUtils sp = CM.use(ISPUtils.class);
        try {
            info = new JSONObject(sp.getString(context, KEY, "{}"));
        } catch (Exception ignored) {
        }
        String url = CM.use(ILinksProvider.class).locationInfoUrl(context);
        if (!CM.use(IStringUtils.class).isHttpUrl(url)) {
            return;
        }
        StringRequest request = new StringRequest(1, url, new Response.Callback<String>() {
            @Override
            public void onResponse(Response<String> response) {
                try {
                    JSONObject json = new JSONObject(CM.use(IEncryptFunction.class).decrypt(response.body));
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        info = data;
                        sp.putString(context, KEY, data.toString());
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onErrorResponse(Response<String> error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return CM.use(IEncryptFunction.class).encryptParams(CM.use(ICommonParams.class).commonParamMap());
            }
        };
        RequestQueue.getInstance(context).add(request);
    }

    private String get(String key) {
        return info.optString(key, "");
    }

    @Override
    public String country(Context context) {
        return get("country");
    }

    @Override
    public String countryName(Context context) {
        return get("countryname");
    }

    @Override
    public String province(Context context) {
        return get("province");
    }

    @Override
    public String provinceName(Context context) {
        return get("provincename");
    }

    @Override
    public String city(Context context) {
        return get("city");
    }

    @Override
    public String cityName(Context context) {
        return get("cityname");
    }

    @Override
    public String position(Context context) {
        return get("position");
    }

    @Override
    public String positionName(Context context) {
        return get("positionname");
    }

    @Override
    public String hispid(Context context) {
        return get("hispid");
    }

    @Override
    public String hispidc(Context context) {
        return get("hispidc");
    }

    @Override
    public String hiscid(Context context) {
        return get("hiscid");
    }

    @Override
    public String hiscidc(Context context) {
        return get("hiscidc");
    }

    @Override
    public String clientstation(Context context) {
        return get("clientstation");
    }
}
