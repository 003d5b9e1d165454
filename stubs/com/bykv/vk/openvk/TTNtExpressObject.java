/*
 * Stand-in for the Pangle (CSJ) ad SDK under its renamed API (com.bykv.vk.openvk): called members
 * only; it loads plain ads (standin.ads.AdContent), shows them in plain views or the plain ad
 * screen, and calls the listeners the code set.
 */
package com.bykv.vk.openvk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import standin.ads.AdContent;
import standin.ads.PlainAdActivity;

/** An ad rendered by the SDK (banner, feed, draw, interstitial): render() draws a plain ad view. */
public class TTNtExpressObject extends TTAd {
    public interface ExpressNtInteractionListener {
        void onClicked(View view, int type);

        void onShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface NtInteractionListener extends ExpressNtInteractionListener {
        void onDismiss();
    }

    private final Context context;
    private ExpressNtInteractionListener listener;
    private View view;

    TTNtExpressObject(Context context, String codeId) {
        super(codeId);
        this.context = context;
    }

    public void setExpressInteractionListener(ExpressNtInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTVfDislike.DislikeInteractionCallback callback) {
    }

    public void setSlideIntervalTime(int millis) {
    }

    public void render() {
        view = PlainAdActivity.PlainAdView.create(context, title());
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClicked(v, 2);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onShow(v, 2);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        AdContent.later(() -> {
            if (listener != null) {
                listener.onRenderSuccess(view, -1, -2);
            }
        });
    }

    public View getExpressNtView() {
        return view;
    }

    public void showInteractionExpressAd(Activity activity) {
        if (view == null) {
            render();
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> {
            if (listener instanceof NtInteractionListener) {
                ((NtInteractionListener) listener).onDismiss();
            }
        });
        dialog.show();
    }

    public void destroy() {
        view = null;
    }
}
