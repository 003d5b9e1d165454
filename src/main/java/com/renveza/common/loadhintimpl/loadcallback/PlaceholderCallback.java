package com.renveza.common.loadhintimpl.loadcallback;

import android.view.View;

import com.renveza.common.loadhintimpl.Callback;

/**
 * The placeholder state of a load hint.
 */
public class PlaceholderCallback extends Callback {

    public PlaceholderCallback(int layoutId, View view) {
        super(layoutId, view);
    }
}
