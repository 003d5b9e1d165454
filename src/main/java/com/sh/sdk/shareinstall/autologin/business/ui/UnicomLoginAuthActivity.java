/*
 * Shows the one-tap login authorization screen. onCreate binds the views, applyTheme styles them
 * from the theme model held by AuthConfigHolder, and taps run through onClick to the login, back
 * and other-login paths. Those three paths share the clicked latch, so whichever runs first wins
 * and later ones are ignored for the life of this instance. When the privacy box is unchecked, a
 * login tap opens PrivacyDialog, whose confirm reaches the same handleLogin. Clause links,
 * including those in the dialog, open UnicomWebActivity through openWebPage, and results go back
 * through the AuthCallback or AutoLoginManager.
 */
package com.sh.sdk.shareinstall.autologin.business.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.sdk.shareinstall.R;
import com.sh.sdk.shareinstall.autologin.bean.UnicomAuthThemeConfigModel;
import com.sh.sdk.shareinstall.autologin.AutoLoginManager;
import com.sh.sdk.shareinstall.autologin.business.AuthConfigHolder;
import com.sh.sdk.shareinstall.autologin.business.EventReporter;
import com.sh.sdk.shareinstall.autologin.business.callback.AuthCallback;
import com.sh.sdk.shareinstall.autologin.business.util.ClickableLinkSpan;
import com.sh.sdk.shareinstall.autologin.business.util.CommonUtils;
import com.sh.sdk.shareinstall.autologin.business.util.ResourceLookup;

/**
 * 授权页
 */
public class UnicomLoginAuthActivity extends Activity implements View.OnClickListener {


    private RelativeLayout rootLayout;
    private RelativeLayout titleBarLayout; // 状态栏布局
    private RelativeLayout authLayout; // 授权布局

    private TextView navTextView; // 登录页标题
    private ImageView navBackImage; //标题返回按钮
    private ImageView logoImage; // 登录logo
    private TextView mobileNumberView; // 手机掩码
    private Button loginButton; // 登录按钮

    private CheckBox privacyCheckBox; // 法律条款复选框
    private TextView privacyTextView; // 法律条款文本
    /**
     * Created on the first login tap made while the box is unchecked, then reused for later taps.
     */
    private PrivacyDialog privacyDialog; // 法律授权弹窗
    private TextView sloganView; // 品牌slogan
    private TextView otherLoginView;// 使用其他方式登录

    private Context context;
    /**
     * Latch shared by handleLogin, handleBack and the other-login branch: the first of them sets
     * it and every later call on those paths returns early. Nothing in this class clears it, so
     * one instance sends at most one success, cancel or other-login action.
     */
    private boolean clicked = false;// 防重复点击
    /**
     * Attached to PrivacyDialog on every show. Confirm goes straight to handleLogin without
     * ticking privacyCheckBox, so a confirmed dialog logs in while the box stays unchecked. Cancel
     * only closes the dialog and leaves clicked unset, so the user can tap login again.
     */
    private PrivacyDialog.PrivacyDialogListener privacyListener = new PrivacyDialog.PrivacyDialogListener() {

        @Override
        public void onConfirm() {
            handleLogin();
            // Reported after handleLogin, so it is sent even when the latch made handleLogin
            // return early.
            EventReporter.report(context,"3","10014");
        }

        @Override
        public void onCancel() {
            dismissPrivacyDialog();
            EventReporter.report(context,"3","10013");
        }

        @Override
        public void onOpenUrl(String url) {
            // Links tapped inside the dialog open in the same in-app web page as the clause links
            // under the checkbox.
            openWebPage(url);
        }
    };

    /**
     * Returns the most recently created instance, or null before any onCreate. A static
     * synchronized method locks the class object, which is the same monitor onCreate holds when it
     * assigns the field.
     */
    public static synchronized UnicomLoginAuthActivity getInstance() {
        return instance;
    }

