/*
 * Fetches a page of regular news and records the paging keys from each response in LockConfig.
 * loadNewsList posts the SDK parameters and adds startkey and newkey only after the first page. On
 * success it saves the response's endkey and newkey before parsing the items with the page number.
 * NewsPresenter reads these keys back from LockConfig for its next request, so each request
 * carries the keys from the last successful response.
 */
package com.zalvabex.news.api;

import android.content.Context;

import com.zalvabex.news.bean.LockConfig;
import com.zalvabex.news.bean.News;
import com.zalvabex.news.net.RequestParams;
import com.zalvabex.news.net.ResultCallback;
import com.zalvabex.news.net.VolleyManager;
import com.zalvabex.news.util.NewsParser;
import com.zalvabex.news.util.ObjectUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 新闻列表加载器
 * 请求数据 + 保存分页key
 */
public class NewsListLoader {

    public static void loadNewsList(final Context context, final boolean isFirstPage, final boolean isPullDownRefresh,
                                    final String pageNum, String endKey, String newKey,
                                    final ResultCallback<ArrayList<News>> callback) {
        Map<String, String> params = RequestParams.buildSdkParams(context);
        // The first page sends no paging keys. Later pages echo the endKey and newKey the caller
        // read from LockConfig.
        if (!isFirstPage) {
            params.put("startkey", endKey);
            params.put("newkey", newKey);
        }
        // pageNum is sent as given, and the same string is passed to the parser below.
        params.put("pgnum", pageNum);
        params.put("locktype", "shareinstall_lock_news");

        VolleyManager.getInstance(context).requestPost(
                context.hashCode(),
                "https://spxw.lannonex.com/NewsCenter/locksc",
                params,
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String content) {
                        // An empty body is reported as an error with null code and content, and no
                        // keys are saved.
                        if (ObjectUtils.isEmpty(content)) {
                            callback.onError(null, null);
                            return;
                        }
                        // The page flags travel with the keys so LockConfig.saveKeys can decide
                        // how to store them.
                        saveKeys(context, content, isFirstPage, isPullDownRefresh);
                        ArrayList<News> newsList = NewsParser.parseNews(content, pageNum);
                        callback.onSuccess(newsList);
                    }

                    @Override
                    public void onError(String code, String content) {
                        callback.onError(code, content);
                    }
                });
    }

    private static void saveKeys(Context context, String content, boolean isFirstPage, boolean isPullDownRefresh) {
        // A missing endkey or newkey becomes "" through optString. Any exception, including a body
        // that is not a JSON object, is printed and leaves the save unfinished.
        if (ObjectUtils.isNull(context) || ObjectUtils.isEmpty(content)) return;

        try {
            JSONObject jsonObject = new JSONObject(content);
            String endKey = jsonObject.optString("endkey");
            String newKey = jsonObject.optString("newkey");
            LockConfig.getInstance().saveKeys(context, endKey, newKey, isFirstPage, isPullDownRefresh);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
