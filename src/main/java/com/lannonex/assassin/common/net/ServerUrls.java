/*
 * Holds base addresses for the app's backend services as string constants, with no methods. Most
 * services come as a pair: a plain-http test host, formed by prefixing the production host with
 * test-, and an https production host. Many services also have a public *_PROD_URL constant that
 * repeats the private production value. Every base ends with a slash, so a path appended to one
 * should not start with another. APPFE_URL is the only value here that can change at run time.
 */
package com.lannonex.assassin.common.net;

public class ServerUrls {

    /**
     * Test host for the appact service; its production value is public as APPACT_PROD_URL and is
     * repeated privately as APPACT_SECURE_URL.
     */
    private final static String APPACT_TEST_URL = "http://test-appact-ckcs.appserver.example/";

    private final static String BUTTONS_URL = "https://buttons-ckcs.appserver.example/";

    private final static String BUTTONS_TEST_URL = "http://test-buttons-ckcs.appserver.example/";

    private final static String WEBTIME_URL = "https://webtime-ckcs.appserver.example/";

    private final static String WEBTIME_TEST_URL = "http://test-webtime-ckcs.appserver.example/";

    private final static String APLIST_URL = "https://aplist-ckcs.appserver.example/";

    private final static String APLIST_TEST_URL = "http://test-aplist-ckcs.appserver.example/";

    private final static String INSTALL_URL = "https://install-ckcs.appserver.example/";

    private final static String INSTALL_TEST_URL = "http://test-install-ckcs.appserver.example/";

    private final static String ONLINE_URL = "https://online-ckcs.appserver.example/";

    private final static String ONLINE_TEST_URL = "http://test-online-ckcs.appserver.example/";

    private final static String ADVSDK_REPORT_URL = "https://advsdkreport-ckcs.appserver.example/";

    private final static String ADVSDK_REPORT_TEST_URL = "http://test-advsdkreport-ckcs.appserver.example/";

    private final static String ACTGZIP_URL = "https://actgzip-ckcs.appserver.example/";

    private final static String ACTGZIP_TEST_URL = "http://test-actgzip-ckcs.appserver.example/";

    private final static String ADCTRL_PRE_URL = "https://adctrlpre-ckcs.appserver.example/";

    private final static String ADCTRL_PRE_TEST_URL = "http://test-adctrlpre-ckcs.appserver.example/";

    private final static String ADCTRL_BSC_URL = "https://adctrlbsc-ckcs.appserver.example/";

    private final static String ADCTRL_BSC_TEST_URL = "http://test-adctrlbsc-ckcs.appserver.example/";

    private final static String POLLING_URL = "https://polling-ckcs.appserver.example/";

    private final static String POLLING_TEST_URL = "http://test-polling-ckcs.appserver.example/";

    private final static String GAMELOGS_URL = "https://gamelogs-ckcs.appserver.example/";

    private final static String GAMELOGS_TEST_URL = "http://test-gamelogs-ckcs.appserver.example/";

    private final static String UREC_URL = "https://urec-ckcs.appserver.example/";

    private final static String UREC_TEST_URL = "http://test-urec-ckcs.appserver.example/";

    private final static String HISPOS_URL = "https://hispos-ckcs.appserver.example/";

    /**
     * Public, unlike the other unsuffixed service bases, and equal to PUBTOOLS_PROD_URL, which
     * stays private; PUBTOOLS_TEST_URL is its test pair.
     */
    public final static String PUBTOOLS_URL = "https://pubtools-ckcs.appserver.example/";

    private final static String HISPOS_TEST_URL = "http://test-hispos-ckcs.appserver.example/";

    private final static String USERAPI_URL = "https://userapi-ckcs.appserver.example/";

    private final static String USERAPI_TEST_URL = "http://test-userapi-ckcs.appserver.example/";

    private final static String CASHAPI_URL = "https://cashapi-ckcs.appserver.example/";

    private final static String CASHAPI_TEST_URL = "http://test-cashapi-ckcs.appserver.example/";

