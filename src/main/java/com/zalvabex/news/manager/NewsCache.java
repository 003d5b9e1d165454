/*
 * Keeps a pool of prefetched ad items and the paging token for ad requests. prefetch tops the pool
 * up to five items through NewsFetcher.loadNews. takeNews hands out items from the front of the
 * pool; if the pool holds fewer than requested, it first fetches the shortfall, and afterwards it
 * calls prefetch to refill. NewsFetcher reads and writes passBack around each ad request. The pool
 * is a CopyOnWriteArrayList, so iteration never sees a concurrent modification.
 */
package com.zalvabex.news.manager;

import android.content.Context;

import com.zalvabex.news.api.NewsFetcher;
import com.zalvabex.news.bean.NewsItem;
import com.zalvabex.news.net.ResultCallback;
import com.zalvabex.news.util.ObjectUtils;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 新闻缓存管理器
 * 缓存预加载的广告信息流数据
 */
public class NewsCache {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static NewsCache instance;

    /** 是否启用广告（默认true） */
    private boolean enabled = true;

    /** 分页标识 */
    private String passBack = "";

    /** 广告数据缓存 */
    private CopyOnWriteArrayList<NewsItem> cache = new CopyOnWriteArrayList<>();

    public static NewsCache getInstance() {
        if (instance == null) {
            synchronized (NewsCache.class) {
                if (instance == null) {
                    instance = new NewsCache();
                }
            }
        }
        return instance;
    }

    /**
     * passBack starts as "" and is replaced with whatever NewsFetcher stores after each successful
     * ad response.
     */
    public String getPassBack() { return passBack; }

    public void setPassBack(String passBack) { this.passBack = passBack; }

    /**
     * enabled starts true and nothing here changes it. When false, prefetch does nothing and
     * NewsPresenter shows lists without ads.
     */
    public boolean isEnabled() { return enabled; }

    /**
     * 预加载广告数据
     */
    public void prefetch(Context context) {
        // The pool is refilled only up to five items. For example, with 2 cached it asks for 3,
        // and with 5 or more it returns without a request.
        if (!enabled) return;
        if (!ObjectUtils.isEmpty(cache) && cache.size() >= 5) return;

        fetchNews(context, 5 - cache.size(), true, null);
    }

    /**
     * 拉取新闻，结果回传
     */
    private void fetchNews(Context context, int count, final boolean addToCache, final NewsCallback callback) {
        // With addToCache true, a non-empty result goes into the pool and the callback is not
        // called. An empty result, or addToCache false, goes to the callback instead. Errors reach
        // the callback only when addToCache is false, so prefetch failures are silent.
        NewsFetcher.loadNews(context, count, new ResultCallback<ArrayList<NewsItem>>() {
            @Override
            public void onSuccess(ArrayList<NewsItem> list) {
                if (!ObjectUtils.isEmpty(list) && addToCache) {
                    cache.addAll(list);
                } else {
                    notifyCallback(callback, list);
                }
            }

            @Override
            public void onError(String code, String content) {
                if (!addToCache) {
                    notifyCallback(callback, null);
                }
            }
        });
    }

    /** 消费指定数量的广告，不足时自动拉取 */
    public void takeNews(final Context context, final int count, final NewsCallback callback) {
        // A zero or negative count is answered at once with null, and nothing is fetched.
        if (count <= 0) {
            notifyCallback(callback, null);
            return;
        }

        // need is the shortfall. For example, count 3 with 1 cached gives 2. It is used only in
        // the branch where the pool is too small, so it is positive there.
        int need = count - cache.size();
        // If the pool cannot cover count, the shortfall is fetched first. The fetched items are
        // added to the pool, and the answer is then taken from the pool.
        if (ObjectUtils.isEmpty(cache) || cache.size() < count) {
            // 缓存不足，拉取补充
            fetchNews(context, need, false, new NewsCallback() {
                @Override
                public void onNewsLoaded(ArrayList<NewsItem> list) {
                    if (!ObjectUtils.isEmpty(list)) {
                        cache.addAll(list);
                    }
                    ArrayList<NewsItem> result = new ArrayList<>();
                    // Takes up to count items from the front and stops when the pool runs out.
                    // After a short or failed fetch, the callback gets fewer items or an empty,
                    // non-null list.
                    for (int i = 0; i < count && !ObjectUtils.isEmpty(cache); i++) {
                        result.add(cache.remove(0));
                    }
                    notifyCallback(callback, result);
                    // Refills the pool after handing out items, so the next takeNews is more
                    // likely to be served from cache.
                    prefetch(context);
                }
            });
        } else {
            // The check above ensured the pool holds at least count items, so count removals from
            // the front are served from cache.
            ArrayList<NewsItem> result = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                result.add(cache.remove(0));
            }
            notifyCallback(callback, result);
            prefetch(context);
        }
    }

    /**
     * Skipped silently for a null callback, which is what prefetch passes.
     */
    private void notifyCallback(NewsCallback callback, ArrayList<NewsItem> list) {
        if (!ObjectUtils.isNull(callback)) {
            callback.onNewsLoaded(list);
        }
    }

    /** 新闻加载回调 */
    public interface NewsCallback {
        void onNewsLoaded(ArrayList<NewsItem> list);
    }
}
