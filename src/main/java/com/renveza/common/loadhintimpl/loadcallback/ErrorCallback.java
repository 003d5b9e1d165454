package com.renveza.common.loadhintimpl.loadcallback;

import android.view.View;

import com.renveza.common.loadhintimpl.Callback;

/**
 * The error state of a load hint.
 */
public class ErrorCallback extends Callback {

    public ErrorCallback(int layoutId, View view) {
        super(layoutId, view);
    }
}
