/*
 * Keeps materials that need a host Activity from outliving that Activity. On top of the plain
 * capacity-bounded MaterialPool, it refuses such materials when their Activity is null or not
 * alive. It also drops them from the pool when their Activity is destroyed. The pool hears of
 * destroyed Activities through a callback it registers with ActivityTracker when it is built.
 * Every stored material must also implement SourceMaterial, because both methods cast to it.
 */
package com.fenvenex.shadow.mediation.source;

import android.app.Activity;

import com.fenvenex.shadow.base.SdkDelegate;
import com.fenvenex.shadow.lifecycle.ActivityLifecycleAdapter;
import com.fenvenex.shadow.lifecycle.ActivityTracker;
import com.fenvenex.shadow.mediation.api.AdMaterial;

import java.util.Iterator;

public class ActivityMaterialPool<T extends AdMaterial> extends MaterialPool<T> {

    /**
     * Per-pool listener: each destroyed Activity triggers a sweep of this pool's materials under
     * the pool's lock.
     */
    private ActivityLifecycleAdapter activityCallback = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            super.onActivityDestroyed(activity);
            evictActivityMaterials(activity);
        }
    };

    public ActivityMaterialPool(int capacity) {
        super(capacity);

        // The callback is registered in the constructor, so eviction on destroy works from the
        // moment the pool exists.
        ActivityTracker.register(activityCallback);
    }

    @Override
    public synchronized T replaceMaterial(T material) {
        SourceMaterial source = (SourceMaterial) material;

        // A rejected material is not added and null is returned; the base method also returns null
        // when it adds without evicting, so callers get the same result for both.
        if (source.isActivityRequired()) {
            Activity activity = source.getActivity();

            if (activity == null) {
                return null;
            } else if (!SdkDelegate.getInstance().isActivityAlive(activity)) {
                return null;
            } else {
                // The Activity is present and alive, so capacity eviction and appending proceed as
                // in MaterialPool.
                return super.replaceMaterial(material);
            }
        } else {
            return super.replaceMaterial(material);
        }
    }

    /**
     * Removes every Activity-bound material whose Activity is the destroyed one, and also any
     * whose Activity is no longer alive by SdkDelegate's check. Materials that need no Activity
     * are left untouched. The iterator's remove is used so the list can be changed while it is
     * walked.
     */
    protected synchronized void evictActivityMaterials(Activity activity) {
        Iterator<T> iterator = materials.iterator();

        while (iterator.hasNext()) {
            SourceMaterial existence = (SourceMaterial) iterator.next();

            if (existence.isActivityRequired()) {
                Activity exist = existence.getActivity();

                if (exist == activity) {
                    iterator.remove();
                } else if (!SdkDelegate.getInstance().isActivityAlive(exist)) {
                    // 清理不健康的内存
                    iterator.remove();
                }
            }
        }
    }
}
