package com.xyz.sdk.e.common;

import java.lang.ref.WeakReference;

/** A weak reference that compares and hashes by its referent, so it can key maps and sets. */
public class HashWeakReference<T> extends WeakReference<T> {

    private final int hash;

    public HashWeakReference(T referent) {
        super(referent);
        hash = referent == null ? 0 : referent.hashCode();
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HashWeakReference)) {
            return false;
        }
        Object mine = get();
        return mine != null && mine.equals(((HashWeakReference<?>) o).get());
    }
}
