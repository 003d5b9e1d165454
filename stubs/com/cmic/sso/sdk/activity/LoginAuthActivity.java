/*
 * Stand-in for China Mobile's one-click login SDK: its authorisation page. It shows the masked
 * number, a login button and a "switch account" link (texts from the AuthThemeConfig when set);
 * the buttons and back answer AuthnHelper's pending loginAuth.
 */
package com.cmic.sso.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmic.sso.sdk.AuthThemeConfig;
import com.cmic.sso.sdk.auth.AuthnHelper;

public class LoginAuthActivity extends Activity {

    public static final String EXTRA_NUMBER = "cmic_masked_number";

    public static LoginAuthActivity current;

    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        AuthThemeConfig theme = AuthnHelper.getInstance(this).getAuthThemeConfig();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(theme != null && theme.getNavText() != null ? theme.getNavText() : "中国移动认证");
        TextView number = new TextView(this);
        number.setText(getIntent().getStringExtra(EXTRA_NUMBER));
        Button login = new Button(this);
        login.setText(theme != null && theme.getLogBtnText() != null ? theme.getLogBtnText() : "本机号码一键登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer("103000");
            }
        });
        TextView other = new TextView(this);
        other.setText("切换账号");
        other.setVisibility(theme != null && theme.isSwitchAccHidden() ? View.GONE : View.VISIBLE);
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer("200060");
            }
        });
        root.addView(title);
        root.addView(number);
        root.addView(login);
        root.addView(other);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        answer("200020");
        super.onBackPressed();
    }

    private void answer(String code) {
        if (!answered) {
            answered = true;
            AuthnHelper.getInstance(this).onAuthPageResult(code);
        }
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}
