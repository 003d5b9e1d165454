package com.xyz.sdk.engine.utils;

import com.xyz.sdk.core.mediation.source.RequestContext;

import java.util.Collection;
import java.util.Iterator;
import java.util.NavigableSet;
import java.util.Queue;

/** Small helpers of the mediation engine. */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** Takes the first element of a queue or sorted set shared between threads; null when empty. */
    public static <T> T pollSynchronized(Collection<T> collection) {
        synchronized (collection) {
            if (collection instanceof Queue) {
                return ((Queue<T>) collection).poll();
            }
            if (collection instanceof NavigableSet) {
                return ((NavigableSet<T>) collection).pollFirst();
            }
            Iterator<T> it = collection.iterator();
            if (!it.hasNext()) {
                return null;
            }
            T first = it.next();
            it.remove();
            return first;
        }
    }

    public static <T> void addSynchronized(Collection<T> collection, T item) {
        synchronized (collection) {
            collection.add(item);
        }
    }

    /** A bidding loss reason as the networks' SDKs take it. */
    public static String codeToString(int code) {
        return String.valueOf(code);
    }

    /** True for requests to GDT or Baidu, whose SDKs take loss notices for late materials. */
    public static boolean isGdtOrBaidu(RequestContext context) {
        return context != null && ("gdtsdk".equals(context.source) || "baidusdk".equals(context.source));
    }
}
