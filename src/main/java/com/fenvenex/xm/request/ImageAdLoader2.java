/*
 * Requests ads through ExtraRequest with AdRequest2 parameters, takes the first image of the first
 * ad and loads it asynchronously. It then delivers a SplashAdAdapter with that image as its
 * background to a RewardVideoLoadListener. Like AdLoader, it saves each response's passback under
 * "callback_params_rt_union" for the next request.
 */
package com.fenvenex.xm.request;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.fenvenex.shadow.base.IImageLoader;
import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.xm.AdLoader.RewardVideoLoadListener;
import com.fenvenex.xm.AdRequest;
import com.fenvenex.xm.AdResource;
import com.fenvenex.xm.ad.SplashAdAdapter;
import com.fenvenex.xm.adinfo.AdItem2;
import com.fenvenex.xm.adinfo.XMManager;

import java.util.List;

public class ImageAdLoader2 {

    private AdRequest slot;

    private RewardVideoLoadListener listener;

    public ImageAdLoader2(AdRequest slot, RewardVideoLoadListener listener) {
        this.slot = slot;
        this.listener = listener;
    }

    public void load() {

        AdRequest2 request = new AdRequest2(slot);
        ExtraRequest extraRequest = new ExtraRequest(request, new ExtraRequest.ExtraCallback() {
            @Override
            void onResponse(UnionResponse response) {
                boolean dealtError = false;
                if(response != null) {
                    //获取callback信息
                    XMManager.getInstance().getVideoCache()
                            .putString("callback_params_rt_union", response.getPassback());
                    List<AdItem2> list = response.getAds();
                    if(list != null && !list.isEmpty()) {
                        // Only the first ad and its first image are used; any further ads or
                        // images are ignored.
                        AdItem2 ad = list.get(0);
                        List<AdResource> resources = ad.getImages();
                        if(resources != null && !resources.isEmpty()) {
                            AdResource resource = resources.get(0);

                            // Success or failure is reported later from the image loader's
                            // callback, not from onResponse.
                            XMManager.getInstance().loadImageAsync(XMManager.getInstance().getContext(), resource.getUrl(), new IImageLoader.Callback() {
                                @Override
                                public void onResourceReady(Object o) {
                                    Object drawable = o;
                                    // A Bitmap result is wrapped as a BitmapDrawable and a
                                    // Drawable passes through unchanged; any other type is
                                    // reported as a failure.
                                    if(o instanceof Bitmap) {
                                        drawable = new BitmapDrawable((Bitmap) o);
                                    }
                                    if(drawable instanceof Drawable) {
                                        SplashAdAdapter itl = SplashAdAdapter.create(XMManager.getInstance().getContext(), ad, slot);
                                        itl.setBackground((Drawable) drawable);
                                        if(listener != null) listener.onLoadSuccess(itl);
                                        return;
                                    }
                                    if(listener != null) listener.onLoadFailed(-1, "unknown");
                                }

                                @Override
                                public void onException(Exception e) {
                                    if(listener != null) listener.onLoadFailed(-1, "unknown");
                                }
                            });
                        } else {
                            if(listener != null) listener.onLoadFailed(-1, "unknown");
                        }
                        // Set for every non-empty ad list, including the no-image case that has
                        // already reported failure and the pending image load. The check below
                        // therefore reports only a null response or an empty list, and never
                        // reports twice.
                        dealtError = true;
                    }
                }
                if(!dealtError) listener.onLoadFailed(-1, "unknown");
            }

            @Override
            void onError(int code, String message) {
                // Passes the request's own error code and message through, whereas every other
                // failure path here uses -1 and "unknown".
                listener.onLoadFailed(code, message);
            }
        });
        SdkDelegate.getInstance().executeRequest(extraRequest);
    }
}