    private static UnicomLoginAuthActivity instance ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unicom_login_auth_activity);
        // The activity itself serves as context, so the dialog and startActivity calls get an
        // activity context.
        context = this;
        synchronized (UnicomLoginAuthActivity.class) {
            instance = this;
        }
        rootLayout = (RelativeLayout) findViewById(R.id.unicom_rel_root);
        titleBarLayout =  (RelativeLayout) findViewById(R.id.unicom_title_bar_layout);
        authLayout = (RelativeLayout) findViewById(R.id.unicom_auth_rel);
        navTextView = (TextView) findViewById(R.id.unicom_nav_text);
        mobileNumberView = (TextView) findViewById(R.id.unicom_mobile_text);
        sloganView = (TextView) findViewById(R.id.unicom_slogan_text);
        otherLoginView =(TextView) findViewById(R.id.unicom_text_other);
        logoImage = (ImageView) findViewById(R.id.unicom_logo);
        navBackImage = (ImageView) findViewById(R.id.unicom_nav_goback);
        loginButton =  (Button) findViewById(R.id.unicom_btn_login);
        privacyCheckBox = (CheckBox) findViewById(R.id.unicom_auth_privacy_checkbox);
        privacyTextView = (TextView) findViewById(R.id.unicom_auth_privacy_text);

        // Only these views get this listener; the checkbox toggles on its own and is read only
        // when login is tapped.
        navBackImage.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        privacyTextView.setOnClickListener(this);
        otherLoginView.setOnClickListener(this);
        // Runs after every view is looked up, since applyTheme touches each bound view.
        applyTheme();//应用主题

        EventReporter.report(getApplicationContext(),"3",  "10004");

    }

    /**
     * 应用视图主题
     */
    private void applyTheme() {
        // The mobile mask is set before the null check, so it shows even with no theme model; in
        // that case every other view keeps its layout defaults.
        mobileNumberView.setText(AuthConfigHolder.getInstance().getMobile()); // 赋值手机掩码
        UnicomAuthThemeConfigModel model = AuthConfigHolder.getInstance().getThemeConfig();
        if (model == null) {
            return;
        }
        // 状态栏配置
        titleBarLayout.setAlpha(model.getAuthNavTransparent() ? 0 : 1);
        titleBarLayout.setBackgroundColor(model.getNavColor());
        navTextView.setText(model.getNavText());
        navTextView.setTextColor(model.getNavTextColor());
        // The size is given in sp, so the platform scales it by screen density and the user's font
        // setting.
        navTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, model.getNavTextSize()); // sp to px

        // 背景配置
        String bgPName = model.getBgPName();
        String bgTName = model.getBgTName();
        // Images are looked up by name and type. The type must be exactly "mipmap" or "drawable";
        // any other value leaves the id at 0. An id of 0, also returned for a name that is not
        // found, keeps the layout's image. The back button and logo follow the same rule.
        if (!TextUtils.isEmpty(bgPName) && !TextUtils.isEmpty(bgTName)) {
            int bgResId = 0;
            if ("mipmap".equals(bgTName)) {
                bgResId = ResourceLookup.getMipmapId(context, bgPName);
            }
            if ("drawable".equals(bgTName)) {
                bgResId = ResourceLookup.getDrawableId(context, bgPName);
            }
            if (bgResId != 0) {
                rootLayout.setBackgroundResource(bgResId);
            }
        }

        // 返回按钮图片设置
        String navGoBackImgPName = model.getNavGoBackImgPName();
        String navGoBackImgTName = model.getNavGoBackImgTName();
        if (!TextUtils.isEmpty(navGoBackImgPName) && !TextUtils.isEmpty(navGoBackImgTName)) {
            int navGoBackResId = 0;
            if ("mipmap".equals(navGoBackImgTName)) {
                navGoBackResId = ResourceLookup.getMipmapId(context, navGoBackImgPName);
            }
            if ("drawable".equals(navGoBackImgTName)) {
                navGoBackResId = ResourceLookup.getDrawableId(context, navGoBackImgPName);
            }
            if (navGoBackResId != 0) {
                navBackImage.setImageResource(navGoBackResId);
            }
        }

        //  登录LOGO设置
        logoImage.setVisibility(model.getLogoHidden() ? View.GONE : View.VISIBLE);
        // The cast requires the logo's parent in the layout to be a RelativeLayout. Width, height
        // and top offset are in dp and are converted here, e.g. 80 dp at density 1.5 gives 120 px.
        RelativeLayout.LayoutParams logoLayoutParams = (RelativeLayout.LayoutParams) logoImage.getLayoutParams();
        logoLayoutParams.width = CommonUtils.dpToPx(context, model.getLogoWidth());
        logoLayoutParams.height = CommonUtils.dpToPx(context, model.getLogoHeight());
        logoLayoutParams.setMargins(0, CommonUtils.dpToPx(context, model.getLogoOffsetY()), 0, 0);
        // The edited params are set back so the view is laid out again with the new size and
        // margin.
        logoImage.setLayoutParams(logoLayoutParams);

        String logoImgPName = model.getLogoImgPName();
        String logoImgTName = model.getLogoImgTName();
        if (!TextUtils.isEmpty(logoImgPName) && !TextUtils.isEmpty(logoImgTName)) {
            int logoResId = 0;
            if ("mipmap".equals(logoImgTName)) {
                logoResId = ResourceLookup.getMipmapId(context, logoImgPName);
            }
            if ("drawable".equals(logoImgTName)) {
                logoResId = ResourceLookup.getDrawableId(context, logoImgPName);
            }
            if (logoResId != 0) {
                logoImage.setImageResource(logoResId);
            }
        }

        // 手机掩码视图
        mobileNumberView.setTextColor(model.getNumberColor());
        mobileNumberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, model.getNumberSize());
        RelativeLayout.LayoutParams mobileNumberParams = (RelativeLayout.LayoutParams) mobileNumberView.getLayoutParams();
        mobileNumberParams.setMargins(0, CommonUtils.dpToPx(context, model.getNumFieldOffsetY()), 0, 0);
        mobileNumberView.setLayoutParams(mobileNumberParams);

        // 品牌slogan
        sloganView.setTextColor(model.getSloganTextColor());
        sloganView.setTextSize(TypedValue.COMPLEX_UNIT_SP, model.getSloganTextSize());
        RelativeLayout.LayoutParams sloganParams = (RelativeLayout.LayoutParams)sloganView.getLayoutParams();
        sloganParams.setMargins(0, CommonUtils.dpToPx(context, model.getSloganOffsetY()), 0, 0);
        sloganView.setLayoutParams(sloganParams);

        // 登录按钮设置
        loginButton.setText(model.getLogBtnText());
        loginButton.setTextColor(model.getLogBtnTextColor());
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, model.getLogBtnTextSize());
        RelativeLayout.LayoutParams logBtnParams = (RelativeLayout.LayoutParams)loginButton.getLayoutParams();
        // Side margins are fixed at 20 dp; only the top offset comes from the theme.
        logBtnParams.setMargins(CommonUtils.dpToPx(context, 20), CommonUtils.dpToPx(context, model.getLogBtnOffsetY()), CommonUtils.dpToPx(context, 20), 0);
        loginButton.setLayoutParams(logBtnParams);
        String logBtnPname = model.getLogBtnPname(); // 按钮图片
        // The button background is looked up only as a drawable, with no type name, unlike the
        // images above.
        if (!TextUtils.isEmpty(logBtnPname)) {
            int btnResId = ResourceLookup.getDrawableId(context, logBtnPname);
            if(btnResId != 0){
                loginButton.setBackgroundResource(btnResId);
            }
        }

        // 其他方式登录支持
        otherLoginView.setText(model.getOtherText());
        otherLoginView.setTextColor(model.getOtherTextColor());
        otherLoginView.setTextSize(TypedValue.COMPLEX_UNIT_SP,model.getOtherTextSize());
        RelativeLayout.LayoutParams otherLoginParams = (RelativeLayout.LayoutParams)otherLoginView.getLayoutParams();
        otherLoginParams.setMargins(0,CommonUtils.dpToPx(context, model.getOtherTextOffsetY()),0,0);
        otherLoginView.setLayoutParams(otherLoginParams);

        // 授权视图设置
        privacyTextView.setTextColor(model.getClauseBaseColor());
        privacyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, model.getPrivacyTextSize());
        // The initial checked state comes from the model, so a theme can start with the clause
        // already accepted and skip the dialog.
        privacyCheckBox.setChecked(model.getPrivacyState());
        RelativeLayout.LayoutParams authParams = (RelativeLayout.LayoutParams) authLayout.getLayoutParams();
        // Only the bottom margin is themed here, so getPrivacyOffsetY_B moves the privacy block
        // relative to the bottom edge.
        authParams.setMargins(CommonUtils.dpToPx(context, 20), 0, CommonUtils.dpToPx(context, 20), CommonUtils.dpToPx(context, model.getPrivacyOffsetY_B()));
        authLayout.setLayoutParams(authParams);

        String checkBoxPname = model.getCheckBoxPname();
        if (!TextUtils.isEmpty(checkBoxPname)) {
            int checkboxResId = ResourceLookup.getDrawableId(context, checkBoxPname);
            if (checkboxResId != 0) {
                privacyCheckBox.setButtonDrawable(checkboxResId);
            }
        }

        String privacyText = model.getPrivacyText();
        // With empty privacy text the layout's own text stays and no links are added.
        if (!TextUtils.isEmpty(privacyText)) {
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            spannableString.append(privacyText);
            int basePrivacyStart = model.getBasePrivacyStart();
            int basePrivacyEnd = model.getBasePrivacyEnd();
            // A -1 on either bound disables that link. Otherwise the bounds index into
            // privacyText, with the start inclusive and the end exclusive: start 5 and end 11
            // cover characters 5 to 10. Each link gets a click span and a colour span over the
            // same range. Bounds past the text length make setSpan throw.
            if (basePrivacyStart != -1 && basePrivacyEnd != -1) {
                spannableString.setSpan(new ClickableLinkSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The base clause opens a fixed address built into the code, not one from
                        // the model.
                        openWebPage("https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true");
                    }
                }, basePrivacyStart, basePrivacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(model.getClauseColor()), basePrivacyStart, basePrivacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            int customPrivacyStart = model.getCustomPrivacyStart();
            int customPrivacyEnd = model.getCustomPrivacyEnd();
            if (customPrivacyStart != -1 && customPrivacyEnd != -1) {
                spannableString.setSpan(new ClickableLinkSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The URL is read from the model when the link is tapped, not when the
                        // span is built.
                        openWebPage(model.getCustomPrivacyUrl());
                    }
                }, customPrivacyStart, customPrivacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(model.getClauseColor()), customPrivacyStart, customPrivacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            int customPrivacyTwoStart = model.getCustomPrivacyTwoStart();
            int customPrivacyTwoEnd = model.getCustomPrivacyTwoEnd();
            if (customPrivacyTwoStart != -1 && customPrivacyTwoEnd != -1) {
                spannableString.setSpan(new ClickableLinkSpan() {
                    @Override
                    public void onClick(View widget) {
                        openWebPage(model.getCustomPrivacyTwoUrl());
                    }
                }, customPrivacyTwoStart, customPrivacyTwoEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(model.getClauseColor()), customPrivacyTwoStart, customPrivacyTwoEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // A transparent highlight stops a coloured block being painted over a link while it is
            // pressed. LinkMovementMethod passes taps on clickable spans to their onClick.
            privacyTextView.setHighlightColor(Color.TRANSPARENT);
            privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
            privacyTextView.setText(spannableString);
        }

    }

    @Override
    public void onClick(View widget) {
        // Dispatches by view id. Login and other-login check the latch here; back leaves the check
        // to handleBack.
        final int viewId = widget.getId();
        if(viewId == R.id.unicom_nav_goback){
            handleBack();
        }else if (viewId ==  R.id.unicom_btn_login){ // 一键登录
            if(clicked){
                return ;
            }
            // Reported before the checkbox test, so it counts every login tap that passes the
            // latch, including taps that end in the dialog.
            EventReporter.report(getApplicationContext(), "3","10005");

            if(!privacyCheckBox.isChecked()){
                if(privacyDialog == null){
                    privacyDialog = new PrivacyDialog(context);
                }
                // init() runs on every show and the same listener is attached each time.
                privacyDialog.init().setCancelable(true).setCanceledOnTouchOutside(false).setListener(privacyListener).show();
                EventReporter.report(context,"3","10012");
                return;
            }
            // The box is already ticked, so login proceeds without the dialog.
            handleLogin();
        }else if(viewId == R.id.unicom_text_other){
            if(clicked){
                return;
            }
            // Other-login sets the latch itself rather than calling handleLogin, so afterwards
            // neither login nor back sends a callback.
            clicked = true;
            AutoLoginManager.getInstance().dispatchAction(1);

            EventReporter.report(getApplicationContext(), "3","10009");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted, and it goes to the same handleBack as the title-bar
        // arrow; false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
        }
        return false;
    }

    /**
     * Starts UnicomWebActivity with the link under "extra_unicom_url", the key that activity reads
     * in onCreate.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent(context, UnicomWebActivity.class);
        intent.putExtra("extra_unicom_url", url);
        context.startActivity(intent);
    }

    /** 处理登录逻辑 */
    private void handleLogin() {
        // If no callback is registered, the latch is still set and the tap has no further effect.
        // This method does not finish the activity; closing it is left to the callback's receiver.
        if(clicked){
            return;
        }
        clicked = true;
        // 回调上层处理
        AuthCallback config = AuthConfigHolder.getInstance().getAuthCallback();
        if(config != null){
            config.onAuthSuccess("3");
        }
    }
    /**
     * 处理用户通过返回按钮或手势返回的情况
     */
    private void handleBack() {
        // The latch is set before onAuthCancel, so a back press after a login tap sends nothing,
        // and a login tap after back sends nothing. The event is skipped when the latch was
        // already set.
        if(clicked){
            return;
        }
        clicked = true;
        AuthCallback config = AuthConfigHolder.getInstance().getAuthCallback();
        if(config != null){
            config.onAuthCancel("3");
        }
        EventReporter.report(getApplicationContext(), "3","10007");
    }

    /**
     * Does nothing if the dialog was never created.
     */
    private void dismissPrivacyDialog() {
        if(privacyDialog != null){
            privacyDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity's window.
        dismissPrivacyDialog();
    }
}
