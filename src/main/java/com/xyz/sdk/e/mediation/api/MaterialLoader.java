/*
 * Loads materials of type T for one request context and reports the list or an error through the
 * given callback.
 */
package com.xyz.sdk.e.mediation.api;

import android.content.Context;

import com.xyz.sdk.core.mediation.source.RequestContext;

/**
 * 广告加载器
 */
public interface MaterialLoader<T> {

    void loadMaterials(Context context, RequestContext requestContext, MaterialLoadCallback<T> loadCallback);
}
