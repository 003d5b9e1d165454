package com.lannonex.assassin.module.splash.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.gx.easttv.core.common.infrastructure.expansion._activity_fragment._BeamBaseActivity;
import com.lannonex.assassin.R;
import com.lannonex.assassin.module.splash.dialog.OpenPermissionsDialog;
import com.lannonex.assassin.module.splash.dialog.PrivacyPolicyDialog;
import com.lannonex.assassin.module.splash.presenter.SplashPresenter;
import com.lannonex.assassin.push.AppPushManager;
import com.lannonex.assassin.util.AppPrefs;
import com.lannonex.assassin.util.SharedPrefs;
import com.xm.xmcommon.XMCommonManager;
import com.xm.xmlog.XMLogManager;

/**
 * The launcher: asks for the privacy agreement once, then hands on to SplashPresenter (permissions,
 * version check, resources, login) which opens the main screen.
 */
public class SplashActivity extends _BeamBaseActivity<SplashPresenter> {

    private SplashLoadResourceLayout loadLayout;
    private PrivacyPolicyDialog privacyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout = new SplashLoadResourceLayout(this);
        loadLayout.showContent();
        setContentView(loadLayout);
        if (SharedPrefs.getAppBoolean(this, AppPrefs.HAS_ACCEPT_AGREEMENT, false)) {
            startFlow();
        } else {
            showPrivacyDialog();
        }
    }

    private void showPrivacyDialog() {
        privacyDialog = new PrivacyPolicyDialog(this, R.style.ActionSheetDialogStyle);
        privacyDialog.setListener(new PrivacyPolicyDialog.PrivacyActionListener() {
            @Override
            public void onDisagree() {
                privacyDialog.dismiss();
                new OpenPermissionsDialog(SplashActivity.this).show();
            }

            @Override
            public void onAgree() {
                privacyDialog.dismiss();
                SharedPrefs.putAppBoolean(SplashActivity.this, AppPrefs.HAS_ACCEPT_AGREEMENT, true);
                // the libraries' full init that AppInitializer keeps back until the agreement
                XMCommonManager.getInstance().init();
                XMLogManager.getInstance().init();
                AppPushManager.init(getApplication());
                startFlow();
            }
        });
        privacyDialog.show();
    }

    private void startFlow() {
        getPresenter().initModules();
        getPresenter().requestPermissions();
    }

    /** The step the splash is at, e.g. a download's percentage. */
    public void showLoadProgress(String text) {
        loadLayout.setStepTips(text);
        loadLayout.findViewById(R.id.llLoadResourcesProgress).setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2000) {
            getPresenter().onPermissionsGranted();
        }
    }

    @Override
    protected void onDestroy() {
        loadLayout.release();
        super.onDestroy();
    }
}
