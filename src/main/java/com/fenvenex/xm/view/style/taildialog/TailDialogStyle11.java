package com.fenvenex.xm.view.style.taildialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.IImageLoader;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.xm.AdResource;
import com.fenvenex.xm.adinfo.AdItem;
import com.fenvenex.xm.adinfo.XMManager;
import com.fenvenex.xm.dialog.AdCallback;

import java.util.List;

/**
 * Style like Style1, except clicks come only from the download view, info panel and bottom view,
 * not from the root.
 */
public class TailDialogStyle11 extends TailDialogBase {

    private View gradientView;
    private View bottomView;
    public TailDialogStyle11(Activity activity, AdItem adData, AdCallback callback) {
        super(activity, adData, callback);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.xm_tail_dialog_style11;
    }

    @Override
    protected void initContent() {
        gradientView = container.findViewById(R.id.xm_view_gradient);
        List<AdResource> images = adData.getImages();
        AdResource adResource = null;
        // Empty or null image list, or an invalid URL, skips loading and the panel stays in its
        // layout position.
        if (images != null && !images.isEmpty()) {
            adResource = images.get(0);
        }
        if (adResource != null && SdkDelegate.getInstance().isUrlValid(adResource.getUrl())) {
            loadImage(adResource.getUrl(), endImage);
        }
        downloadView.setOnClickListener(this);
        // Clearing the root listener set in hideViews keeps taps on empty areas from counting as
        // ad clicks; the views below get the listener instead.
        container.findViewById(R.id.xm_ll_root).setOnClickListener(null);
        backgroundLayout.setOnClickListener(this);
        bottomView=container.findViewById(R.id.xm_bottom_view);
        bottomView.setOnClickListener(this);
    }

    private void loadImage(String url, final ImageView imageView) {
        XMManager.getInstance().loadImageAsync(activity, url, new IImageLoader.Callback() {
            @Override
            public void onResourceReady(Object resource) {
                Object realDrawable = resource;
                int width = 0;
                int height = 0;
                // A Bitmap result is wrapped and measured by its pixels; a drawable result uses
                // its intrinsic size.
                if (resource instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) resource;
                    Drawable drawable = new BitmapDrawable(bitmap);
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                    realDrawable = drawable;
                }

                if (realDrawable instanceof Drawable) {
                    Drawable drawable = (Drawable) realDrawable;
                    imageView.setImageDrawable(drawable);
                    if (width == 0 && height == 0) {
                        width = drawable.getIntrinsicWidth();
                        height = drawable.getIntrinsicHeight();
                    }
                    // Only landscape images are stretched to the screen width
                    if (height >= width) {
                        return;
                    }
                    if (height > 0 && width > 0) {
                        Context context = activity;
                        SdkDelegate instance = SdkDelegate.getInstance();
                        int screenWidth = instance.getScreenWidth(context);
                        // Aspect-kept height, e.g. 1000x500 on a 1080 px screen gives 540 px.
                        int targetHeight = height * screenWidth / width;
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        params.width = screenWidth;
                        params.height = targetHeight;
                        imageView.setLayoutParams(params);
                        gradientView.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams bgParam = (RelativeLayout.LayoutParams) backgroundLayout.getLayoutParams();
                        // Panel is moved to 45 dp above the image bottom; unlike Style1, no
                        // horizontal centering rule is added.
                        bgParam.topMargin = targetHeight - SdkDelegate.getInstance().dpToPx(activity, 45.0F);
                        bgParam.addRule(RelativeLayout.CENTER_IN_PARENT,0);
                        backgroundLayout.setLayoutParams(bgParam);
                    }
                }
            }

            @Override
            public void onException(Exception e) {

            }
        });
    }
}
