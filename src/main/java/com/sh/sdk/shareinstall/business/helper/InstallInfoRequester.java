/*
 * Builds a device description: density, WebGL vendor and renderer, OS, SDK version, device info,
 * screen size in dp and the app key. It encodes this with XorCodec into one code parameter and
 * posts it to the install URL. InstallInfoCallback turns the reply into a finishInstall call,
 * which informs the listener and stores the result.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;
import android.text.TextUtils;

import com.sh.sdk.shareinstall.http.HttpRequests;
import com.sh.sdk.shareinstall.support2.ContextUtils;
import com.sh.sdk.shareinstall.base.util.DeviceUtils;
import com.sh.sdk.shareinstall.support2.XorCodec;
import com.sh.sdk.shareinstall.support2.ObjectUtils;
import com.sh.sdk.shareinstall.support2.PrefsHelper;
import com.sh.sdk.shareinstall.support2.ChannelStore;
import com.sh.sdk.shareinstall.support2.DisplayUtils;
import com.sh.sdk.shareinstall.support2.StringUtils;
import com.sh.sdk.shareinstall.listener.AppGetInstallListener;

import java.util.HashMap;

import org.json.JSONObject;

public class InstallInfoRequester {
    public void requestInstallInfo(Context context, String appKey, String gv, String gr, String installUrl, AppGetInstallListener listener) {
        if (ObjectUtils.isNull(context)) {
            // With no context nothing can be measured, so the listener gets an empty result, and
            // nothing is stored because the context is null.
            finishInstall(context, "", listener);
            return;
        }

        float sp = context.getResources().getDisplayMetrics().density;
        String builder = "webgl_gv";
        String builder2 = "webgl_gr";
        String gv2 = PrefsHelper.getString(context, builder, "");
        String gr2 = PrefsHelper.getString(context, builder2, "");
        HashMap<String, String> params = new HashMap<>();
        JSONObject obj = new JSONObject();
        try {
            obj.put("sp", sp + "");
            // Values stored from an earlier WebGL probe take precedence over the passed ones.
            if (TextUtils.isEmpty(gv2)) {
                obj.put("gv", StringUtils.convert(gv));
            } else {
                obj.put("gv", StringUtils.convert(gv2));
            }

            if (TextUtils.isEmpty(gr2)) {
                obj.put("gr", StringUtils.convert(gr));
            } else {
                obj.put("gr", StringUtils.convert(gr2));
            }

            obj.put("os", "android");
            obj.put("osver", ContextUtils.getSystemVersion());
            obj.put("v", "1.3.5");
            obj.put("li", DeviceUtils.getInfo(true));
            // Pixel sizes are divided by density to get dp: a 1080 by 2340 screen at density 3.0
            // gives 360 and 780.
            int width = (int) (DisplayUtils.getScreenWidth(context) / sp);
            int height = (int) (DisplayUtils.getScreenHeight(context) / sp);
            // The smaller dimension always goes to sw, so that device reports sw 360 and sh 780 in
            // both portrait and landscape.
            if (width > height) {
                obj.put("sw", String.valueOf(height));
                obj.put("sh", String.valueOf(width));
            } else {
                obj.put("sw", String.valueOf(width));
                obj.put("sh", String.valueOf(height));
            }
            obj.put("appkey", appKey);
        } catch (Exception e) {
        }

        // A failure partway through building the JSON is swallowed, so the encoded object holds
        // only the fields put before it.
        params.put("code", XorCodec.encode(obj.toString()));
        HttpRequests.post(installUrl, params, new InstallInfoCallback(this, context, listener), true);
    }

    /**
     * Stores the result whenever a context exists, including an empty result.
     */
    final void finishInstall(Context context, String result, AppGetInstallListener listener) {
        if (listener != null) {
            listener.onGetInstallFinish(result);
        }
        if (!ObjectUtils.isNull(context)) {
            ChannelStore.saveChannel(context, result);
        }
    }

    final void finishWithEmpty(Context context, AppGetInstallListener listener) {
        finishInstall(context, "", listener);
    }
}
