/*
 * Constant endpoint addresses for the statistics requests. A flag is read once from ConfigHolder's
 * verbose setting when the class initialises, and each collection endpoint uses it to pick between
 * the test host and the production host. Because every field is static final, the choice is fixed
 * for the life of the process, and changing the verbose setting later has no effect on these URLs.
 */
package com.my.sdk.stpush.business.statistics.core.http;

import com.my.sdk.stpush.business.config.ConfigHolder;

/**
 * 接口地址统一管理类
 */
public class ApiUrls {

    /**
     * 是否使用测试服务器地址
     */
    public static final boolean USE_TEST_SERVER = ConfigHolder.getInstance().getVerbose();

    /**
     * IP获取地址
     */
    public static final String CITY_JSON_URL = "http://pv.sohu.com/cityjson?ie=utf-8";

    /**
     * Like CITY_JSON_URL, this lookup address does not depend on USE_TEST_SERVER and stays the
     * same in both modes.
     */
    public static final String IP_LOCATION_URL = "http://iploc.market.alicloudapi.com/v3/ip";

    /**
     * 注册接口地址
     */
    public static final String REGISTER_URL = USE_TEST_SERVER ? "http://203.0.113.10/app_log/register" : "https://collector.example/app_log/register";

    /**
     * 安装接口地址
     */
    public static final String INSTALL_URL = USE_TEST_SERVER ? "http://203.0.113.10/app_log/install" : "https://collector.example/app_log/install";

    /**
     * 活跃接口地址
     */
    public static final String ACTIVE_URL = USE_TEST_SERVER ? "http://203.0.113.10/app_log/active" : "https://collector.example/app_log/active";

    /**
     * 在线接口地址
     */
    public static final String ONLINE_URL = USE_TEST_SERVER ? "http://203.0.113.10/app_log/online" : "https://collector.example/app_log/online";

    /**
     * 启动接口地址
     */
    public static final String START_OVER_URL = USE_TEST_SERVER ? "http://203.0.113.10/sdkinfoscollection/startover" : "https://collector.example/sdkinfoscollection/startover";

    /**
     * 日志接口地址
     */
    public static final String ACTIVITY_URL = USE_TEST_SERVER ? "http://203.0.113.10/app_logs_act/activity" : "https://collector.example/app_logs_act/activity";

    /**
     * APP列表上传地址
     */
    public static final String OPEN_APP_LIST_URL = USE_TEST_SERVER ? "http://203.0.113.10/app_log/openapplist" : "https://collector.example/app_log/openapplist";

}
