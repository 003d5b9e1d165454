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

/**
 * Like style 1, but the root does not take clicks. Only the download view, the info block and the
 * bottom view report ad clicks.
 */
public class TailDialogStyle11 extends BaseTailDialog {
    private View gradientView;
    private View bottomView;

    public TailDialogStyle11(Context context, AbstractDownloadTask adInfo, TailActionListener actionListener) {
        super(context, adInfo, actionListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xm_tail_dialog_style11;
    }

    private IStringUtils stringUtils = CM.use(IStringUtils.class);
    private IDensityUtils densityUtils = CM.use(IDensityUtils.class);

    @Override
    protected void bindViews() {

        gradientView = container.findViewById(R.id.xm_view_gradient);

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

        // This overrides the clickArea choice made in showIn. The root listener is removed even
        // when clickArea selected the root.
        downloadView.setOnClickListener(this);
        container.findViewById(R.id.xm_ll_root).setOnClickListener(null);
        bgLayout.setOnClickListener(this);

        bottomView = container.findViewById(R.id.xm_bottom_view);
        bottomView.setOnClickListener(this);

    }

    private void loadImage(String imgUrl ,final ImageView imageView) {
        AdManager.getInstance().loadImageAsync(context, imgUrl, new IImageLoader.Callback() {
            @Override
            public void onResourceReady(Drawable resource) {
                imageView.setImageDrawable(resource);


                int imageWidth = resource.getIntrinsicWidth();
                int imageHeight = resource.getIntrinsicHeight();
                // Square or portrait images skip resizing and the gradient.
                if (imageHeight >= imageWidth){
                    return;
                }

                if (imageHeight <= 0 || imageWidth <= 0){
                    return;
                }

                int screenWidth = densityUtils.screenWidth(context);
                // Width-fit scaling. For example, a 1000x500 image on a 1080 px screen gives a
                // height of 540.
                imageHeight = screenWidth * imageHeight / imageWidth;

                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = screenWidth;
                layoutParams.height = imageHeight;
                imageView.setLayoutParams(layoutParams);

                gradientView.setVisibility(View.VISIBLE);


                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) bgLayout.getLayoutParams();
                // This overlaps the image bottom by 45dp. Unlike style 1, it does not add
                // CENTER_HORIZONTAL.
                relativeParams.topMargin = imageHeight - densityUtils.dp2px(context, 45.0f);
                relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                bgLayout.setLayoutParams(relativeParams);
            }

            @Override
            public void onException(Exception e) {

            }
        });
    }

}
