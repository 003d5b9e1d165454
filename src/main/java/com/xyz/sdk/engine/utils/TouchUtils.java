package com.xyz.sdk.engine.utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.dorvevex.sdk.ClickInfo;
import com.xyz.sdk.core.mediation.source.BaseMaterial;

/** Records where a material's view is touched, as the click info sent with its reports. */
public final class TouchUtils {

    private TouchUtils() {
    }

    /** Watches the view's touches without consuming them. */
    @SuppressLint("ClickableViewAccessibility")
    public static void attachTouchListener(View view, final BaseMaterial material) {
        if (view == null || material == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                record(v, event, material);
                return false;
            }
        });
    }

    /** The same, for a splash container. */
    public static void attachTouchCallback(View container, BaseMaterial material) {
        attachTouchListener(container, material);
    }

    private static void record(View v, MotionEvent event, BaseMaterial material) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ClickInfo clickInfo = new ClickInfo();
            clickInfo.setDownX(x);
            clickInfo.setDownY(y);
            clickInfo.setUpX(x);
            clickInfo.setUpY(y);
            clickInfo.setWidth(v.getWidth());
            clickInfo.setHeight(v.getHeight());
            material.setXMClickInfo(clickInfo);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            ClickInfo clickInfo = material.getXMClickInfo();
            if (clickInfo != null) {
                clickInfo.setUpX(x);
                clickInfo.setUpY(y);
            }
        }
    }
}
