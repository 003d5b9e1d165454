/*
 * Stand-in for China Telecom's one-click login SDK: its authorisation page, drawn from the host's
 * layout in the AuthPageConfig (masked number in the number view; back, login and "other way"
 * answer CtAuth). a() is the page on screen, as the SDK names it.
 */
package cn.com.chinatelecom.account.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.chinatelecom.account.sdk.AuthPageConfig;
import cn.com.chinatelecom.account.sdk.CtAuth;

public class AuthActivity extends Activity {

    private static AuthActivity current;

    private boolean answered;

    public static AuthActivity a() {
        return current;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        AuthPageConfig config = CtAuth.getInstance().getPageConfig();
        setContentView(config.authLayoutId);
        int[] ids = config.authViewIds;
        ((TextView) findViewById(ids[1])).setText(CtAuth.getInstance().getMaskedNumber());
        bind(ids[0], 80200);
        bind(ids[3], 0);
        bind(ids[6], 80201);
    }

    private void bind(int id, final int result) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answer(result);
                    finish();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        answer(80200);
        super.onBackPressed();
    }

    private void answer(int result) {
        if (!answered) {
            answered = true;
            CtAuth.getInstance().onAuthPageResult(result);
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
