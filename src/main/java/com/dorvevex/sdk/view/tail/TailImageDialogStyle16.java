/*
 * Loads the ad's first image asynchronously into endImageView and, for landscape images, stretches
 * it to the screen width with a shadow cover of the same size. bindViews finds the shadow cover
 * and starts the load only for an http URL. The loader's callback later sets the drawable and, if
 * the image is wider than tall, resizes both views and shows the cover. Load failures are ignored.
 */
package com.dorvevex.sdk.view.tail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvevex.sdk.ImageInfo;
import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.ad.AdManager;
import com.xyz.sdk.e.common.IImageLoader;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.core.R;
import com.xyz.sdk.engine.utils.IDensityUtils;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.util.List;

public class TailImageDialogStyle16 extends BaseTailDialog {

    private View shadowCover;
    private IStringUtils stringUtils;

    private IDensityUtils densityUtils;

    public TailImageDialogStyle16(Context context, AbstractDownloadTask abstractDownloadTask, TailActionListener tailActionListener) {
        super(context, abstractDownloadTask, tailActionListener);
        stringUtils = CM.use(IStringUtils.class);
        densityUtils = CM.use(IDensityUtils.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xm_tail_dialog_style16;
    }

    @Override
    protected void bindViews() {
        // Looked up before the load starts, since the callback resizes it later.
        shadowCover = container.findViewById(R.id.xm_shadow_cover);
        List<ImageInfo> trackingEvents = adInfo.getImages();
        ImageInfo imageInfo = trackingEvents != null && !trackingEvents.isEmpty() ? trackingEvents.get(0) : null;
        if (imageInfo != null && stringUtils.isHttpUrl(imageInfo.getUrl())) {
            loadImage(imageInfo.getUrl(), endImageView);
        }
    }

    private void loadImage(String imageUri, final ImageView imageView) {

        AdManager.getInstance().loadImageAsync(context, imageUri, new IImageLoader.Callback() {
            @Override
            public void onResourceReady(Drawable resource) {
                imageView.setImageDrawable(resource);
                int imgWidth = resource.getIntrinsicWidth();
                int imgHeight = resource.getIntrinsicHeight();
                // Square and portrait images, including ones with no intrinsic size (-1 by -1),
                // keep the layout's size and the shadow cover is not shown.
                if (imgHeight >= imgWidth) {
                    return;
                }
                // Guards the division below, e.g. a width of 100 with a height of -1 gets past the
                // first check and is stopped here.
                if (imgHeight <= 0 || imgWidth <= 0) {
                    return;
                }
                int screenWidth = densityUtils.screenWidth(context);
                int width = screenWidth;
                // Keeps the aspect ratio: a 1200 by 600 image on a 1080-pixel screen gives 600 *
                // 1080 / 1200 = 540; integer division drops any fraction.
                int height = imgHeight * width / imgWidth;
                ViewGroup.LayoutParams imgViewParams = imageView.getLayoutParams();
                imgViewParams.width = width;
                imgViewParams.height = height;
                imageView.setLayoutParams(imgViewParams);
                ViewGroup.LayoutParams shadowCoverParams = shadowCover.getLayoutParams();
                shadowCoverParams.width = width;
                shadowCoverParams.height = height;
                shadowCover.setLayoutParams(shadowCoverParams);
                shadowCover.setVisibility(View.VISIBLE);
            }

            @Override
            public void onException(Exception e) {
            }
        });
    }
}
