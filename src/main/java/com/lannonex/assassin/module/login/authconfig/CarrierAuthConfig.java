/*
 * Builds the one-tap login page themes for three carrier SDKs: a CmccAuthThemeConfigModel, a
 * UnicomAuthThemeConfigModel, and an AuthViewConfig with its PrivacyAgreementConfig. Each builder
 * creates a new object on every call and keeps no state. Only the AuthViewConfig builder needs a
 * Context, which dipToPx uses to turn dp values into pixels; the other two models take plain
 * numbers. The first two link the service clause to ApiUrls.SERVICE_HTML_URL and the privacy
 * clause to ApiUrls.POLICY_HTML_URL, while the AuthViewConfig privacy text links only
 * POLICY_HTML_URL as its custom agreement.
 */
package com.lannonex.assassin.module.login.authconfig;

import android.content.Context;
import android.graphics.Color;

import cn.com.chinatelecom.account.sdk.AuthViewConfig;
import cn.com.chinatelecom.account.sdk.PrivacyAgreementConfig;

import com.lannonex.assassin.R;
import com.lannonex.assassin.common.net.ApiUrls;
import com.sh.sdk.shareinstall.autologin.bean.CmccAuthThemeConfigModel;
import com.sh.sdk.shareinstall.autologin.bean.UnicomAuthThemeConfigModel;

/**
 * 一键登录授权界面配置
 *
 */
public class CarrierAuthConfig {

