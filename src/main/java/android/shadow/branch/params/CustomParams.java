/*
 * Implements ICustomParams by passing account, device and app identifiers straight through from
 * XMParam and returning fixed values for the rest. Nothing is cached, so each call reads XMParam
 * again.
 */
package android.shadow.branch.params;

import com.fenvenex.shadow.base.ICustomParams;
import com.xm.xmcommon.XMParam;

public class CustomParams implements ICustomParams {


    @Override
    public String accId() {
        return XMParam.getAccid();
    }

    @Override
    public String muid() {
        return XMParam.getMuid();
    }

    @Override
    public String appTypeId() {
        return XMParam.getAppTypeId();
    }

    @Override
    public String appQid() {
        return XMParam.getAppQid();
    }

    @Override
    public String cleanAppQid() {
        return XMParam.getCleanAppQid();
    }

    @Override
    public String isTourist() {
        return XMParam.getIstourist();
    }

    @Override
    public String aaid() {
        return XMParam.getAAID();
    }

    @Override
    public String oaid() {
        return XMParam.getOAID();
    }

    /**
     * Returns the four-character text "null", not a Java null; userflag below is the one method
     * that returns a real null.
     */
    @Override
    public String appSmallVer() {
        return "null";
    }

    @Override
    public String appSmallVerInt() {
        return "null";
    }


    @Override
    public String softName() {
        return "game-assassinandroid";
    }

    @Override
    public String softType() {
        return "game-assassin";
    }

    @Override
    public String userflag() {
        return null;
    }


}
