/*
 * Resolves the server addresses for location, srcqid, the anti-addiction socket and the oaid
 * certificate. Each getter asks AppHostLinkManager for the configured address and returns it only
 * when XMStringUtil.isHttpLink accepts it. Otherwise it falls back to the matching address from
 * XMDefaultHostLinkConstant. Nothing is cached, so every call reads the current configuration
 * again.
 */
package com.xm.xmcommon.constants;

import com.xm.xmcommon.business.manager.AppHostLinkManager;
import com.xm.xmcommon.util.XMStringUtil;

/**
 * 所有请求服务器的接口
 */
public class XMApiConstant {
    /**
     * 定位、srcqid等配置相关
     */
    public static String getIpLocationUrl() {
        String ipLocationUrl = AppHostLinkManager.getInstance().getLocationUrl();
        // Any value this check rejects is replaced by the built-in default rather than returned.
        if (XMStringUtil.isHttpLink(ipLocationUrl)) {
            return ipLocationUrl;
        }
        return XMDefaultHostLinkConstant.getLocationUrl();
    }

    public static String getSrcQidUrl() {
        String srcqidUrl = AppHostLinkManager.getInstance().getSrcqidUrl();
        if (XMStringUtil.isHttpLink(srcqidUrl)) {
            return srcqidUrl;
        }
        return XMDefaultHostLinkConstant.getSrcqidUrl();
    }

    /**
     * 防沉迷长连接地址
     */
    public static String getSocketUrl() {
        String socketUrl = AppHostLinkManager.getInstance().getSocketUrl();
        if (XMStringUtil.isHttpLink(socketUrl)) {
            return socketUrl;
        }
        return XMDefaultHostLinkConstant.getSocketUrl();
    }

    /**
     * oaid证书
     */
    public static String getOaidCertUrl() {
        String oaidCertUrl = AppHostLinkManager.getInstance().getOaidCertUrl();
        if (XMStringUtil.isHttpLink(oaidCertUrl)) {
            return oaidCertUrl;
        }
        return XMDefaultHostLinkConstant.getOaidCertUrl();
    }
}
