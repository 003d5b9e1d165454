package com.renveza.common.loadhintimpl.loadcallback;

import android.view.View;

import com.renveza.common.loadhintimpl.Callback;

/**
 * The empty state of a load hint.
 */
public class EmptyCallback extends Callback {

    public EmptyCallback(int layoutId, View view) {
        super(layoutId, view);
    }
}
