/*
 * Loads the ad's first image into endImageView and, for landscape images, widens it to the screen,
 * shows a gradient view and moves bgLayout so it overlaps the image's bottom 45 dp. bindViews also
 * gives the root a null click listener, leaving downloadView as the only view wired to the dialog,
 * and loads the image only for an http URL. Failed loads are ignored.
 */
package com.dorvevex.sdk.view.tail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorvevex.sdk.ImageInfo;
import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.ad.AdManager;
import com.xyz.sdk.e.common.IImageLoader;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.core.R;
import com.xyz.sdk.engine.utils.IDensityUtils;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.util.List;

public class TailImageDialogStyle7 extends BaseTailDialog {
    private View gradientView;
    private IStringUtils stringUtils;
    private IDensityUtils densityUtils;

    public TailImageDialogStyle7(Context context, AbstractDownloadTask abstractDownloadTask, TailActionListener tailActionListener) {
        super(context, abstractDownloadTask, tailActionListener);
        stringUtils = CM.use(IStringUtils.class);
        densityUtils = CM.use(IDensityUtils.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xm_tail_dialog_style7;
    }

    @Override
    protected void bindViews() {
        // Found before the load starts because the async callback reveals it.
        gradientView = container.findViewById(R.id.xm_view_gradient);
        List<ImageInfo> trackingEvents = adInfo.getImages();
        ImageInfo imageInfo = trackingEvents != null && !trackingEvents.isEmpty() ? trackingEvents.get(0) : null;
        if (imageInfo != null && stringUtils.isHttpUrl(imageInfo.getUrl())) {
            loadImage(imageInfo.getUrl(), endImageView);
        }
        // 屏蔽主体点击事件
        container.findViewById(R.id.xm_ll_root).setOnClickListener(null);
        downloadView.setOnClickListener(this);
    }

    private void loadImage(String imageUri, final ImageView imageView) {

        AdManager.getInstance().loadImageAsync(context, imageUri, new IImageLoader.Callback() {
            @Override
            public void onResourceReady(Drawable resource) {
                imageView.setImageDrawable(resource);
                int imgWidth = resource.getIntrinsicWidth();
                int imgHeight = resource.getIntrinsicHeight();
                // Square and portrait images keep the layout's size, and the gradient and bgLayout
                // stay as laid out.
                if (imgHeight >= imgWidth) {
                    return;
                }
                // Protects the division below from a zero or negative intrinsic size.
                if (imgHeight <= 0 || imgWidth <= 0) {
                    return;
                }
                int screenWidth = densityUtils.screenWidth(context);
                int width = screenWidth;
                // Example: a 1200 by 600 image on a 1080-pixel screen gives a height of 540.
                int height = imgHeight * width / imgWidth;
                ViewGroup.LayoutParams imgViewParams = imageView.getLayoutParams();
                imgViewParams.width = width;
                imgViewParams.height = height;
                imageView.setLayoutParams(imgViewParams);
                gradientView.setVisibility(View.VISIBLE);
                // The cast requires bgLayout to sit in a RelativeLayout, otherwise it throws
                // ClassCastException.
                RelativeLayout.LayoutParams bgLayoutParams = (RelativeLayout.LayoutParams) bgLayout.getLayoutParams();
                // At density 3, 45 dp is 135 px, so a 540-pixel image gives a top margin of 405
                // and bgLayout covers its last 135 pixels.
                bgLayoutParams.topMargin = height - densityUtils.dp2px(context, 45.0f);
                // Removes the centring rule so bgLayout is placed from the top by the margin
                // instead.
                bgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                bgLayout.setLayoutParams(bgLayoutParams);
            }

            @Override
            public void onException(Exception e) {
            }
        });
    }
}
