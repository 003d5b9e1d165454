/*
 * Keeps one lazily built cache implementation per accepted tag in a process-wide singleton map.
 * Registering a tag builds and stores its implementation, getCacheImpl fetches it, and
 * unregistering drops the entry so the next fetch builds a fresh one. Building the statistical
 * implementation also runs its one-time preference migration.
 */
package com.sh.sdk.shareinstall.support.cache;

import com.zalvabex.news.util.ObjectUtils;
import com.sh.sdk.shareinstall.core.AppContextHolder;
import com.sh.sdk.shareinstall.business.util.StringUtils2;

import java.util.concurrent.ConcurrentHashMap;

public class LocalCacheManager {

    private static LocalCacheManager mInstance;
    /**
     * Maps tag to implementation; ConcurrentHashMap rejects null keys, which is why every access
     * first passes the tag through isIllegal.
     */
    private ConcurrentHashMap<String, Object> localCacheMap;

    public static final String STATISTICAL = "1";
    public static final String BASE = "2";

    private LocalCacheManager() {
        localCacheMap = new ConcurrentHashMap<>();
    }

    public static LocalCacheManager getInstance() {
        if (mInstance == null) {
            synchronized (LocalCacheManager.class) {
                if (mInstance == null) {
                    mInstance = new LocalCacheManager();
                }
            }
        }
        return mInstance;
    }

    //注册后才开始实现数据获取
    public boolean registerCache(String cacheTag) {
        if (isIllegal(cacheTag)) {
            return false;
        }

        Object cache = getCacheImpl(cacheTag);

        return !ObjectUtils.isNull(cache);
    }

    public void unRegisterCache(String cacheTag) {
        // After removal the next getCacheImpl call for this tag builds a new instance.
        remove(cacheTag);
    }

    private void remove(String cacheTag){
        if (isIllegal(cacheTag)) {
            return ;
        }

        if (ObjectUtils.isNull(localCacheMap)) {
            return;
        }

        localCacheMap.remove(cacheTag);

    }

    /**
     * Returns the stored instance for the tag or builds one, where "1" yields a
     * StatisticalCacheImpl and "2" a BaseCacheImpl; T is not checked here, so assigning the result
     * to the wrong type fails at the call site with ClassCastException.
     */
    public <T> T getCacheImpl(String cacheTag) {
        if (isIllegal(cacheTag)) {
            return null;
        }

        if (localCacheMap == null) {
            localCacheMap = new ConcurrentHashMap<>();
        }

        // 从map内获取
        Object cacheImpl = localCacheMap.get(cacheTag);

        //存在
        if (!ObjectUtils.isNull(cacheImpl)) {
            return (T) cacheImpl;
        }

        //   不存在  给定必要值
        switch (cacheTag) {
            case STATISTICAL: {
                cacheImpl = new StatisticalCacheImpl();
                StatisticalCacheImpl temp = (StatisticalCacheImpl) cacheImpl;
                if (!ObjectUtils.isNull(temp)) {
                    // Each newly built instance runs the migration, but rebuilds after
                    // unregistering return early inside it because of its stored flag.
                    temp.migrateLegacyPrefs(AppContextHolder.getInstance().getContext());
                }
            }
            break;

            case BASE: {
                cacheImpl = new BaseCacheImpl();
            }
            break;
        }

        // put进map
        if (!ObjectUtils.isNull(cacheImpl)) {
            localCacheMap.put(cacheTag, cacheImpl);
        }

        return (T) cacheImpl;
    }

    /**
     * Only the exact strings of STATISTICAL and BASE pass; null or any other tag is illegal.
     */
    private boolean isIllegal(String cacheTag) {
        if (ObjectUtils.isNull(cacheTag)) {
            return true;
        }

        if (!(StringUtils2.equals(cacheTag, STATISTICAL)
                || StringUtils2.equals(cacheTag, BASE))) {
            return true;
        }

        return false;
    }



}
