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
 * Style with a wide end image; a landscape first image is stretched to screen width and the info
 * panel is moved to overlap its lower edge.
 */
public class TailDialogStyle1 extends TailDialogBase {

    private View gradientView;

    public TailDialogStyle1(Activity activity, AdItem adData, AdCallback callback) {
        super(activity, adData, callback);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.xm_tail_dialog_style1;
    }

    @Override
    protected void initContent() {
        gradientView = container.findViewById(R.id.xm_view_gradient);
        List<AdResource> images = adData.getImages();
        AdResource adResource = null;
        // Empty or null image list, or an invalid URL, leaves endImage unloaded and the layout
        // unchanged.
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
                // A Bitmap is wrapped so that both Bitmap and Drawable results take one path; its
                // pixel size is used instead of the intrinsic size.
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
                    // Non-bitmap drawables fall back to the intrinsic size, which may be -1 and is
                    // then rejected by the positive check below.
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
                        // Keeps the aspect ratio, e.g. a 1280x720 image on a 1080 px screen gives
                        // 720*1080/1280 = 607 px; integer division rounds down.
                        int targetHeight = height * screenWidth / width;
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        params.width = screenWidth;
                        params.height = targetHeight;
                        imageView.setLayoutParams(params);
                        gradientView.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams bgParam = (RelativeLayout.LayoutParams) backgroundLayout.getLayoutParams();
                        // The panel starts 45 dp above the image bottom, so the two overlap; the
                        // centering rule is cleared so the margin takes effect.
                        bgParam.topMargin = targetHeight - SdkDelegate.getInstance().dpToPx(activity, 45.0F);
                        bgParam.addRule(RelativeLayout.CENTER_IN_PARENT,0);
                        bgParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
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
