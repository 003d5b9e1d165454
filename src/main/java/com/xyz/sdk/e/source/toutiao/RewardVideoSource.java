/*
 * Requests one reward video from the ad SDK and returns it as a reward video material. The slot is
 * keyed by requestContext.platform, and the subType decides whether an express view size is added.
 * That is what lets SourceRegistrar register one instance under both reward video subtypes. Errors
 * become a LoadMaterialError. A loaded object is put in a one-element list and converted by
 * toMaterials into a RewardVideoMaterial.
 */
package com.xyz.sdk.e.source.toutiao;

import android.content.Context;

import com.bykv.vk.openvk.TTRdVideoObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfSdk;
import com.bykv.vk.openvk.VfSlot;
import com.xyz.sdk.e.mediation.api.MaterialLoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialLoader;
import com.xyz.sdk.core.mediation.source.IRewardVideoMaterial;
import com.xyz.sdk.core.mediation.source.LoadMaterialError;
import com.xyz.sdk.core.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;

public class RewardVideoSource implements MaterialLoader<IRewardVideoMaterial> {
    @Override
    public void loadMaterials(Context context, final RequestContext requestContext, final MaterialLoadCallback<IRewardVideoMaterial> callback) {
        TTVfNative ttVfNative = TTVfSdk.getVfManager().createVfNative(context);
        VfSlot.Builder builder = new VfSlot.Builder()
                .setCodeId(requestContext.platform)
                .setSupportDeepLink(true);
        // Only the reward_video2 subtype gets a 500 by 500 express view size. Any other subtype,
        // including null, skips it, because equals is called on the literal.
        if ("reward_video2".equals(requestContext.subType)) {
            builder.setExpressViewAcceptedSize(500, 500);
        }
        VfSlot adSlot = builder.setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID("user456")//用户id
                .setOrientation(1) //设置期望视频播放的方向
                .build();
        ttVfNative.loadRdVideoVr(adSlot, new TTVfNative.RdVideoVfListener() {
            @Override
            public void onError(int i, String s) {
                MaterialLoadException exception = new MaterialLoadException(i, s);
                LoadMaterialError error = new LoadMaterialError(i, s, exception);
                callback.onError(error);
            }

            @Override
            public void onRdVideoVrLoad(TTRdVideoObject ttRdVideoObject) {
                // The single object is wrapped in a list so the list-based toMaterials can be
                // reused. Its emptiness check never triggers on this path, because the list always
                // holds one entry.
                List<TTRdVideoObject> list = new ArrayList<>(1);
                list.add(ttRdVideoObject);
                List<IRewardVideoMaterial> materials = toMaterials(requestContext, list);
                callback.onMaterialsLoaded(materials);
            }

            @Override
            public void onRdVideoCached(TTRdVideoObject ttRdVideoObject) {

            }

            @Override
            public void onRdVideoCached() {

            }
        });
    }

    private List<IRewardVideoMaterial> toMaterials(RequestContext requestContext, List<TTRdVideoObject> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<IRewardVideoMaterial> materials = new ArrayList<>(list.size());
        for (TTRdVideoObject o : list) {
            RewardVideoMaterial material = new RewardVideoMaterial(o);
            materials.add(material);
        }
        return materials;
    }
}
