/*
 * Holds loaded bidding materials ordered by bidding price, highest first, and hands out the best
 * one that is neither expired nor exposed. Materials passed to offerKeyed wait in a pending list
 * until their pre-exposure timer or first show calls offer, which pushes them back if still
 * usable. putKeyed settles an auction: it notifies the winner with its own price and the pool's
 * top price, then sends loss notices to the other materials in the stack that restore stored under
 * the same key. Most methods synchronize on the pool; offer, restore and putKeyed do not.
 */
package com.xyz.sdk.core.mediation.source;

import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.IMaterial;
import com.xyz.sdk.e.mediation.api.IReportSpec;
import com.xyz.sdk.engine.utils.AdUtils;
import com.xyz.sdk.engine.utils.IHandlerUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import java.util.TreeSet;

public class BiddingMaterialPool<T extends IMaterial> implements com.xyz.sdk.e.mediation.api.MaterialPool<T> {
    private static final int MAX_SIZE = 20;
    /**
     * Sorts descending by the context's biddingprice, and a missing context counts as 0: prices
     * 500 and 300 give 300 - 500 = -200, so 500 comes first. Equal prices return 1, never 0, so
     * the set never merges two materials as duplicates, and a newly added tie is placed after the
     * existing ones.
     */
    protected final TreeSet<T> materials = new TreeSet<>(new Comparator<T>() {
        @Override
        public int compare(T lhs, T rhs) {
            IReportSpec lhsMaterial = (IInnerMaterial) lhs;
            IReportSpec rhsMaterial = (IInnerMaterial) rhs;
            // 由大到小
            int leftPrice = 0;
            int rightPrice = 0;
            if (lhsMaterial.getRequestContext() != null) {
                leftPrice = lhsMaterial.getRequestContext().biddingprice;
            }
            if (rhsMaterial.getRequestContext() != null) {
                rightPrice = rhsMaterial.getRequestContext().biddingprice;
            }
            if (rightPrice == leftPrice) {
                return 1;
            } else {
                return rightPrice - leftPrice;
            }
        }
    });

    private final ArrayList<T> pendingMaterials = new ArrayList<>();
    private Map<String, Stack<SoftReference<T>>> stackCache = new HashMap<>();

    /**
     * Returns the highest price in the set, or 0 when the set is empty or its first material has
     * no request context.
     */
    private synchronized int getTopBiddingPrice() {
        int price = 0;
        if (!materials.isEmpty()) {
            IInnerMaterial first = (IInnerMaterial) materials.first();
            if (first.getRequestContext() != null) {
                price = first.getRequestContext().biddingprice;
            }
        }
        return price;
    }

    @Override
    public synchronized void push(final T material) {
        if (material != null) {

            // Eviction starts only once the set already holds more than 20 entries, so a push at
            // 20 still adds a 21st; after that each accepted push first drops the cheapest. If
            // either the cheapest or the new material lacks a context, the new one is added
            // without eviction.
            if (materials.size() > MAX_SIZE) {
                IReportSpec lastMaterial = (IInnerMaterial) materials.last();
                IReportSpec pushMaterial = (IInnerMaterial) material;
                if (lastMaterial != null && lastMaterial.getRequestContext() != null && pushMaterial.getRequestContext() != null) {
                    // A newcomer priced at or below the cheapest entry is dropped silently: with
                    // the cheapest at 300, a new 300 is rejected, while a new 301 evicts the 300,
                    // which is abandoned with code 2.
                    if (pushMaterial.getRequestContext().biddingprice <= lastMaterial.getRequestContext().biddingprice) {
                        return;
                    }
                    IInnerMaterial recycle = (IInnerMaterial) materials.pollLast();
                    if (recycle != null) {
                        recycle.notifyAbandon(2);
                    }
                }
            }

            materials.add(material);
        }
    }

    @Override
    public synchronized void clear() {
        // Removes only expired or exposed materials and keeps the live ones; only expired ones get
        // notifyAbandon(1), while exposed ones are dropped without a notice.
        Iterator<T> iterator = materials.iterator();
        while (iterator.hasNext()) {
            IInnerMaterial material = (IInnerMaterial) iterator.next();
            if (material.isExpired() || material.isExposed()) {
                iterator.remove();
                if (material.isExpired()) {
                    material.notifyAbandon(1);
                }
            }
        }
    }

    public synchronized String getBiddingPriceList() {
        String ids = "";
        // Lists prices in set order with a trailing comma, e.g. "500,300,", and gives an empty
        // string for an empty set.
        for (T next : materials) {
            if (next instanceof IInnerMaterial) {
                ids = ids + ((IInnerMaterial) next).getRequestContext().biddingprice + ",";
            }
        }
        return ids;
    }

