/*
 * Tail dialog on the xm_tail_dialog_style_h_4 layout that loads the ad's first image into
 * endImageView, starting the load only when isHttpUrl accepts the URL.
 */
package com.dorvevex.sdk.view.tail;

import android.content.Context;

import com.dorvevex.sdk.ImageInfo;
import com.dorvevex.sdk.ad.AbstractDownloadTask;
import com.dorvevex.sdk.ad.AdManager;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.core.R;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.util.List;

public class TailDialogStyleH4 extends BaseTailDialog {
    private IStringUtils stringUtils;

    public TailDialogStyleH4(Context context, AbstractDownloadTask abstractDownloadTask, TailActionListener tailActionListener) {
        super(context, abstractDownloadTask, tailActionListener);
        // Resolved in the constructor for bindViews' URL check.
        stringUtils = CM.use(IStringUtils.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xm_tail_dialog_style_h_4;
    }

    @Override
    protected void bindViews() {
        List<ImageInfo> trackingEvents = adInfo.getImages();
        // First image only; a missing or empty list gives null and no load is started.
        ImageInfo imageInfo = trackingEvents != null && !trackingEvents.isEmpty() ? trackingEvents.get(0) : null;
        if (imageInfo != null && stringUtils.isHttpUrl(imageInfo.getUrl())) {
            AdManager.getInstance().loadImage(context, endImageView, imageInfo.getUrl());
        }
    }
}
