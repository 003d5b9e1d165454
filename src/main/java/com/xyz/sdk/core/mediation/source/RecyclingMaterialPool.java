package com.xyz.sdk.core.mediation.source;

import android.app.Activity;

import com.xyz.sdk.e.common.ActivityLifecycleCallbackAdapter;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.IMaterial;
import com.xyz.sdk.engine.utils.IUtils;

import java.util.Iterator;

/**
 * 素材池。
 * 针对封装的广告素材加入生命周期回收
 */
public class RecyclingMaterialPool<T extends IMaterial> extends BiddingMaterialPool<T> {

    /**
     * Registered with the lifecycle observable in the constructor; each destroyed activity runs
     * recycleForActivity on this pool.
     */
    private ActivityLifecycleCallbackAdapter lifecycleCallback = new ActivityLifecycleCallbackAdapter() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            super.onActivityDestroyed(activity);
            recycleForActivity(activity);
        }
    };
    /**
     * 基于Activity生命周期回收
     */
    public RecyclingMaterialPool() {
        super();
        IActivityLifecycleObservable activityLifecycleMonitor = CM.use(IActivityLifecycleObservable.class);
        activityLifecycleMonitor.addActivityLifecycleCallback(lifecycleCallback);
    }

    @Override
    public synchronized void push(T material) {
        // Removes materials tied to activities that are gone, on top of the bidding pool's
        // storage. push refuses nulls, anything that is not an IInnerMaterial, and materials
        // flagged to recycle with their activity whose host is null or not alive. Each activity
        // destruction sweeps the inherited materials collection and drops flagged materials hosted
        // by that activity or by any other activity no longer alive. Both methods are
        // synchronized, so a sweep and a push never interleave on one pool.
        if (material == null) {
            return;
        }

        if (material instanceof IInnerMaterial) {
            IInnerMaterial innerMaterial = (IInnerMaterial) material;
            // Materials not flagged for lifecycle recycling are stored whatever their host
            // activity's state.
            if (innerMaterial.shouldRecycleWithActivityLifecycle()) {
                Activity activity = innerMaterial.getHostActivity();
                if (activity == null) {
                    return; //Activity为null，直接回收
                }
                if (!CM.use(IUtils.class).isActivityAlive(activity)) {
                    return; //Activity已死亡, 直接回收
                }
            }
            super.push(material);
        }
    }

    /**
     * 针对已销毁的Activity回收其持有的广告素材
     */
    protected synchronized void recycleForActivity(Activity destroyedActivity) {
        // Removal goes through the iterator so the walk can go on after each removed entry.
        Iterator<T> iterator = materials.iterator();
        while (iterator.hasNext()) {
            IMaterial material = iterator.next();
            if (material == null) {
                continue;
            }
            IInnerMaterial innerMaterial = (IInnerMaterial) material;
            if (innerMaterial.shouldRecycleWithActivityLifecycle()) {
                Activity activity = innerMaterial.getHostActivity();
                // The identity check catches the activity being destroyed; other dead hosts are
                // swept in the same pass.
                if (activity == destroyedActivity) {
                    iterator.remove();
                } else if (!CM.use(IUtils.class).isActivityAlive(activity)) {
                    iterator.remove();
                }
            }
        }
    }
}
