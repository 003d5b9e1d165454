package com.renveza.common.loadhintimpl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One state of a load hint (loading, error, empty, placeholder): its view, from a layout id or
 * given ready. A tap on the view asks for a reload.
 */
public abstract class Callback {

    private final int layoutId;
    private View view;

    public Callback(int layoutId, View view) {
        this.layoutId = layoutId;
        this.view = view;
    }

    View obtainView(Context context, ViewGroup parent, final OnReloadListener listener) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReload(v, Callback.this);
                }
            }
        });
        return view;
    }

    public interface OnReloadListener {
        void onReload(View v, Callback callback);
    }
}
