package com.xm.xmcommon;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.xm.thirdsdk.arisk.XMRiskFlavor;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.base.XMParamFade;
import com.xm.xmcommon.business.manager.AppSrcqidManager;
import com.xm.xmcommon.business.mdid.XMMdidParamUtil;
import com.xm.xmcommon.interfaces.IXMCustomParams;
import com.xm.xmcommon.util.XMDeviceIdUtil;
import com.xm.xmcommon.util.XMJsonUtil;
import com.xm.xmcommon.util.XMStringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The common request parameters of the app: ids, app and qid fields, the user's fields (from the
 * app's IXMCustomParams) and the risk-control facts xmrisk collects. Each map is new and mutable.
 */
public class XMParam {

    /** Version of the xm libraries, sent with the logs. */
    private static final String SDK_VERSION = "1.0.0";

    /** The first-level parameters, with the user's fields as a JSON object under "userinfo". */
    public static Map<String, String> getAppCommonParamMap() {
        Map<String, String> map = new HashMap<>();
        map.put("apptypeid", getAppTypeId());
        map.put("appqid", getAppQid());
        map.put("appcqid", getCleanAppQid());
        map.put("appver", getAppVer());
        map.put("appverint", XMGlobal.getAppVerInt());
        map.put("appsmallver", XMGlobal.getAppSmallVer());
        map.put("installdate", XMGlobal.getInstallDate());
        map.put("os", "Android");
        map.put("osversion", getOsVersion());
        map.put("device", Build.MODEL);
        map.put("devicebrand", Build.BRAND);
        map.put("ime", getIme());
        map.put("androidid", getAndroidId());
        map.put("oaid", getOAID());
        map.put("aaid", getAAID());
        map.put("srcqid", getSrcqid());
        map.put("srcplat", AppSrcqidManager.getInstance().getSrcPlat());
        map.put("accid", getAccid());
        map.put("muid", getMuid());
        map.put("istourist", getIstourist());
        map.put("userinfo", getUserInfo());
        return map;
    }

    /** The second-level parameters: library version, sub-channel and screen. */
    public static Map<String, String> getSecondAppCommonParamMap() {
        Map<String, String> map = new HashMap<>();
        map.put("sdkver", getSdkVersion());
        map.put("appsubid", XMGlobal.getAppSubId());
        Context context = XMGlobal.getContext();
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            map.put("screenwidth", String.valueOf(metrics.widthPixels));
            map.put("screenheight", String.valueOf(metrics.heightPixels));
        }
        return map;
    }

    /** Both levels without the user's JSON, for the log bodies. */
    public static Map<String, String> getCommonParamMapAfterRemoveKeys() {
        Map<String, String> map = getAppCommonParamMap();
        map.putAll(getSecondAppCommonParamMap());
        map.remove("userinfo");
        return map;
    }

    /** The device facts xmrisk collects (XMRiskFlavor.getAppInfo), with root state and install time. */
    public static Map<String, String> getRiskControlAppCommonMap() {
        Map<String, String> map = new HashMap<>();
        JSONObject info = XMRiskFlavor.getInstance().getAppInfo();
        Iterator<String> keys = info.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, info.optString(key));
        }
        map.put("isroot", XMRiskFlavor.getInstance().isRoot());
        map.put("installtime", getInstallTimeForRiskControl());
        return map;
    }

    /** The device facts xmrisk collects, as JSON text. */
    public static String getAppInfo() {
        return XMRiskFlavor.getInstance().getAppInfo().toString();
    }

    /** When this version was installed (ms), as recorded by the install log. */
    public static String getInstallTimeForRiskControl() {
        return String.valueOf(XMGlobal.getAppLastInstallTime());
    }

    public static String getOAID() {
        return XMMdidParamUtil.getOAID();
    }

    public static String getAAID() {
        return XMMdidParamUtil.getAAID();
    }

    public static String getIme() {
        Context context = XMGlobal.getContext();
        return context == null ? null : XMDeviceIdUtil.getIme(context);
    }

    private static String getAndroidId() {
        Context context = XMGlobal.getContext();
        return context == null ? null : XMDeviceIdUtil.getAndroidID(context);
    }

    /** The anti-fraud SDK is not part of this app, so there is no such id. */
    public static String getSmDeviceId() {
        return "";
    }

    /** The domestic flavor has no Google advertising id. */
    public static String getGoogleAdId() {
        return "";
    }

    public static String getAccid() {
        return XMParamFade.getCustomParams().getAccid();
    }

    public static String getMuid() {
        return XMParamFade.getCustomParams().getMuid();
    }

    public static String getIstourist() {
        return XMParamFade.getCustomParams().isVisitor() ? "1" : "0";
    }

    public static String getAppVer() {
        return XMGlobal.getAppVer();
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getSrcqid() {
        return AppSrcqidManager.getInstance().getSrcQid();
    }

    public static String getCleanAppQid() {
        return XMGlobal.getCleanAppQid();
    }

    public static String getAppTypeId() {
        return XMGlobal.getAppTypeId();
    }

    public static String getAppQid() {
        return XMGlobal.getAppQid();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private static String getUserInfo() {
        IXMCustomParams params = XMParamFade.getCustomParams();
        Map<String, String> userInfo = new HashMap<>();
        Map<String, String> extra = params.getExtraUserInfoMap();
        if (extra != null) {
            userInfo.putAll(extra);
        }
        userInfo.put("accid", params.getAccid());
        userInfo.put("muid", params.getMuid());
        userInfo.put("mobile", params.getMobile());
        userInfo.put("sex", params.getSex());
        userInfo.put("birthday", params.getBirthday());
        userInfo.put("registertime", params.getRegisterTime());
        userInfo.put("usertype", params.getUserType());
        userInfo.put("istourist", getIstourist());
        Iterator<Map.Entry<String, String>> it = userInfo.entrySet().iterator();
        while (it.hasNext()) {
            if (XMStringUtil.isEmpty(it.next().getValue())) {
                it.remove();
            }
        }
        return XMJsonUtil.toJsonString(userInfo);
    }
}
