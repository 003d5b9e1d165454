/*
 * Presenter bound to WebNewsSimpleActivity that observes the shared EventBus only for its own
 * lifetime: it registers in onCreate and unregisters in onDestroy. update ignores every event it
 * receives.
 */
package com.lannonex.assassin.module.web.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.renveza.common.base.ActivityFragmentBase;
import com.renveza.common.event.EventBus;
import com.lannonex.assassin.module.web.ui.WebNewsSimpleActivity;

import java.util.Observable;
import java.util.Observer;

public class WebNewsSimplePresenter extends ActivityFragmentBase<WebNewsSimpleActivity> implements Observer {


    @Override
    public void onCreate(@NonNull WebNewsSimpleActivity target, Bundle savedInstanceState) {
        super.onCreate(target, savedInstanceState);
        EventBus.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        // Unregistered before the base teardown so the bus no longer holds this presenter once it
        // is destroyed.
        EventBus.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable o, Object arg) {

    }


}
