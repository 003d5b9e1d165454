/*
 * Stand-in for the Pangle (CSJ) ad SDK under its renamed API (com.bykv.vk.openvk): called members
 * only; it loads plain ads (standin.ads.AdContent), shows them in plain views or the plain ad
 * screen, and calls the listeners the code set.
 */
package com.bykv.vk.openvk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import standin.ads.AdContent;

/** Loads plain ads for a slot; a slot without a code id gets error 20001 (no ad). */
public class TTVfNative {
    public interface VfListListener {
        void onError(int code, String msg);

        void onVfListLoad(List<TTVfObject> ads);
    }

    public interface NtExpressVfListener {
        void onError(int code, String msg);

        void onNtExpressVnLoad(List<TTNtExpressObject> ads);
    }

    public interface RdVideoVfListener {
        void onError(int code, String msg);

        void onRdVideoVrLoad(TTRdVideoObject ad);

        void onRdVideoCached();

        void onRdVideoCached(TTRdVideoObject ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullVideoVsLoad(TTFullVideoObject ad);

        void onFullVideoCached();

        void onFullVideoCached(TTFullVideoObject ad);
    }

    public interface SphVfListener {
        void onError(int code, String msg);

        void onTimeout();

        void onSphVsLoad(TTSphObject ad);
    }

    private static final int NO_AD = 20001;
    private final Context context;

    TTVfNative(Context context) {
        this.context = context;
    }

    private static boolean noAd(VfSlot slot) {
        return slot == null || TextUtils.isEmpty(slot.codeId);
    }

    public void loadVfList(VfSlot slot, VfListListener l) {
        AdContent.later(() -> {
            if (noAd(slot)) {
                l.onError(NO_AD, "no ad");
                return;
            }
            List<TTVfObject> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                ads.add(new TTVfObject(slot.codeId));
            }
            l.onVfListLoad(ads);
        });
    }

    private void loadExpress(VfSlot slot, NtExpressVfListener l) {
        AdContent.later(() -> {
            if (noAd(slot)) {
                l.onError(NO_AD, "no ad");
                return;
            }
            List<TTNtExpressObject> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                ads.add(new TTNtExpressObject(context, slot.codeId));
            }
            l.onNtExpressVnLoad(ads);
        });
    }

    public void loadNtExpressVn(VfSlot slot, NtExpressVfListener l) {
        loadExpress(slot, l);
    }

    public void loadBnExpressVb(VfSlot slot, NtExpressVfListener l) {
        loadExpress(slot, l);
    }

    public void loadItExpressVi(VfSlot slot, NtExpressVfListener l) {
        loadExpress(slot, l);
    }

    public void loadExpressDrawVf(VfSlot slot, NtExpressVfListener l) {
        loadExpress(slot, l);
    }

    public void loadRdVideoVr(VfSlot slot, RdVideoVfListener l) {
        AdContent.later(() -> {
            if (noAd(slot)) {
                l.onError(NO_AD, "no ad");
                return;
            }
            TTRdVideoObject ad = new TTRdVideoObject(slot.codeId);
            l.onRdVideoVrLoad(ad);
            l.onRdVideoCached();
            l.onRdVideoCached(ad);
        });
    }

    public void loadFullVideoVs(VfSlot slot, FullScreenVideoAdListener l) {
        AdContent.later(() -> {
            if (noAd(slot)) {
                l.onError(NO_AD, "no ad");
                return;
            }
            TTFullVideoObject ad = new TTFullVideoObject(slot.codeId);
            l.onFullVideoVsLoad(ad);
            l.onFullVideoCached();
            l.onFullVideoCached(ad);
        });
    }

    public void loadSphVs(VfSlot slot, SphVfListener l, int timeout) {
        loadSphVs(slot, l);
    }

    public void loadSphVs(VfSlot slot, SphVfListener l) {
        AdContent.later(() -> {
            if (noAd(slot)) {
                l.onError(NO_AD, "no ad");
                return;
            }
            l.onSphVsLoad(new TTSphObject(context, slot.codeId));
        });
    }
}
