/*
 * Requests ad items in batches from a remote endpoint, turns each into a News entry for the feed,
 * and fires tracking GETs when an ad is shown, clicked or downloaded. loadNews posts device
 * parameters plus the passBack paging token held in NewsCache. On success it stores the response's
 * new token before parsing, so each call continues from the previous response. toNews writes the
 * page number and position onto the item, and the report methods later pass those values to
 * pingUrls to fill placeholders in tracking URLs. Tracking requests are fire-and-forget: their
 * results and errors are discarded.
 */
package com.zalvabex.news.api;

import android.content.Context;

import com.zalvabex.news.bean.News;
import com.zalvabex.news.bean.NewsItem;
import com.zalvabex.news.net.RequestParams;
import com.zalvabex.news.net.ResultCallback;
import com.zalvabex.news.net.VolleyManager;
import com.zalvabex.news.manager.NewsCache;
import com.zalvabex.news.util.NewsParser;
import com.zalvabex.news.util.ObjectUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻数据获取器
 * 数据拉取、广告上报
 */
public class NewsFetcher {

    /** 拉取新闻 */
    public static void loadNews(Context context, final int newsCount,
                                final ResultCallback<ArrayList<NewsItem>> callback) {
        // Starts from the device parameter map and adds the style code "003" and the requested
        // count as decimal text, so 5 is sent as "5".
        Map<String, String> params = RequestParams.buildDeviceParams(context);
        params.put("mStyle", "003");
        params.put("mCount", newsCount + "");

        // The token from the last successful response is sent only when non-empty, so a request
        // made while the cache still holds its initial "" goes without it.
        String passBack = NewsCache.getInstance().getPassBack();
        if (!ObjectUtils.isEmpty(passBack)) {
            params.put("passBack", passBack);
        }

        // context.hashCode() is used as the request tag, so every request made with the same
        // Context shares one tag.
        VolleyManager.getInstance(context).requestPost(
                context.hashCode(),
                "https://adsbrefrigerator.tt.cn/export/VSqqAf.api",
                params,
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String content) {
                        // An empty body is reported as an error with null code and content, not as
                        // an empty list.
                        if (ObjectUtils.isEmpty(content)) {
                            callback.onError(null, null);
                            return;
                        }
                        // The token is saved before parsing, so the next loadNews continues paging
                        // even if this body yields no items.
                        savePassBack(content);
                        ArrayList<NewsItem> newsList = NewsParser.parseAds(content);
                        callback.onSuccess(newsList);
                    }

                    @Override
                    public void onError(String code, String content) {
                        callback.onError(code, content);
                    }
                });
    }

    /**
     * optString returns "" for a missing passBack field, which clears the stored token. A body
     * that is not a JSON object only prints the stack trace and leaves the old token in place.
     */
    private static void savePassBack(String content) {
        if (ObjectUtils.isEmpty(content)) return;
        try {
            JSONObject jsonObject = new JSONObject(content);
            String passBack = jsonObject.optString("passBack");
            NewsCache.getInstance().setPassBack(passBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 将 NewsItem 转为 News（用于插入信息流） */
    public static News toNews(NewsItem item, int pageNumber, int pageIndex) {
        // A null item gives null, which attachAds skips. The given item is changed in place: page
        // number and index are stored on it for the later tracking pings.
        if (ObjectUtils.isNull(item)) return null;

        item.setPageNumber(pageNumber);
        item.setPageIndex(pageIndex);

        News news = new News();
        news.setAdItem(item);

        // "001" gives show type 1 with large images, "002" gives type 0 with regular images, and
        // "003" or any other style gives type 2 with regular images.
        String style = item.getStyle();
        if (ObjectUtils.isEqual("001", style)) {
            news.setShowType(1);
            news.setLargeImages(item.getImages());
        } else if (ObjectUtils.isEqual("002", style)) {
            news.setShowType(0);
            news.setImages(item.getImages());
        } else if (ObjectUtils.isEqual("003", style)) {
            news.setShowType(2);
            news.setImages(item.getImages());
        } else {
            news.setShowType(2);
            news.setImages(item.getImages());
        }

        news.setTopic(item.getTitle());
        news.setSource(item.getSource());
        news.setUrl(item.getUrl());

        return news;
    }

    /** 上报广告曝光 */
    public static void reportExposure(Context context, NewsItem newsItem) {
        // Each report method returns early if either argument is null. The methods differ only in
        // which tracking list they pass to pingUrls, always with the item's stored page number and
        // index.
        if (ObjectUtils.isNull(context) || ObjectUtils.isNull(newsItem)) return;
        pingUrls(context, newsItem.getExposureTrackUrls(), newsItem.getPageNumber(), newsItem.getPageIndex());
    }

    public static void reportClick(Context context, NewsItem newsItem) {
        if (ObjectUtils.isNull(context) || ObjectUtils.isNull(newsItem)) return;
        pingUrls(context, newsItem.getClickTrackUrls(), newsItem.getPageNumber(), newsItem.getPageIndex());
    }

    public static void reportDownload(Context context, NewsItem newsItem) {
        if (ObjectUtils.isNull(context) || ObjectUtils.isNull(newsItem)) return;
        pingUrls(context, newsItem.getDownloadTrackUrls(), newsItem.getPageNumber(), newsItem.getPageIndex());
    }

    public static void reportInstall(Context context, NewsItem newsItem) {
        if (ObjectUtils.isNull(context) || ObjectUtils.isNull(newsItem)) return;
        pingUrls(context, newsItem.getInstallTrackUrls(), newsItem.getPageNumber(), newsItem.getPageIndex());
    }

    /** 上报下载完成 */
    public static void reportComplete(Context context, NewsItem newsItem) {
        if (ObjectUtils.isNull(context) || ObjectUtils.isNull(newsItem)) return;
        pingUrls(context, newsItem.getDownloadCompleteTrackUrls(), newsItem.getPageNumber(), newsItem.getPageIndex());
    }

    private static void pingUrls(Context context, java.util.List<String> urls, int pageNumber, int pageIndex) {
        // A null or empty list sends nothing, and empty entries inside the list are skipped.
        if (ObjectUtils.isEmpty(urls)) return;

        for (String url : urls) {
            if (ObjectUtils.isEmpty(url)) continue;
            // Placeholders are replaced with decimal values. For example, page 3 and index 6 turn
            // "p=___pageNum___&i=___pageIndex___" into "p=3&i=6".
            if (url.contains("___pageNum___")) {
                url = url.replace("___pageNum___", "" + pageNumber);
            }
            if (url.contains("___pageIndex___")) {
                url = url.replace("___pageIndex___", "" + pageIndex);
            }
            // One GET is sent per URL with no retry, and the empty callbacks drop both success and
            // failure.
            VolleyManager.getInstance(context).requestGet(
                    context.hashCode(), url,
                    new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String content) {
                            // 忽略结果
                        }

                        @Override
                        public void onError(String code, String content) {
                            // 忽略错误
                        }
                    });
        }
    }
}
