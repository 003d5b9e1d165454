package com.fenvenex.xm.view.style.taildialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.IImageLoader;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.xm.AdResource;
import com.fenvenex.xm.adinfo.AdItem;
import com.fenvenex.xm.adinfo.XMManager;
import com.fenvenex.xm.dialog.AdCallback;

import java.util.List;

/**
 * Style like Style1, but with a shadow cover sized over the stretched image instead of moving the
 * info panel.
 */
public class TailDialogStyle10 extends TailDialogBase {

    private View gradientView;

    public TailDialogStyle10(Activity activity, AdItem adData, AdCallback callback) {
        super(activity, adData, callback);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.xm_tail_dialog_style10;
    }

    @Override
    protected void initContent() {
        gradientView = container.findViewById(R.id.xm_shadow_cover);
        List<AdResource> images = adData.getImages();
        AdResource adResource = null;
        // Empty or null image list, or an invalid URL, leaves the end image and shadow cover
        // untouched.
        if (images != null && !images.isEmpty()) {
            adResource = images.get(0);
        }
        if (adResource != null && SdkDelegate.getInstance().isUrlValid(adResource.getUrl())) {
            loadImage(adResource.getUrl(), endImage);
        }
    }


    private void loadImage(String url, final ImageView imageView) {
        XMManager.getInstance().loadImageAsync(activity, url, new IImageLoader.Callback() {
            @Override
            public void onResourceReady(Object resource) {
                Object realDrawable = resource;
                int width = 0;
                int height = 0;
                // A Bitmap is wrapped as a drawable and its pixel size is kept; other drawables
                // use their intrinsic size below.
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
                        // Height scaled by screen width over image width, e.g. 1200x600 on a 1080
                        // px screen gives 540 px.
                        int targetHeight = height * screenWidth / width;
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        params.width = screenWidth;
                        params.height = targetHeight;
                        imageView.setLayoutParams(params);
                        // The cover gets exactly the image size so it lies over the image alone.
                        ViewGroup.LayoutParams layoutParams = gradientView.getLayoutParams();
                        layoutParams.width = screenWidth;
                        layoutParams.height = targetHeight;
                        gradientView.setLayoutParams(layoutParams);
                        gradientView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onException(Exception e) {

            }
        });
    }
}
