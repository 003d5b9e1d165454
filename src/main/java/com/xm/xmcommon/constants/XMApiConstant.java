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
        // A configured link is used only when it looks like an http link; otherwise the default
        // built by XMDefaultHostLinkConstant.init applies.
        String ipLocationUrl = AppHostLinkManager.getInstance().getIpLocationUrl();
        if (XMStringUtil.isHttpLink(ipLocationUrl)) {
            return ipLocationUrl;
        }
        // Null if XMDefaultHostLinkConstant.init has not yet run.
        return XMDefaultHostLinkConstant.getIpLocationUrl();
    }

    public static String getSrcQidUrl() {
        String srcqidUrl = AppHostLinkManager.getInstance().getSrcqidUrl();
        if (XMStringUtil.isHttpLink(srcqidUrl)) {
            return srcqidUrl;
        }
        return XMDefaultHostLinkConstant.getSrcqidUrl();
    }
}
