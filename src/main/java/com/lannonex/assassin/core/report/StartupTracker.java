/*
 * Sends install and app-open reports through XMLogManager, each with a newly created parameter
 * bean.
 */
package com.lannonex.assassin.core.report;

import com.xm.xmlog.XMLogManager;
import com.xm.xmlog.bean.XMCustomInstallParamBean;
import com.xm.xmlog.bean.XMCustomOpenParamBean;

/**
 * 启动上报功能
 */
public class StartupTracker {


    /**
     * 上报安装
     */
    public static void reportInstall() {
        XMCustomInstallParamBean installParamBean = new XMCustomInstallParamBean();
        // The install report always carries the fixed isreturn value "100".
        installParamBean.setIsreturn("100");
        XMLogManager.getInstance().reportCustomInstallLog(installParamBean);
    }


    /**
     * 上报打开
     */
    public static void reportOpen() {
        XMCustomOpenParamBean openParamBean = new XMCustomOpenParamBean();
        // The open report adds no fields to its bean.
        XMLogManager.getInstance().reportCustomOpenLog(openParamBean);
    }





}
