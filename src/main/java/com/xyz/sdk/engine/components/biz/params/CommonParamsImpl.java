/*
 * Builds the flat string map of common request parameters. It reads device and app values from
 * IPresetParams and host-supplied values from IFullCustomParams, both looked up through CM. Each
 * value becomes a string: object values go through notNull and numeric ones through string. The
 * map is rebuilt on every call.
 */
package com.xyz.sdk.engine.components.biz.params;

import com.xyz.sdk.ads.IFullCustomParams;
import com.xyz.sdk.e.biz.params.ICommonParams;
import com.xyz.sdk.e.biz.params.IPresetParams;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.util.HashMap;
import java.util.Map;

public class CommonParamsImpl implements ICommonParams {

    /**
     * Static, so one IStringUtils instance is shared by all instances; the two params sources are
     * looked up per instance.
     */
    private static IStringUtils stringUtils = CM.use(IStringUtils.class);
    private IFullCustomParams fullParams = CM.use(IFullCustomParams.class);
    private IPresetParams presetParams = CM.use(IPresetParams.class);

    @Override
    public Map<String, String> commonParamMap() {
        // A new HashMap on every call means callers may change their copy freely, and each call
        // re-reads every source, including location.
        Map<String, String> params = new HashMap<>();
        params.put("imei", stringUtils.notNull(presetParams.imei()));//imei
        params.put("aaid", stringUtils.notNull(fullParams.aaid()));//aaid
        params.put("oaid", stringUtils.notNull(fullParams.oaid()));//oaid
        params.put("os", stringUtils.notNull(presetParams.os()));//操作系统
        params.put("osversion", stringUtils.notNull(presetParams.osVer()));//操作系统版本
        // Numeric values such as network, operator, lat, lng, coordinate time and screen size go
        // through string rather than notNull.
        params.put("network", stringUtils.string(presetParams.networkInt()));//网络类型
        params.put("istourist", stringUtils.notNull(fullParams.isTourist()));//是否游客模式
        params.put("operatortype", stringUtils.string(presetParams.operatorType()));//运营商
        params.put("devicetype", stringUtils.notNull(presetParams.deviceType()));//设备类别
        params.put("device", stringUtils.notNull(presetParams.model()));//设备型号
        params.put("devicebrand", stringUtils.notNull(presetParams.brand()));//设备品牌
        params.put("pixel", stringUtils.notNull(presetParams.pixel()));//设备尺寸,如：1920*1080
        params.put("deviceid", stringUtils.notNull(presetParams.androidId()));//android id
        params.put("lat", stringUtils.string(presetParams.lat()));//纬度
        params.put("lng", stringUtils.string(presetParams.lng()));//经度
        params.put("coordtime", stringUtils.string(presetParams.coordTime()));//定位时间,毫秒数
        params.put("packagename", stringUtils.notNull(presetParams.packageName()));//包名
        params.put("screenwidth", stringUtils.string(presetParams.deviceWidth()));//设备宽度
        params.put("screenheight", stringUtils.string(presetParams.deviceHeight()));//设备高度
        params.put("mac", stringUtils.notNull(presetParams.mac()));//MAC地址
        params.put("imsi", stringUtils.notNull(presetParams.imsi()));//imsi
        params.put("useragent", stringUtils.notNull(presetParams.ua()));//ua
        params.put("basestation", stringUtils.notNull(presetParams.baseStation()));//基站信息
        params.put("accid", stringUtils.notNull(fullParams.accId()));//用户id
        params.put("installtime", stringUtils.notNull(presetParams.installTime()));//安装时间
        params.put("appcqid", stringUtils.notNull(fullParams.cleanAppQid()));
        params.put("appqid", stringUtils.notNull(fullParams.appQid()));
        params.put("apptypeid", stringUtils.notNull(fullParams.appTypeId()));//app类别
        params.put("appver", stringUtils.notNull(presetParams.ver()));//app业务版本号
        params.put("appverint", stringUtils.notNull(presetParams.appVer()));//app业务版本号（整数形式）
        params.put("appvers", stringUtils.notNull(fullParams.appSmallVer()));//微业务版本号
        params.put("appversint", stringUtils.notNull(fullParams.appSmallVerInt()));//微业务版本号（整数形式）
        // The boolean is mapped to "1" or "0" before being wrapped.
        params.put("isyueyu", stringUtils.notNull(presetParams.isRoot() ? "1" : "0"));//是否越狱root,0：否  1：是
        params.put("muid", stringUtils.notNull(fullParams.muid()));//账号UID
        params.put("obatchid", stringUtils.notNull(presetParams.openBatchId()));//批次号
        // The SDK version is a literal, so it must be edited here for each release.
        params.put("adsdkver", stringUtils.notNull("1.4.102"));//sdk版本号
        params.put("userinfo", stringUtils.notNull(fullParams.userinfo()));//其他业务信息
        return params;
    }


}