    @Override
    public synchronized T get() {
        Iterator<T> iterator = materials.iterator();
        // Scans from the highest price and discards stale entries up to the first live one;
        // because the loop stops there, pollFirst removes exactly that material, or returns null
        // once everything was stale.
        while (iterator.hasNext()) {
            IInnerMaterial candidate = (IInnerMaterial) iterator.next();
            if (candidate.isExpired() || candidate.isExposed()) {
                iterator.remove();
                if (candidate.isExpired()) {
                    candidate.notifyAbandon(1);
                }
            } else {
                break;
            }
        }
        T material = materials.pollFirst();
        if (material == null) {
            return null;
        } else {
            IInnerMaterial innerMaterial = (IInnerMaterial) material;
            // The picked material is timestamped and told it won at its own bidding price before
            // it is returned.
            innerMaterial.updateLastPickedTime();
            if (innerMaterial.getRequestContext() != null) {
                innerMaterial.onBiddingWin(innerMaterial.getRequestContext().biddingprice);
            }
            return material;
        }
    }

    @Override
    public synchronized boolean isEmpty() {
        // Returns true as soon as any material is neither exposed nor expired, and false when the
        // set is empty or every entry is stale; nothing is removed.
        if (!materials.isEmpty()) {
            for (T material : materials) {
                IInnerMaterial innerMaterial = (IInnerMaterial) material;
                if (!innerMaterial.isExposed() && !innerMaterial.isExpired()) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public synchronized void offerKeyed(Object object, String exposeTime) {
        if (object instanceof IInnerMaterial) {
            // The material stays in pendingMaterials until offer runs for it; recoverPreExposure
            // schedules that only for a positive delay.
            pendingMaterials.add((T) object);
            IInnerMaterial innerMaterial = (IInnerMaterial) object;
            long preExposureTime = AdUtils.safeExposureTime(exposeTime);
            // The timer runs on the main handler, so the delayed offer call arrives on the main
            // thread.
            innerMaterial.recoverPreExposure(CM.use(IHandlerUtils.class).mainHandler(), preExposureTime, this);
        }
    }

    @Override
    public void offer(Object key) {
        IInnerMaterial material = (IInnerMaterial) key;

        // Only materials that are still pending are accepted, so a second offer for the same
        // material is ignored once the first has removed it.
        if (pendingMaterials.isEmpty() || !pendingMaterials.contains(key)) {
            return;
        }
        pendingMaterials.remove(key);

        // A material that became exposed or expired while pending is left out of the pool.
        if (!material.isExposed() && !material.isExpired()) {
            push((T) key);
        }
    }

    @Override
    public void restore(String key, Stack<SoftReference<T>> stack) {
        // Replaces any stack already stored under the same key.
        stackCache.put(key, stack);
    }

    @Override
    public void putKeyed(String key, Object material) {

        if (material != null) {
            IInnerMaterial target = (IInnerMaterial) material;
            int mybidding = 0;
            if (target.getRequestContext() != null) {
                mybidding = target.getRequestContext().biddingprice;
            }
            // The second price is the current top of the pool, or 0 if the pool is empty.
            target.sendWinNotification(mybidding, getTopBiddingPrice());
        }
        // 取胜后需要释放缓存池
        Stack stack = stackCache.remove(key);
        // The stack is removed from the cache before iteration, so a later putKeyed with the same
        // key finds nothing and sends no loss notices.
        if (stack != null && !stack.isEmpty()) {
            IMaterial loser;
            Iterator<SoftReference<T>> iterator = stack.iterator();
            while (iterator.hasNext()) {
                // Soft references may already be cleared, so null entries and the winner itself
                // are skipped; every other material gets a loss notice with reason 1.
                loser = iterator.next().get();
                if (loser == material) {
                    continue;
                }
                if (loser != null) {
                    IInnerMaterial innerMaterial = (IInnerMaterial) loser;
                    innerMaterial.sendLossNotification(1);
                    // BaseMaterial returns false here, so only subclasses that allow removal are
                    // taken out of the pool.
                    if (innerMaterial.isAllowRemove()) {
                        // Found by identity, as the comparator never matches an element.
                        for (Iterator<T> it = materials.iterator(); it.hasNext(); ) {
                            if (it.next() == loser) {
                                it.remove();
                            }
                        }
                    }
                }
            }
            stack.clear();
        }
    }
}
