package com.renveza.common.loadhintimpl.loadcallback;

import android.view.View;

import com.renveza.common.loadhintimpl.Callback;

/**
 * The loading state of a load hint.
 */
public class LoadingCallback extends Callback {

    public LoadingCallback(int layoutId, View view) {
        super(layoutId, view);
    }
}
