/*
 * Static helpers that start the app's screens and outside browsers from any Context. Each builds
 * an explicit or ACTION_VIEW intent, adds only the extras that carry a value, and sets
 * FLAG_ACTIVITY_NEW_TASK so that a non-activity context can start it. Most return quietly on a
 * null context. Some catch start failures and others let them reach the caller. The web-page
 * overloads all funnel into the six-argument openWebPage, which fills in defaults on the way.
 */
package com.lannonex.assassin.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renveza.common.log.LogUtil;
import com.lannonex.assassin.module.home.ui.BuyVIPNewActivity;
import com.lannonex.assassin.module.home.ui.MainActivity;
import com.lannonex.assassin.module.login.ui.BindPhoneActivity;
import com.lannonex.assassin.module.login.ui.LoginActivity;
import com.lannonex.assassin.module.login.ui.PhoneLoginActivity;
import com.lannonex.assassin.module.web.ui.WebNewsSimpleActivity;
import com.lannonex.assassin.pay.bean.OrderInfo;
import com.lannonex.assassin.pay.ui.PayActivity;

public class Navigator {

    /**
     * 跳转到登录界面
     *
     * @param tag                   登录成功后页面跳转的标识
     * @param isNeedOneClickLogin 是否需要显示使用运营商认证登录选项
     */
    public static void openLogin(Context context, String tag, boolean isNeedOneClickLogin) {
        // A null context ends the call with no navigation and no error.
        if (DeviceUtils.isNull(context)) {
            return;
        }
        Intent loginActivity = new Intent(context, LoginActivity.class);
        // The tag is added only when it is not blank, so the login screen finds the key absent
        // instead of empty.
        if (!DeviceUtils.isBlankString(tag)) {
            loginActivity.putExtra("EXTRA_TAG", tag);
        }
        loginActivity.putExtra("IS_NEED_ONECLICK_LOGIN", isNeedOneClickLogin);
        // Needed because the context may be an Application or service rather than an activity.
        loginActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Any start failure, for example a missing activity, is printed and swallowed.
        try {
            context.startActivity(loginActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用系统浏览器打开url
     */
    public static void openUrlInBrowser(Context context, String url) {
        // Has no null checks; a null context or url throws inside the try and is only printed.
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到登录界面,携带标识
     */
    public static void openLoginWithTag(Context context, String tag) {
        // Always offers the one-click carrier login option.
        Navigator.openLogin(context, tag, true);
    }

    /**
     * 跳转到首页
     */
    public static void openMain(Context context) {
        if (DeviceUtils.isNull(context)) {
            return;
        }
        Intent mainActivity = new Intent(context, MainActivity.class);
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Not wrapped in try, so a failed start here propagates to the caller.
        context.startActivity(mainActivity);
    }

    /**
     * 跳转到手机登录界面
     */
    public static void openPhoneLogin(Context context) {
        if (DeviceUtils.isNull(context)) {
            return;
        }
        Intent intent = new Intent(context, PhoneLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转到登录界面
     */
    public static void openLoginDefault(Context context) {
        // No tag and no one-click option.
        Navigator.openLogin(context, null, false);
    }

    /**
     * 打开外部浏览器
     */
    public static void openExternalUrl(Context context, String url) {
        if (DeviceUtils.isNull(context)) {
            return;
        }
        // A blank url is dropped without opening anything.
        if (DeviceUtils.isBlankString(url)) {
            return;
        }
        // URLs containing either excluded-link constant are dropped quietly.
        if (StringUtils.contains(url, net.jalvavan.easttv.thirdplatform.ExcludedLinks.PRIMARY)) {
            return;
        }
        if (StringUtils.contains(url, net.jalvavan.easttv.thirdplatform.ExcludedLinks.SECONDARY)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Failures are logged together with the url instead of being rethrown.
            LogUtil.error("url>>" + url + "\n" + "e>>" + e);
        }
    }

    /**
     * 跳转到网页展示页面
     */
    public static void openWebPage(Context context, String url) {
        // Defaults to no title, a hidden title bar, no new page and fitting the system windows.
        openWebPage(context, "", url, false, false);
    }

    /**
     * 跳转到VIP购买页面
     */
    public static void openVip(Context context) {
        if (DeviceUtils.isNull(context)) {
            return;
        }
        Intent intent = new Intent(context, BuyVIPNewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Start failures are printed and swallowed, as in openLogin.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param tag 标记，绑定成功后页面返回标记后获得相应结果
     */
    public static void openBindPhone(Context context, String tag) {
        if (DeviceUtils.isNull(context)) {
            return;
        }
        Intent intent = new Intent(context, BindPhoneActivity.class);
        // Same rule as openLogin: a blank tag leaves the extra out.
        if (!DeviceUtils.isBlankString(tag)) {
            intent.putExtra("EXTRA_TAG", tag);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Not wrapped in try, so a failed start propagates.
        context.startActivity(intent);
    }

    /**
     * 跳转到网页展示页面
     *
     * @param showTitle 是否显示标题
     */
    public static void openWebPage(Context context, String url, boolean showTitle) {
        // Only showTitle differs from the default; the title stays empty, so no TITLE extra is
        // added.
        openWebPage(context, "", url, showTitle, false);
    }

    /**
     * 跳转到绑定手机界面
     */
    public static void openBindPhoneDefault(Context context) {
        if (DeviceUtils.isNull(context)) {
            return;
        }
        Navigator.openBindPhone(context, null);
    }

    /**
     * 打开支付页面
     *
     * @param order         订单参数
     * @param commodityInfo 封装着订单信息(可以为空)
     * @param extraTag      附加信息(可以为空)
     */
    public static void openPay(Context context, String order, OrderInfo commodityInfo, String extraTag) {
        if (DeviceUtils.isNull(context)) {
            return;
        }
        Intent intent = new Intent(context, PayActivity.class);
        // The order string is added even when it is null; only the tag and commodity are optional.
        intent.putExtra("pay_order_param", order);
        if (!DeviceUtils.isBlankOrNull(extraTag)) {
            intent.putExtra("pay_extra_tag", extraTag);
        }
        // The commodity is attached as a Parcelable or Serializable extra only when present.
        if (!DeviceUtils.isNull(commodityInfo)) {
            intent.putExtra("pay_commodity_bean", commodityInfo);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到网页展示页面,带标题
     */
    public static void openWebPage(Context context, String title, String url) {
        openWebPage(context, title, url, false, false);
    }

    /**
     * 跳转到网页展示页面
     */
    public static void openWebPage(Context context, String title, String url, boolean showTitle) {
        openWebPage(context, title, url, showTitle, false);
    }

    /**
     * 跳转到网页展示页面
     *
     * @param needOpenNewPage 是否开新页面
     */
    public static void openWebPage(Context context, String title, String url, boolean showTitle, boolean needOpenNewPage) {
        // Fits system windows by default; only the six-argument form can turn it off.
        openWebPage(context, title, url, showTitle, needOpenNewPage, true);
    }

    /**
     * 跳转到网页展示页面
     *
     * @param needOpenNewPage 是否开新页面
     */
    public static void openWebPage(Context context, String title, String url, boolean showTitle, boolean needOpenNewPage, boolean isNeedFitsSystemWindows) {
        if (DeviceUtils.isNull(context)) {
            return;
        }
        Intent intent = new Intent(context, WebNewsSimpleActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An empty or null title leaves TITLE out, which is how the shorter overloads that pass ""
        // work.
        if (!DeviceUtils.isBlankOrNull(title)) {
            intent.putExtra("TITLE", title);
        }
        // The url is added as given, with no blank check, unlike openExternalUrl.
        intent.putExtra("URL", url);
        intent.putExtra("SHOW_TITLE_LAYOUT", showTitle);
        intent.putExtra("NEED_OPEN_NEW_PAGE", needOpenNewPage);
        intent.putExtra("IS_FITS_SYSTEM_WINDOWS", isNeedFitsSystemWindows);
        // Not wrapped in try, so a failed start propagates.
        context.startActivity(intent);
    }
}
