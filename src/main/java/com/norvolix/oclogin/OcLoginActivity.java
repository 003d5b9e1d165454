/*
 * Hosts a one-click phone-number login screen built on GYManager. onCreate() wires the logo,
 * toolbar, privacy text and the other-login link, then passes the views to eAccountLogin(). The
 * SDK's success or failure callback parses the JSON in the response message, forwards a token or
 * an error code through LoginCallbackHolder, and closes the page. Both callbacks also report
 * events through OneClickReporter. The privacy checkbox gates login: when it is unchecked, the
 * login click listener shows a toast and throws.
 */
package com.norvolix.oclogin;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.g.gysdk.EloginActivityParam;
import com.g.gysdk.GYManager;
import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;
import com.g.gysdk.GyPreloginResult;

import org.json.JSONObject;

public class OcLoginActivity extends AppCompatActivity {
    private static String TAG = OcLoginActivity.class.getSimpleName();


    private ImageView logoImageView;
    private View loginButton;
    /**
     * Filled from locals in onCreate(); the SDK login click listener reads the checkbox through
     * this field.
     */
    private CheckBox privacyCheckBox;

    /**
     * The listener is attached only to that link, so each click reports the event, tells the
     * holder the user chose another login method, and closes the page.
     */
    private void initOtherLoginClick() {
        findViewById(R.id.other_login_texview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(v.getId() == R.id.other_login_texview){
                    OneClickReporter.INSTANCE.report(ClickEvent.OCOtherLogin, "", "click");
                    LoginCallbackHolder.getInstance().onOtherLogin();
                }

                OcLoginActivity.this.finish();//关闭当前页面
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Only on API 21 exactly, asks for layout behind the status bar; other versions keep the
        // default window layout.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            View decorContext = findViewById(android.R.id.content);
            decorContext.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        setContentView(R.layout.activity_oclogin);


        logoImageView = (ImageView) findViewById(R.id.logo_imageview);
        // Prefers the host app's mipmap/ic_launcher icon; getIdentifier returns 0 when it is
        // missing, which selects the bundled default image.
        int logoIconId = getResources().getIdentifier("ic_launcher", "mipmap", getPackageName());
        if (logoIconId != 0) {
            logoImageView.setImageResource(logoIconId);
        } else {
            logoImageView.setImageResource(R.drawable.oc_default);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        //为返回键设置图标
        toolbar.setNavigationIcon(R.drawable.oc_ic_back);
        //添加toolbar的点击监听事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the toolbar back arrow through onBackPressed() so it behaves like the
                // system back key.
                OcLoginActivity.this.onBackPressed();
            }
        });


        TextView numberTextView = (TextView) findViewById(R.id.number_textview);
        TextView sloganTextView = (TextView) findViewById(R.id.slogan_textview);
        // These locals shadow the fields of the same name; the fields are set from them a few
        // lines below.
        View loginButton = findViewById(R.id.login_button);
        CheckBox privacyCheckBox = (CheckBox) findViewById(R.id.privacy_checkbox);
        TextView privacyTextView = (TextView) findViewById(R.id.privacy_textview);

        privacyCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "点击了隐私协议checkBox，当前状态：" + ((CheckBox) v).isChecked());
            }
        });

        this.privacyCheckBox = privacyCheckBox;
        this.loginButton = loginButton;

        setupPrivacyText(privacyTextView);
        initOtherLoginClick();

        // Every view must be looked up before this builder runs, because the param hands them all
        // to the SDK together.
        EloginActivityParam param = new EloginActivityParam()
                .setActivity(this)
                .setNumberTextview(numberTextView)
                .setSloganTextview(sloganTextView)
                .setLoginButton(loginButton)
                .setPrivacyCheckbox(privacyCheckBox)
                .setPrivacyTextview(privacyTextView)
                .setUiErrorListener(new EloginActivityParam.UIErrorListener() {
                    @Override
                    public void onError(String msg) {
                        Log.e(TAG, "UIErrorListener.onError:" + msg);
                    }
                })
                .setLoginOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d(TAG, "一键登录按钮 onLoginClick:");
                        OneClickReporter.INSTANCE.report(ClickEvent.OCLoginClick, "", "click");
                        // 未勾选协议时抛出异常以阻止SDK继续登录
                        if (!OcLoginActivity.this.privacyCheckBox.isChecked()) {
                            showToast("请先仔细阅读协议并勾选，然后再点击登录");
                            throw new IllegalStateException("请先仔细阅读协议并勾选，然后再点击登录");
                        }
                    }
                });

        // Both callbacks end by calling finish(), so the page closes after any login result.
        GYManager.getInstance().eAccountLogin(param, 5000, new GyCallBack() {
            @Override
            public void onSuccess(GYResponse info) {
                Log.d(TAG, "登录成功 response code:" + info.getCode());
                try {
                    // Wrapped on its own so an error in reporting cannot skip delivering the
                    // token.
                    OneClickReporter.INSTANCE.report(ClickEvent.OCLoginSuccess);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //获取token并回调给登录结果监听
                try {
                    // Expects msg as {"data":{"token":...,"expiredTime":...}}; bad JSON or a
                    // missing token or expiredTime lands in the catch, which reports the SDK
                    // response code as a failure.
                    JSONObject rsp = new JSONObject(info.getMsg());
                    JSONObject data = rsp.getJSONObject("data");
                    String token = data.getString("token");
                    long expiredTime = data.getLong("expiredTime");
                    Log.d(TAG, "response code:" + info.getCode());
                    LoginCallbackHolder.getInstance().onSuccess(token);
                    OcLoginActivity.this.finish();//关闭当前页面
                } catch (Exception e) {
                    e.printStackTrace();
                    LoginCallbackHolder.getInstance().onFailed(info.getCode());
                    OcLoginActivity.this.finish();//关闭当前页面
                }
            }

            @Override
            public void onFailed(GYResponse info) {
                Log.e(TAG, "登录失败 response:" + info);
                // If msg can't be parsed, the listener gets the SDK response code instead, and the
                // page still closes below.
                try {
                    JSONObject rsp = new JSONObject(info.getMsg());
                    // The errorCode inside msg takes priority over info.getCode(); for example,
                    // msg {"errorCode":5,"msg":"x"} gives onFailed(5) and a report with errorCode
                    // "5" and errorMsg "x".
                    int errorCode = rsp.getInt("errorCode");
                    LoginCallbackHolder.getInstance().onFailed(errorCode);

                    // Nested so a reporting error after the listener was notified does not reach
                    // the outer catch and call onFailed a second time.
                    try {
                        JSONObject params = new JSONObject();
                        params.put("errorCode", errorCode + "");
                        // optString returns "" when msg has no "msg" key, so errorMsg is then
                        // empty.
                        params.put("errorMsg", rsp.optString("msg") + "");
                        params.put("code", info.getCode() + "");
                        OneClickReporter.INSTANCE.report(ClickEvent.OCLoginFailed, params.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LoginCallbackHolder.getInstance().onFailed(info.getCode());
                }
                OcLoginActivity.this.finish();//关闭当前页面
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    protected Toolbar toolbar;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including coming back from the agreement web
        // page, so the event can be reported more than once.
        OneClickReporter.INSTANCE.report(ClickEvent.OCAuthSuccess);

    }


    /**
     * Builds the consent sentence from plain text and three links; the first link's name and URL
     * come from the SDK's pre-login result, and the other two are fixed.
     */
    private void setupPrivacyText(TextView textView) {
        textView.setLineSpacing(8, 1);

        // Without LinkMovementMethod the ClickableSpans would be drawn but would not respond to
        // taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        GyPreloginResult preLoginResult = GYManager.getInstance().getPreLoginResult();

        // Cleared first so a repeated call does not append the sentence twice.
        textView.setText("");
        textView.append("登录即认可");
        textView.append(buildPrivacyLink(preLoginResult.getPrivacyName(), preLoginResult.getPrivacyUrl()));
        textView.append("、");
        textView.append(buildPrivacyLink("服务条款", "https://www.app.example/appfe/service.html"));
        textView.append("和");
        textView.append(buildPrivacyLink("隐私协议", "https://www.app.example/appfe/policy.html"));
        textView.append("并使\u2f64用本机号码登录");

    }

    /**
     * Turns the whole name into one link that opens LoginActivityPrivacyWeb with the URL, using
     * the name as the page title.
     */
    private SpannableString buildPrivacyLink(final String name, final String url) {
        SpannableString result = new SpannableString(name);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "点击了隐私协议：" + name + "  " + url);
                LoginActivityPrivacyWeb.start(OcLoginActivity.this, url, name);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                try {
                    // Draws link text in blue without an underline.
                    ds.setColor(0xFF3973FF);       //设置文本颜色
                    ds.setUnderlineText(false);      //设置下划线
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
        result.setSpan(clickableSpan1, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    /**
     * Posts to the UI thread because the caller may not be on it; the toast uses the application
     * context rather than the activity.
     */
    private void showToast(final String msg) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This must be on UI thread
                Toast.makeText(OcLoginActivity.this.getApplicationContext(),
                        msg, Toast.LENGTH_LONG).show();
            }
        });
    }


}
