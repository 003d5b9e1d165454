package com.dorvevex.sdk.request;

import android.text.TextUtils;

import com.dorvevex.sdk.ad.AdInfo;
import com.dorvevex.sdk.report.ReportSender;
import com.dorvevex.sdk.report.TimeOutReporter;
import com.xyz.sdk.e.biz.common.IEncryptFunction;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.network.core.Response;
import com.xyz.sdk.e.network.e.StringRequest;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.util.List;
import java.util.Map;

/**
 * POST ad request whose parameters are encrypted when an IEncryptFunction is registered.
 */
public class AdLoadRequest extends StringRequest {

    private static IStringUtils stringUtils = CM.use(IStringUtils.class);
    private static IEncryptFunction encryptor = CM.use(IEncryptFunction.class);

    private AdRequestParams params;

    public AdLoadRequest(AdRequestParams params, AdResponseCallback callback) {
        super(1, params.url(), callback);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = params.params();
        IEncryptFunction encryptFunction = encryptor;
        if (encryptFunction != null) {
            map = encryptFunction.encryptParams(map);
        }
        return map;
    }

    public static abstract class AdResponseCallback implements Response.Callback<String> {

        @Override
        public final void onErrorResponse(Response<String> error) {
            // Exceptions thrown by onFail are swallowed.
            try {
                String msg = null;
                if (error != null && error.error != null) {
                    msg = error.error.getMessage();
                }
                if (TextUtils.isEmpty(msg)) {
                    msg = "unknown";
                }
                onFail(-1, msg);
            } catch (Exception ex) {
            }
        }

        @Override
        public final void onResponse(Response<String> response) {
            // Only a failure while decrypting or parsing ends in the generic error
            boolean unknownError = true;
            try {
                String jsonData = response.body;
                if (encryptor != null) {
                    jsonData = encryptor.decrypt(jsonData);
                }
                AdResponse entity = AdResponseParser.parse(jsonData);
                List<AdInfo> adInfoList = entity.getAds();
                if (adInfoList != null && !adInfoList.isEmpty()) {
                    unknownError = false;
                    // Ads are handed to the loader first, then reported with type 21, then cached
                    // for unshown-ad tracking.
                    onSuccess(entity);
                    reportAds(adInfoList);
                    saveAds(adInfoList);
                } else {
                    unknownError = false;
                    int code = entity.getCode();
                    String ec = entity.getMessage();
                    String errorMessage = null;
                    if (!stringUtils.isEmpty(ec)) {
                        errorMessage = ec;
                    }
                    // A code of 0 alongside no ads is still reported as a failure, with code -1.
                    if (code == 0) {
                        code = -1;
                    }
                    if (stringUtils.isEmpty(errorMessage)) {
                        errorMessage = "unknown";
                    }
                    onFail(code, errorMessage);
                }
            } catch (Exception e) {
            }

            if (unknownError) {
                onFail(-1, "unknown");
            }
        }

        abstract void onSuccess(AdResponse entity);

        abstract void onFail(int code, String msg);

        private void reportAds(List<AdInfo> list) {
            for (AdInfo adInfo : list) {
                ReportSender.dispatchReport(21, adInfo);
            }
        }

        private void saveAds(List<AdInfo> list) {
            TimeOutReporter.cacheAdList(list);
        }

    }

}
