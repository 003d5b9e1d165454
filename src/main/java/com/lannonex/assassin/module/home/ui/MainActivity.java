package com.lannonex.assassin.module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.renveza.common.base.BaseActivity;
import com.renveza.common.event.EventBus;
import com.lannonex.assassin.R;
import com.lannonex.assassin.module.home.bean.PushMessage;
import com.lannonex.assassin.push.AppPushManager;
import com.lannonex.assassin.push.PushMessageParser;
import com.lannonex.assassin.module.home.dialog.VirtualWarnDialog;
import com.lannonex.assassin.module.splash.ui.SplashActivity;
import com.lannonex.assassin.module.splash.ui.SplashLoadResourceLayout;
import com.lannonex.assassin.payment.GamePresenter;
import com.lannonex.assassin.payment.MainPresenter;

/**
 * The main screen: the game (GameLayout) under the loading overlay that shows the resource
 * download and the game's loading progress. MainPresenter drives the loading.
 */
public class MainActivity extends BaseActivity<MainPresenter> {

    private GameLayout gameLayout;
    private SplashLoadResourceLayout loadLayout;
    private boolean gameStarted;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        gameLayout = findViewById(R.id.glMainGame);
        loadLayout = findViewById(R.id.slMainLoad);
        loadLayout.showContent();
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        VirtualWarnDialog.checkVirtualInstall(this);
        MainPresenter presenter = getPresenter();
        presenter.listenNetwork();
        presenter.handleWakeUp(getIntent(), true);
        reportPushClick(getIntent(), "cold");
        presenter.checkFastLoad();
        presenter.requestPermissions();
    }

    @Override
    protected void initEvents() {
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                getPresenter().adjustCutout(getWindow());
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getPresenter().handleWakeUp(intent, false);
        reportPushClick(intent, "hot");
    }

    /** A tapped push notification opens this screen: its click is reported. */
    private void reportPushClick(Intent intent, String bootType) {
        PushMessage message = PushMessageParser.parseIntent(intent);
        if (message != null && message.getFromAppNotify()) {
            AppPushManager.reportPushAction(this, "clk", message.getPushId(), bootType);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2000) {
            getPresenter().checkPhonePermission();
        }
    }

    /** The game keeps running: back puts the app behind, as home does. */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (gameStarted) {
            gameLayout.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (gameStarted) {
            gameLayout.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        getPresenter().stopGameLoad();
        if (gameStarted) {
            gameLayout.onDestroy();
        }
        loadLayout.release();
        super.onDestroy();
    }

    private GamePresenter getGamePresenter() {
        return gameLayout.getPresenter();
    }

    /** The user is loaded and the resources are in place: the game starts under the overlay. */
    public void onLoadFinished() {
        if (gameStarted) {
            return;
        }
        gameStarted = true;
        loadLayout.setStepTips("正在加载游戏");
        getGamePresenter().initGame(this);
    }

    public void updateProgress(long loaded, long total) {
        loadLayout.updateProgress(loaded, total);
    }

    public void setLoadingText(String text) {
        loadLayout.setStepTips(text);
    }

    /** Bus 23: the game has loaded, the overlay goes. */
    public void onAccountEvent() {
        loadLayout.showComplete();
        loadLayout.setVisibility(View.GONE);
    }

    /** Bus 5: a user logged in; the game fetches its user again (bus 14). */
    public void onUserInfoUpdated() {
        EventBus.getInstance().post(14);
    }

    public boolean canFinish() {
        return !isFinishing();
    }

    /** Back from more than 30 minutes in the background: start again from the splash. */
    public void relaunch() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
