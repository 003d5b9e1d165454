package com.fenvenex.xm.view.style.taildialog;

import android.app.Activity;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.xm.AdResource;
import com.fenvenex.xm.adinfo.AdItem;
import com.fenvenex.xm.adinfo.XMManager;
import com.fenvenex.xm.dialog.AdCallback;

import java.util.List;

/**
 * Uses the same layout as Style2 with the same image loading.
 */
public class TailDialogStyle2Variant extends TailDialogBase {

    public TailDialogStyle2Variant(Activity activity, AdItem adData, AdCallback callback) {
        super(activity, adData, callback);
    }


    @Override
    protected void initContent() {
        List<AdResource> images = adData.getImages();
        AdResource adResource =null;
        // A null or empty list, or an invalid URL, leaves the end image as the layout defines it.
        if (images!=null && !images.isEmpty()){
            adResource =images.get(0);
        }
        if (adResource !=null && SdkDelegate.getInstance().isUrlValid(adResource.getUrl())){
            XMManager.getInstance().loadImage2(activity, endImage, adResource.getUrl());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xm_tail_dialog_style2;
    }

}
