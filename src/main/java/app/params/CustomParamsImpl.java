/*
 * Supplies the ad SDK's ICustomParams with device, account and app identifiers, most of them read
 * directly from XMParam on each call. Location is never supplied: lat, lng and lbsTime return
 * zero, and lowGps and useClientLocation return false. Timeouts, intervals and the cache-first and
 * safe-exposure settings are fixed constants. MAC address use follows a stored agreement flag, and
 * the SDK-enabled switch follows whether the Ijk library is installed. getSafeSrcqid filters the
 * source id against a blocklist.
 */
package app.params;

import android.text.TextUtils;

import app.player.library.IjkLibraryInstaller;

import com.renveza.common.AppContext;
import com.lannonex.assassin.util.SharedPrefs;
import com.xm.xmcommon.XMParam;
import com.xyz.sdk.ads.ICustomParams;

public class CustomParamsImpl implements ICustomParams
{

    public boolean isEnabled()
    {
        return true;
    }

    @Override
    public String aaid()
    {
        return XMParam.getAAID();
    }

    @Override
    public String accId()
    {
        return XMParam.getAccid();
    }

    @Override
    public String appQid()
    {
        return XMParam.getAppQid();
    }

    @Override
    public String appSmallVer()
    {
        // The literal text "null" is returned, not a null reference, so callers get a non-empty
        // string.
        return "null";
    }

    @Override
    public String appSmallVerInt()
    {
        return "null";
    }

    @Override
    public String appTypeId()
    {
        return XMParam.getAppTypeId();
    }

    @Override
    public boolean canUseMacAddress()
    {
        // Defaults to false when the flag was never stored, so MAC use stays off until the
        // agreement flag is saved as true.
        return SharedPrefs.getAppBoolean(AppContext.getContext(), "com_lannonex_assassin_has_Accept_Agreement", false);
    }

    @Override
    public long cacheTimeForSafeExposure(String accountId)
    {
        return 0;
    }

    @Override
    public String cleanAppQid()
    {
        return XMParam.getCleanAppQid();
    }

    public long getDefaultTimeout()
    {
        return 10;
    }

    public String getExtraInfo()
    {
        return null;
    }

    public long getRetryInterval()
    {
        return 10;
    }

    public long getCacheInterval()
    {
        return 10;
    }

    public boolean isSdkEnabled()
    {
        // Enablement is checked on each call, so it can change while the process runs once the
        // library is installed.
        return IjkLibraryInstaller.isInstalled();
    }

    @Override
    public boolean isUseCacheFirst(String accountId, String posId)
    {
        return false;
    }

    @Override
    public float lat()
    {
        return 0;
    }

    @Override
    public long lbsTime()
    {
        return 0;
    }

    @Override
    public float lng()
    {
        return 0;
    }

    @Override
    public boolean lowGps()
    {
        return false;
    }

    @Override
    public String softName()
    {
        return "game-assassinandroid";
    }

    @Override
    public String softType()
    {
        return "game-assassin";
    }

    /**
     * Returns "" for an empty id, for ids starting with either of the two listed prefixes, and for
     * the three exact matches. For example, "ckcsqdly7" gives "" by prefix, while "ckcsyybly2"
     * passes because that id is only compared for equality. Anything else returns a second
     * XMParam.getSrcqid() read, not the checked local value.
     */
    public String getSafeSrcqid()
    {
        String srcqid = XMParam.getSrcqid();

        if (TextUtils.isEmpty(srcqid))
            return "";

        if (srcqid.startsWith("ckcsqdly"))
            return "";

        if (srcqid.startsWith("ckcsttly"))
            return "";

        if (TextUtils.equals(srcqid, "ckcsyybly1"))
            return "";

        if (TextUtils.equals(srcqid, "ckcs4399xyx"))
            return "";

        if (TextUtils.equals(srcqid, "cp233"))
            return "";

        return XMParam.getSrcqid();
    }

    @Override
    public String isTourist()
    {
        return XMParam.getIstourist();
    }

    @Override
    public boolean useClientLocation()
    {
        return false;
    }

    @Override
    public String muid()
    {
        return XMParam.getMuid();
    }

    @Override
    public String oaid()
    {
        return XMParam.getOAID();
    }

    @Override
    public String userflag()
    {
        return null;
    }

    @Override
    public String userinfo()
    {
        return null;
    }

}
