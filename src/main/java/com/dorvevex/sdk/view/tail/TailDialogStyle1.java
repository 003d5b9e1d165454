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
 * The end image fills the screen width when it is landscape, and the info block is moved to
 * overlap its bottom edge.
 */
public class TailDialogStyle1 extends BaseTailDialog  {
    private View gradientView;

    public TailDialogStyle1(Context context, AbstractDownloadTask adInfo, TailActionListener actionListener) {
        super(context, adInfo, actionListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xm_tail_dialog_style1;
    }

    private IStringUtils stringUtils = CM.use(IStringUtils.class);
    private IDensityUtils densityUtils = CM.use(IDensityUtils.class);

    @Override
    protected void bindViews() {

        gradientView = container.findViewById(R.id.xm_view_gradient);

        // Only the first entry is used, and only when its URL is http(s). Otherwise the layout
        // keeps its default image and position.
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
                // Square or portrait images keep the layout's own sizing. No gradient is shown and
                // there is no repositioning.
                if (imageHeight >= imageWidth){
                    return;
                }

                if (imageHeight <= 0 || imageWidth <= 0){
                    return;
                }

                int screenWidth = densityUtils.screenWidth(context);
                // Scales to screen width while keeping the aspect ratio. For example, a 1200x600
                // image on a 1080 px screen gives a height of 540.
                imageHeight = screenWidth * imageHeight / imageWidth;

                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = screenWidth;
                layoutParams.height = imageHeight;
                imageView.setLayoutParams(layoutParams);

                gradientView.setVisibility(View.VISIBLE);


                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) bgLayout.getLayoutParams();
                // This pulls the block up 45dp so it overlaps the image bottom. CENTER_IN_PARENT
                // is cleared so the top margin takes effect.
                relativeParams.topMargin = imageHeight - densityUtils.dp2px(context, 45.0f);
                relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                bgLayout.setLayoutParams(relativeParams);


            }

            @Override
            public void onException(Exception e) {

            }
        });
    }


}
