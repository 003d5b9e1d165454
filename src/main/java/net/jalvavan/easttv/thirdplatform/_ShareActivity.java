package net.jalvavan.easttv.thirdplatform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The invisible screen a login (code 799) or a share (code 798) runs in; the platforms' answers
 * come back to it as activity results, or through the WeChat entry activity by onResult.
 */
public class _ShareActivity extends FragmentActivity {

    private static final String EXTRA_CODE = "thirdplatform_request_code";

    public static Intent newIntent(Context context, int code) {
        Intent intent = new Intent(context, _ShareActivity.class);
        intent.putExtra(EXTRA_CODE, code);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int code = getIntent().getIntExtra(EXTRA_CODE, -1);
        if (code == LoginHelper.LOGIN_REQUEST_CODE) {
            LoginHelper.doLogin(this);
        } else if (code == ShareResultHandler.SHARE_REQUEST_CODE) {
            ShareResultHandler.doShare(this);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onResult(requestCode, resultCode, data);
    }

    /**
     * Hands a platform's answer to the pending login or share.
     */
    public static void onResult(int requestCode, int resultCode, Intent data) {
        LoginHelper.onActivityResult(requestCode, resultCode, data);
        ShareResultHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        LoginHelper.onDestroy(this);
        super.onDestroy();
    }
}