    /**
     * Scales dp by the screen density, adding 0.5 before the int cast so non-negative values round
     * to nearest. Example: 105 dp at density 2.75 is 288.75, plus 0.5 gives 289.25, which casts to
     * 289.
     */
    public static int dipToPx(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 获取移动授权页面配置。
     */
    public static CmccAuthThemeConfigModel buildCmccAuthTheme() {
        CmccAuthThemeConfigModel cmccAuthThemeConfigModel = new CmccAuthThemeConfigModel();
        //导航部分配置
        cmccAuthThemeConfigModel.setAuthNavTransparent(false);//导航栏透明
        cmccAuthThemeConfigModel.setNavColor(0xffffffff);//导航栏背景色
        cmccAuthThemeConfigModel.setNavText("");//导航栏内容
        cmccAuthThemeConfigModel.setNavTextColor(0xffffffff);//导航栏内容颜色
        // The back and logo images are named by strings rather than R ids, so renaming those
        // drawables is not caught at compile time.
        cmccAuthThemeConfigModel.setNavGoBackImgPName("ic_black_back");//返回键图片名称

        //Logo部分
        cmccAuthThemeConfigModel.setLogoHidden(false);//是否隐藏logo
        cmccAuthThemeConfigModel.setLogoWidth(70);//Logo宽度
        cmccAuthThemeConfigModel.setLogoHeight(70);//Logo高度
        // The Y offsets grow down the page (logo 100, number 170, slogan 230, button 270, switch
        // 330), so moving one element may require moving those below it. They are passed as given,
        // with no dipToPx conversion.
        cmccAuthThemeConfigModel.setLogoOffsetY(100);//Logo控件相对于导航栏下边界的Y偏移
        cmccAuthThemeConfigModel.setLogoOffsetY_B(0);
        cmccAuthThemeConfigModel.setLogoImgPName("icon");//Logo图片名称

        //号码栏部分
        cmccAuthThemeConfigModel.setNumberColor(0xff333333);//电话号码字体颜色
        cmccAuthThemeConfigModel.setNumberSize(18);//电话号码字体大小
        cmccAuthThemeConfigModel.setNumFieldOffsetY(170);//号码栏相对于导航栏下边界Y偏移
        cmccAuthThemeConfigModel.setNumFieldOffsetY_B(0);
        cmccAuthThemeConfigModel.setSloganTextColor(0xff999999);//标语字体颜色
        cmccAuthThemeConfigModel.setSloganOffsetY(230);//标语相对于导航栏下边界Y偏移
        cmccAuthThemeConfigModel.setSloganOffsetY_B(0);

        //登录按钮部分
        cmccAuthThemeConfigModel.setLogBtnText("手机号一键登录");//登录按钮文字
        cmccAuthThemeConfigModel.setLogBtnTextColor(0xffffffff);//登录按钮字体颜色
        cmccAuthThemeConfigModel.setLogBtnOffsetY(270);//登录按钮相对于导航栏下边界Y偏移
        cmccAuthThemeConfigModel.setLogBtnOffsetY_B(0);

        //其他按钮部分
        cmccAuthThemeConfigModel.setSwitchAccTextColor(0xff999999);//切换账号按钮字体颜色
        cmccAuthThemeConfigModel.setSwitchOffsetY(330);//切换账号按钮相对导航栏下边界Y偏移
        cmccAuthThemeConfigModel.setSwitchOffsetY_B(0);

        //隐私协议部分
        cmccAuthThemeConfigModel.setPrivacyState(true);//条款复选框默认状态，true 选中状态，false 默认未选中状态
        cmccAuthThemeConfigModel.setPrivacyOffsetY(0);//隐私条款相对于导航栏底部y偏移。
        cmccAuthThemeConfigModel.setPrivacyOffsetY_B(30);
        cmccAuthThemeConfigModel.setClauseColor(0xff666666, 0xff0085d0);//协议条款字体的颜色
        //协议条款定制
        cmccAuthThemeConfigModel.setClauseOneParams("服务条款", ApiUrls.SERVICE_HTML_URL);
        cmccAuthThemeConfigModel.setClauseTwoParams("隐私协议", ApiUrls.POLICY_HTML_URL);
        return cmccAuthThemeConfigModel;
    }

    /**
     * 获取联通授权页面配置。
     */
    public static UnicomAuthThemeConfigModel buildUnicomAuthTheme() {
        UnicomAuthThemeConfigModel unicomAuthThemeConfigModel = new UnicomAuthThemeConfigModel();
        //导航部分配置
        unicomAuthThemeConfigModel.setAuthNavTransparent(false);//导航栏透明
        unicomAuthThemeConfigModel.setNavColor(0xffffffff);//导航栏背景色
        unicomAuthThemeConfigModel.setNavText("");//导航栏内容
        unicomAuthThemeConfigModel.setNavTextColor(0xffffffff);//导航栏内容颜色
        unicomAuthThemeConfigModel.setNavTextSize(15);//导航栏字体大小
        // Unlike the Cmcc model, image setters here take a resource name plus its type,
        // "drawable".
        unicomAuthThemeConfigModel.setNavGoBackImg("ic_black_back", "drawable");//返回键图片名称

        //Logo部分
        unicomAuthThemeConfigModel.setLogoHidden(false);//是否隐藏logo
        unicomAuthThemeConfigModel.setLogoWidth(70);//Logo宽度
        unicomAuthThemeConfigModel.setLogoHeight(70);//Logo高度
        // The offsets here are smaller than in the Cmcc model and again rise in page order: logo
        // 60, number 160, slogan 200, button 250, other-login text 320.
        unicomAuthThemeConfigModel.setLogoOffsetY(60);//Logo控件相对于导航栏下边界的Y偏移
        unicomAuthThemeConfigModel.setLogoImg("icon", "drawable");//Logo图片名称

        //号码栏部分
        unicomAuthThemeConfigModel.setNumberColor(0xff333333);//电话号码字体颜色
        unicomAuthThemeConfigModel.setNumberSize(18);//电话号码字体大小
        unicomAuthThemeConfigModel.setNumFieldOffsetY(160);//号码栏相对于导航栏下边界Y偏移
        unicomAuthThemeConfigModel.setSloganTextColor(0xff999999);//标语字体颜色
        unicomAuthThemeConfigModel.setSloganTextSize(13);//标语字体大小
        unicomAuthThemeConfigModel.setSloganOffsetY(200);//标语相对于导航栏下边界Y偏移

        //登录按钮部分
        unicomAuthThemeConfigModel.setLogBtnText("手机号一键登录");//登录按钮文字
        unicomAuthThemeConfigModel.setLogBtnTextColor(0xffffffff);//登录按钮字体颜色
        unicomAuthThemeConfigModel.setLogBtnTextSize(18);//登录按钮字体大小
        unicomAuthThemeConfigModel.setLogBtnOffsetY(250);//登录按钮相对于导航栏下边界Y偏移

        //其他按钮部分
        unicomAuthThemeConfigModel.setOtherText("其他方式登录"); //其他登录方式文字
        unicomAuthThemeConfigModel.setOtherTextColor(0xff999999);  //其他登录方式文字颜色
        unicomAuthThemeConfigModel.setOtherTextSize(14);        //其他登录方式文字字体大小
        unicomAuthThemeConfigModel.setOtherTextOffsetY(320);   //其他登录方式文字相对导航栏下边界Y偏移
        //登录协议定制
        unicomAuthThemeConfigModel.setPrivacyTextView("登录即同意《中国联通认证服务条款》和《服务条款》和《隐私协议》并授权刺客传说获取本机号码", 12, 0xff666666, 0xff0085d0);
        // These index pairs mark the clause titles by character position inside the privacy
        // sentence above, so editing that sentence means recounting them.
        unicomAuthThemeConfigModel.setBasePrivacy(5, 17);
        unicomAuthThemeConfigModel.setCustomPrivacy(18, 23, ApiUrls.SERVICE_HTML_URL);
        // The service and privacy URLs attach to the second and third index ranges, in the same
        // order the titles appear in the sentence.
        unicomAuthThemeConfigModel.setCustomPrivacyTwo(25, 30, ApiUrls.POLICY_HTML_URL);
        unicomAuthThemeConfigModel.setPrivacyState(true);//条款复选框默认状态，true 选中状态，false 默认未选中状态
        unicomAuthThemeConfigModel.setPrivacyOffsetY_B(20);
        return unicomAuthThemeConfigModel;
    }


    /**
     * 获取电信授权页面配置。
     */
    public static AuthViewConfig buildAuthViewConfig(Context context) {
        // Layout positions and image sizes go through dipToPx, while text sizes such as 20 and 16
        // are passed as plain numbers.
        AuthViewConfig authViewConfig = new AuthViewConfig.Builder()
                //导航设置
                .setNavParentView(R.id.ct_account_nav_layout, Color.WHITE)
                .setNavGoBackView(R.id.ct_account_nav_goback, R.drawable.ct_account_auth_goback_selector)
                .setNavTitleView(R.id.ct_account_nav_title, "免密登录", Color.BLACK, 20)
                //logo设置
                .setLogoView(R.id.ct_account_app_logo, R.drawable.icon, dipToPx(context, 80), dipToPx(context, 80), false, dipToPx(context, 105))
                //手机号码设置
                .setDesinNumberView(R.id.ct_account_desensphone, Color.BLACK, 20, dipToPx(context, 200))
                //品牌设置
                .setBrandView(R.id.ct_account_brand_view, dipToPx(context, 281))
                //登录按钮设置
                .setLoginParentView(R.id.ct_account_login_btn, 0, R.drawable.ct_account_auth_loginbtn_selector, 0, 0, dipToPx(context, 308))
                .setLoginBtnView(R.id.ct_account_login_text, "手机号一键登录", Color.WHITE, 16)
                .setLoginLoadingView(R.id.ct_account_login_loading, R.drawable.ct_account_login_loading_icon)
                //其他登录方式设置
                .setOtherLoginView(R.id.ct_account_other_login_way, dipToPx(context, 376), "其他方式登录", R.color.ct_account_other_text_selector, 14, false)
                //隐私设置
                .setPrivacyParentView(R.id.ct_auth_privacy_layout, dipToPx(context, 20))
                .setPrivacyCheckBox(R.id.ct_auth_privacy_checkbox, R.drawable.ct_account_auth_privacy_checkbox, 0)
                //自定义提示框
                .setDialogView(R.id.ct_account_dialog_layout, R.drawable.ct_account_dialog_conner_bg, 0xff0090ff, 16)
                //自定义隐私协议布局
                .setPrivacyTextViewConfig(R.id.ct_auth_privacy_text_dynamic, R.id.ct_account_dialog_privacy_dynamic, buildPrivacyAgreementConfig())
                //用户协议页面
                .setPrivacyWebviewActivity(R.id.ct_account_webview_nav_layout, R.id.ct_account_webview_nav_title)
                .build();
        return authViewConfig;
    }

    /**
     * 获取隐私协议设置。
     */
    private static PrivacyAgreementConfig buildPrivacyAgreementConfig() {
        PrivacyAgreementConfig privacyConfig = new PrivacyAgreementConfig();
        //登陆页面协议条款
        privacyConfig.privacyText = "登录即同意$OAT与$CAT并授权[刺客传说]获取本机号码";
        privacyConfig.privacyTextColor = Color.BLACK;
        privacyConfig.privacyTextSize = 12;
        privacyConfig.operatorAgreementTitleColor = 0xff0090ff;
        //自定义协议条款
        privacyConfig.customAgreementTitle = "《隐私协议》";
        privacyConfig.customAgreementLink = ApiUrls.POLICY_HTML_URL;
        privacyConfig.customAgreementTitleColor = 0xff0090ff;

        //登陆弹窗条款
        privacyConfig.dialogPrivacyText = "登录即同意$OAT与$CAT";
        privacyConfig.dialogPrivacyTextColor = Color.BLACK;
        privacyConfig.dialogPrivacyTextSize = 16;
        privacyConfig.dialogOperatorAgreementTitleColor = 0xff0090ff;
        privacyConfig.dialogCustomAgreementTitleColor = 0xff0090ff;

        return privacyConfig;
    }
}
