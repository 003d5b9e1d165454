/*
 * Serves the base cache interface by delegating to the SDK's AppInfo and ContextInfo helpers, and
 * falls back to the application context held by AppContextHolder whenever a caller passes a null
 * context.
 */
package com.sh.sdk.shareinstall.support.cache;

import android.content.Context;

import com.sh.sdk.shareinstall.core.AppContextHolder;
import com.sh.sdk.shareinstall.business.util.AppInfo;
import com.sh.sdk.shareinstall.business.util.CheckUtils;
import com.sh.sdk.shareinstall.business.util.ContextInfo;
import com.sh.sdk.shareinstall.support.cache.api.IBaseCache;

import java.util.Map;

class BaseCacheImpl implements IBaseCache {

    @Override
    public Map<String, String> getCommonParamsMap() {

        return AppInfo.getCommonParams(AppContextHolder.getInstance().getContext());
    }

    @Override
    public String getTrueImei(Context context) {
        // A null argument is swapped for the held application context before delegating, so
        // callers may pass null here and in getAppKey.
        if (CheckUtils.isNull(context)) {
            context = AppContextHolder.getInstance().getContext();
        }

        return ContextInfo.getTrueImei(context);
    }

    @Override
    public String getAppKey(Context context) {
        if (CheckUtils.isNull(context)) {
            context = AppContextHolder.getInstance().getContext();
        }

        return ContextInfo.getAppKey(context);
    }

}
