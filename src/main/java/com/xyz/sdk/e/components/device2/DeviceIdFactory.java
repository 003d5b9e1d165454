/*
 * Chooses the OAID provider for the running device by testing the DeviceUtils checks in a fixed
 * order and building the matching implementation with the given context. The first match wins, and
 * null is returned when no check matches, so callers must handle a missing provider.
 */
package com.xyz.sdk.e.components.device2;

import android.content.Context;

import com.xyz.sdk.e.components.oaid.impl.AsusDeviceImpl;
import com.xyz.sdk.e.components.oaid.impl.HuaweiDeviceImpl;
import com.xyz.sdk.e.components.oaid.impl.LenovoDeviceImpl;
import com.xyz.sdk.e.components.oaid.impl.MeizuDeviceImpl;
import com.xyz.sdk.e.components.oaid.impl.MsaDeviceImpl;
import com.xyz.sdk.e.components.oaid.impl.NubiaDeviceImpl;
import com.xyz.sdk.e.components.oaid.impl.OppoDeviceImpl;
import com.xyz.sdk.e.components.oaid.impl.SamsungDeviceImpl;
import com.xyz.sdk.e.components.oaid.impl.VivoDeviceImpl;
import com.xyz.sdk.e.components.oaid.impl.XiaomiDeviceImpl;

/**
 * DeviceId 工厂类
 */
public final class DeviceIdFactory {

    private DeviceIdFactory() {
    }

    /**
     * 获取设备ID provider
     *
     * @param context context
     * @return 根据不同的设备返回不同的provider
     */
    public static DeviceIdProvider create(Context context) {
        // The property-based checks isFreeMeOs and isSsui are tested last, so a device whose
        // manufacturer matches an earlier check gets that provider even if those properties are
        // set.
        if (DeviceUtils.isLenovo()) {
            return new LenovoDeviceImpl(context);
        }

        if (DeviceUtils.isMotorola()) {
            return new LenovoDeviceImpl(context);
        }

        if (DeviceUtils.isMeizu()) {
            return new MeizuDeviceImpl(context);
        }

        if (DeviceUtils.isNubia()) {
            return new NubiaDeviceImpl(context);
        }

        if (DeviceUtils.isXiaomi() || DeviceUtils.isBlackShark()) {
            return new XiaomiDeviceImpl(context);
        }

        if (DeviceUtils.isSamsung()) {
            return new SamsungDeviceImpl(context);
        }

        if (DeviceUtils.isVivo()) {
            return new VivoDeviceImpl(context);
        }

        if (DeviceUtils.isAsus()) {
            return new AsusDeviceImpl(context);
        }

        if (DeviceUtils.isHuawei()) {
            return new HuaweiDeviceImpl(context);
        }

        if (DeviceUtils.isOppo() || DeviceUtils.isOnePlus()) {
            return new OppoDeviceImpl(context);
        }

        // These three checks share MsaDeviceImpl.
        if (DeviceUtils.isZte() || DeviceUtils.isFreeMeOs() || DeviceUtils.isSsui()) {
            return new MsaDeviceImpl(context);
        }

        // Null means no provider is known for this device; callers must check for it before
        // calling loadOaid.
        return null;
    }

}