    /**
     * The HISPOS_ALT pair holds the same strings as the HISPOS pair but as separate constants, so
     * editing one pair leaves the other unchanged.
     */
    private final static String HISPOS_ALT_URL = "https://hispos-ckcs.appserver.example/";

    private final static String HISPOS_ALT_TEST_URL = "http://test-hispos-ckcs.appserver.example/";

    private final static String KUNGFU_API_URL = "https://kungfu-api.appserver.example/";

    /**
     * Unlike the other test bases, this one sits on a separate test domain instead of the
     * production host with a test- prefix, so it has to be edited on its own.
     */
    private final static String KUNGFU_API_TEST_URL = "http://kungfu_api_test.testserver.example/";

    /**
     * Has no test or *_PROD_URL counterpart in this class.
     */
    private final static String KUNGFU_UAT_URL = "https://kungfu-uat.appserver.example/";

    /**
     * The appfe bases differ from the rest: both use https and the same host, and the test variant
     * is selected by its path segment, appfe__test instead of appfe.
     */
    private final static String ASSASSIN_APPFE_URL = "https://assassin.appserver.example/appfe/";

    private final static String ASSASSIN_APPFE_TEST_URL = "https://assassin.appserver.example/appfe__test/";

    /**
     * Each public production base from here on repeats the value of a matching private production
     * constant, so changing a host means editing both.
     */
    public final static String BRUSH_PROD_URL = "https://brush-ckcs.appserver.example/";

    public final static String APPACT_PROD_URL = "https://appact-ckcs.appserver.example/";

    public final static String BUTTONS_PROD_URL = "https://buttons-ckcs.appserver.example/";

    public final static String WEBTIME_PROD_URL = "https://webtime-ckcs.appserver.example/";

    public final static String APLIST_PROD_URL = "https://aplist-ckcs.appserver.example/";

    public final static String INSTALL_PROD_URL = "https://install-ckcs.appserver.example/";

    public final static String ONLINE_PROD_URL = "https://online-ckcs.appserver.example/";

    public final static String ADVSDK_PROD_URL = "https://advsdkreport-ckcs.appserver.example/";

    public final static String ACTGZIP_PROD_URL = "https://actgzip-ckcs.appserver.example/";

    public final static String ADCTRL_PRE_PROD_URL = "https://adctrlpre-ckcs.appserver.example/";

    public final static String ADCTRL_BSC_PROD_URL = "https://adctrlbsc-ckcs.appserver.example/";

    public final static String POLLING_PROD_URL = "https://polling-ckcs.appserver.example/";

    public final static String GAMELOGS_PROD_URL = "https://gamelogs-ckcs.appserver.example/";

    public final static String UREC_PROD_URL = "https://urec-ckcs.appserver.example/";

    public final static String HISPOS_PROD_URL = "https://hispos-ckcs.appserver.example/";

    public final static String USERAPI_PROD_URL = "https://userapi-ckcs.appserver.example/";

    public final static String CASHAPI_PROD_URL = "https://cashapi-ckcs.appserver.example/";

    public final static String HISPOS_ALT_PROD_URL = "https://hispos-ckcs.appserver.example/";

    public final static String KUNGFU_API_PROD_URL = "https://kungfu-api.appserver.example/";

    /**
     * Not final, so code outside this class may reassign it at run time, and readers get whatever
     * value was last assigned. It starts on the production appfe base. Initialising it from
     * ASSASSIN_APPFE_URL does not depend on field order, because that field is a compile-time
     * constant.
     */
    public static String APPFE_URL = ASSASSIN_APPFE_URL;

    private final static String PUBTOOLS_PROD_URL = "https://pubtools-ckcs.appserver.example/";

    private final static String PUBTOOLS_TEST_URL = "http://test-pubtools-ckcs.appserver.example/";

    /**
     * Private pair for the brush service, whose production value is also public as BRUSH_PROD_URL.
     */
    private final static String BRUSH_SECURE_URL = "https://brush-ckcs.appserver.example/";

    private final static String BRUSH_TEST_URL = "http://test-brush-ckcs.appserver.example/";

    private final static String APPACT_SECURE_URL = "https://appact-ckcs.appserver.example/";

}
