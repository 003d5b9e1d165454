/*
 * Fetches materials for an ad slot and delivers either a list or an error through
 * MaterialLoadCallback.
 */
package com.fenvenex.shadow.mediation.api;

import android.content.Context;

import com.fenvenex.shadow.mediation.source.AdSlotInfo;

public interface MaterialFetcher<T> {
    void fetch(Context context, AdSlotInfo slot, MaterialLoadCallback<T> callback);
}
