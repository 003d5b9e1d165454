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

/**
 * The end image fills the screen width when landscape, with a matching shadow cover.
 */
public class TailDialogStyle15 extends BaseTailDialog {
    private View shadowView;

    public TailDialogStyle15(Context context, AbstractDownloadTask adInfo, TailActionListener actionListener) {
        super(context, adInfo, actionListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xm_tail_dialog_style15;
    }

    private IStringUtils stringUtils = CM.use(IStringUtils.class);
    private IDensityUtils densityUtils = CM.use(IDensityUtils.class);

    @Override
    protected void bindViews() {

        shadowView = container.findViewById(R.id.xm_shadow_cover);
        // Only the first entry is used, and only when its URL is http(s).
        List<ImageInfo> imageInfoList = adInfo.getImages();
        ImageInfo imageInfo = null;

        if (imageInfoList != null && !imageInfoList.isEmpty()){
            imageInfo = imageInfoList.get(0);
        }
        if (imageInfo != null && stringUtils.isHttpUrl(imageInfo.getUrl())){
            String imgUrl = imageInfo.getUrl();
            loadImage(imgUrl,endImageView);
        }


    }

    private void loadImage(String imgUrl ,final ImageView imageView) {
        AdManager.getInstance().loadImageAsync(context, imgUrl, new IImageLoader.Callback() {
            @Override
            public void onResourceReady(Drawable resource) {
                imageView.setImageDrawable(resource);


                int imageWidth = resource.getIntrinsicWidth();
                int imageHeight = resource.getIntrinsicHeight();
                // Square or portrait images keep the layout sizes and the shadow stays hidden.
                if (imageHeight >= imageWidth){
                    return;
                }

                if (imageHeight <= 0 || imageWidth <= 0){
                    return;
                }

                int screenWidth = densityUtils.screenWidth(context);
                // Width-fit scaling. For example, a 900x300 image on a 720 px screen gives a
                // height of 240.
                imageHeight = screenWidth * imageHeight / imageWidth;

                ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
                imageParams.width = screenWidth;
                imageParams.height = imageHeight;
                imageView.setLayoutParams(imageParams);


                // The shadow copies the computed image size so it overlays only the image.
                ViewGroup.LayoutParams shadowParams = shadowView.getLayoutParams();
                shadowParams.width = screenWidth;
                shadowParams.height = imageHeight;
                shadowView.setLayoutParams(shadowParams);
                shadowView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onException(Exception e) {

            }
        });
    }

}
