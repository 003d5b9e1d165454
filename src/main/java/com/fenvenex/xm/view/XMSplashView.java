/*
 * Shows a full-screen splash image with a logo and a skip label, inflated from one layout into
 * this RelativeLayout. The splash drawable is kept in a field so that, when it is Animatable, its
 * animation follows the window. setDrawable starts it only while attached, onAttachedToWindow
 * starts it if it is not already running, and onDetachedFromWindow stops it. The attached and
 * animating flags are the state that keeps these three methods pairing start with stop.
 */
package com.fenvenex.xm.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvenex.mediation.R;
import com.fenvenex.xm.util.CommonUtils;

/**
 * 开屏视图
 */

public class XMSplashView extends RelativeLayout {

    public ImageView splashImage;
    public ImageView logoImage;
    public TextView skipView;

    private Drawable drawable;
    /**
     * Mirrors whether the view is currently in a window; set by the attach callbacks and read by
     * setDrawable.
     */
    private boolean attached = false;
    // 记录当前是否执行动画
    private boolean animating = false;

    public XMSplashView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // Fills the parent in both directions; the layout is then inflated with this view as root,
        // so its children are added here directly.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        inflate(context, R.layout.xm_splash, this);
        splashImage = (ImageView) findViewById(R.id.iv_splash);
        logoImage = (ImageView) findViewById(R.id.iv_logo);
        skipView = (TextView) findViewById(R.id.tv_skip);
    }

    public void setSkipText(String skipText) {
        skipView.setText(skipText);
    }

    public void setSkipListener(View.OnClickListener clickListener) {
        skipView.setOnClickListener(clickListener);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        splashImage.setImageDrawable(drawable);
        // A drawable set before attachment is only stored here; onAttachedToWindow starts its
        // animation later.
        if (drawable instanceof Animatable && attached) {
            ((Animatable) drawable).start();
            animating = true;
        }
    }

    public void setLogo(String logoImg) {
        CommonUtils.showImage(logoImage, logoImg);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (!animating) {
            Drawable old = drawable;
            if (old != null && old instanceof Animatable) {
                ((Animatable) drawable).start();
                animating = true;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        if (animating) {
            Drawable old = drawable;
            if (old != null && old instanceof Animatable) {
                ((Animatable) drawable).stop();
                animating = false;
            }
        }

    }

}
