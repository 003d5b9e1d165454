package com.gx.easttv.core.common.infrastructure.bijection.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A presenter of one host (an activity, a fragment or a view). PresenterHolder makes it from the
 * host's generic type, hands it the host and forwards the host's lifecycle to these hooks.
 */
public class Presenter<HostType> {

    protected HostType mView;

    /**
     * Called by PresenterHolder once the presenter is made for its host.
     */
    void create(HostType host, Bundle savedState) {
        mView = host;
        onCreate(host, savedState);
    }

    public HostType getView() {
        return mView;
    }

    public HostType getHost() {
        return mView;
    }

    public Context getContext() {
        Object host = mView;
        if (host instanceof Context) {
            return (Context) host;
        }
        if (host instanceof View) {
            return ((View) host).getContext();
        }
        if (host instanceof Fragment) {
            return ((Fragment) host).getActivity();
        }
        return null;
    }

    public void onCreate(@NonNull HostType host, Bundle savedState) {
        onCreate(savedState);
    }

    public void onCreate(Bundle savedState) {
        onCreate();
    }

    public void onCreate() {
    }

    /**
     * After the host has made its views (activity onPostCreate, fragment onActivityCreated).
     */
    public void onCreateView(@NonNull HostType host, Bundle savedState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }
}
