/*
 * Full-screen splash layout that inflates a fixed layout, exposes its splash image, logo and skip
 * text, and forwards clicks on itself to a caller-supplied listener. An animatable splash drawable
 * runs only while the view is attached to a window; the attached and started flags stop
 * setDrawable and the attach callbacks from starting it twice. When click limiting is on, each
 * finger lift decides whether the click that follows is passed on.
 */
package com.dorvevex.sdk.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvevex.sdk.util.ViewUtils;
import com.xyz.sdk.e.core.R;

public class XMSplashView extends RelativeLayout implements View.OnClickListener {

    private boolean attached = false;
    private boolean started = false;
    private Drawable drawable;
    private View customClickArea;
    private boolean limitClickArea;

    @Override
    public void onClick(View v) {
        // onTouchEvent sets clickEnabled on the same finger lift before super dispatches the
        // click, so the value reflects where this touch ended.
        if (clickEnabled && clickListener != null) {
            clickListener.onClick(v);
        }
    }

    private OnClickListener clickListener;
    private boolean clickEnabled = true;

    public XMSplashView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        inflate(context, R.layout.xm_splash, this);
        splashImage = (ImageView) findViewById(R.id.iv_splash);
        logoImage = (ImageView) findViewById(R.id.iv_logo);
        skipText = (TextView) findViewById(R.id.tv_skip);
        customClickArea = findViewById(R.id.custom_click_area);
        // The view is registered as its own click listener, and the real handler arrives through
        // setClickListener.
        setOnClickListener(this);

    }

    public ImageView splashImage;
    public ImageView logoImage;
    public TextView skipText;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // If setDrawable ran before attachment, the animation starts here.
        if (!started && drawable != null && drawable instanceof Animatable) {
            ((Animatable) drawable).start();
            started = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        if (started && drawable != null && drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
            started = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (limitClickArea) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                float x = customClickArea.getX();
                float y = customClickArea.getY();
                // The lift point is compared, edges included, with the area's bounds from getX and
                // getY, which are relative to the area's parent. This has to run before
                // super.onTouchEvent performs the click.
                clickEnabled = event.getX() >= x && event.getX() <= (x + customClickArea.getWidth())
                        && event.getY() >= y && event.getY() <= (y + customClickArea.getHeight());
            }
        }
        return super.onTouchEvent(event);
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        splashImage.setImageDrawable(drawable);
        // When the view is not yet attached, the drawable is only stored, and onAttachedToWindow
        // starts it later.
        if (drawable instanceof Animatable && attached) {
            ((Animatable) drawable).start();
            started = true;
        }
    }

    public void setLimitClickArea(boolean limitClickArea) {
        this.limitClickArea = limitClickArea;
        if (limitClickArea) {
            customClickArea.setVisibility(VISIBLE);
        }
    }

    public void setSkipListener(OnClickListener listener) {
        skipText.setOnClickListener(listener);
    }

    public void setSkipText(String text) {
        skipText.setText(text);
    }

    public void loadLogo(String logo) {
        ViewUtils.loadImage(logoImage, logo);
    }

}
