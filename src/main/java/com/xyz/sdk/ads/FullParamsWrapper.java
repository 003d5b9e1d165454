/*
 * Adapts a caller-supplied ICustomParams to IFullCustomParams. Every method is forwarded unchanged
 * except oaid, which substitutes the device-info component's getBrand value when the wrapped oaid
 * is empty. softName and softType exist on ICustomParams but have no counterpart here, so they are
 * not exposed.
 */
package com.xyz.sdk.ads;

import android.content.Context;
import android.text.TextUtils;

import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.engine.utils.DeviceInfoProvider;

/**
 * 将 {@link ICustomParams} 包装为 {@link IFullCustomParams}，
 * oaid 为空时改用设备信息提供者给出的值
 */
public class FullParamsWrapper implements IFullCustomParams {
    /**
     * Used only for the getBrand call in oaid.
     */
    private Context context;

    /**
     * Must be non-null, because every method dereferences it, oaid included.
     */
    private ICustomParams customParams;

    public FullParamsWrapper(Context context, ICustomParams customParams) {
        this.customParams = customParams;
        this.context = context;
    }


    /**
     * Each override except oaid returns the wrapped object's value as it is, so null or empty
     * strings pass straight through to callers.
     */
    @Override
    public String aaid() {
        return customParams.aaid();
    }

    @Override
    public String accId() {
        return customParams.accId();
    }

    @Override
    public String appQid() {
        return customParams.appQid();
    }

    @Override
    public String appSmallVer() {
        return customParams.appSmallVer();
    }

    @Override
    public String appSmallVerInt() {
        return customParams.appSmallVerInt();
    }

    @Override
    public String appTypeId() {
        return customParams.appTypeId();
    }

    @Override
    public long cacheTimeForSafeExposure(String slotId) {
        return customParams.cacheTimeForSafeExposure(slotId);
    }

    @Override
    public boolean canUseMacAddress() {
        return customParams.canUseMacAddress();
    }

    @Override
    public String cleanAppQid() {
        return customParams.cleanAppQid();
    }

    @Override
    public String isTourist() {
        return customParams.isTourist();
    }

    @Override
    public boolean isUseCacheFirst(String slotId, String materialStyle) {
        return customParams.isUseCacheFirst(slotId, materialStyle);
    }

    @Override
    public float lat() {
        return customParams.lat();
    }

    @Override
    public long lbsTime() {
        return customParams.lbsTime();
    }

    @Override
    public float lng() {
        return customParams.lng();
    }

    @Override
    public boolean lowGps() {
        return customParams.lowGps();
    }

    @Override
    public String muid() {
        return customParams.muid();
    }

    @Override
    public String oaid() {
        String oaid = customParams.oaid();
        // Empty or null oaid falls back to the SDK's own OAID (DeviceInfoProvider.getBrand), which
        // may itself be empty. Any other value is returned unchanged.
        if (TextUtils.isEmpty(oaid)) {
            // Nothing is cached. Each call with an empty oaid reaches the provider again, and the
            // wrapped oaid is asked again every time.
            String s = CM.use(DeviceInfoProvider.class).getBrand(context);

            return s;
        } else {
            return oaid;
        }
    }

    @Override
    public boolean useClientLocation() {
        return customParams.useClientLocation();
    }

    @Override
    public String userflag() {
        return customParams.userflag();
    }

    @Override
    public String userinfo() {
        return customParams.userinfo();
    }
}
