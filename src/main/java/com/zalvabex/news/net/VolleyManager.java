/*
 * Keeps one shared instance holding a request queue field and an image loader field, and offers
 * string GET and form POST helpers on top of them. Both helpers reject an empty URL, tag the
 * request (falling back to "XVolleyManager") and turn errors into ResultCallback.onError. An
 * error's code is the network response's a field as text and its content is the b bytes as a
 * string; both are null when there is no error or response. POST parameters come from the caller's
 * map, and POST logs both the parameters and the response.
 */
package com.zalvabex.news.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.zalvabex.news.util.Logger;
import com.zalvabex.news.util.ObjectUtils;
import com.zalvabex.xvolley.XRequest;
import com.zalvabex.xvolley.XVolleyError;
import com.zalvabex.xvolley.i;
import com.zalvabex.xvolley.j;
import com.zalvabex.xvolley.toolbox.h;
import com.zalvabex.xvolley.toolbox.l;
import com.zalvabex.xvolley.toolbox.n;

import java.util.Map;

/**
 * XVolley 网络请求管理器
 * 提供GET/POST请求、图片加载、请求队列管理
 */
public class VolleyManager {

    /**
     * Built with the Context of the first getInstance call; the context passed to later calls is
     * ignored.
     */
    private static VolleyManager instance;
    private i requestQueue;
    private h imageLoader;
    /**
     * Stored from the first getInstance call and read only in getRequestQueue, through
     * getApplicationContext.
     */
    private Context context;

    private VolleyManager(Context context) {
        this.context = context;
        // The queue is set before the image loader is built because the loader's constructor
        // receives it.
        this.requestQueue = getRequestQueue();
        this.imageLoader = new h(requestQueue,
                new h.b() {
                    // LruCache with maxSize 45 and the default sizeOf counts entries, so at most
                    // 45 bitmaps are kept, keyed by string. The one-argument a reads from the
                    // cache and the two-argument a stores into it.
                    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(45);

                    @Override
                    public Bitmap a(String s) {
                        return cache.get(s);
                    }

                    @Override
                    public void a(String s, Bitmap bitmap) {
                        cache.put(s, bitmap);
                    }
                });
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static VolleyManager getInstance(Context context) {
        if (instance == null) {
            synchronized (VolleyManager.class) {
                if (instance == null) {
                    instance = new VolleyManager(context);
                }
            }
        }
        return instance;
    }

    private i getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = n.a(context.getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addRequest(XRequest<T> request, Object tag) {
        // A null tag is replaced with "XVolleyManager". Callers in this code pass a boxed
        // context.hashCode().
        request.a(tag == null ? "XVolleyManager" : tag);
        getRequestQueue().a(request);
    }

    public h getImageLoader() {
        return imageLoader;
    }

    /**
     * GET 请求
     */
    public void requestGet(Object tag, String url, final ResultCallback<String> callback) {
        // A null or empty URL gets onError(null, "url is empty") synchronously, and no request is
        // added.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) callback.onError(null, "url is empty");
            return;
        }
        // The constructor receives 0 here and 1 in requestPost. Apart from that, the two helpers
        // differ only in response logging and the parameter override.
        addRequest(new l(0, url,
                new j.b<String>() {
                    @Override
                    public void a(String response) {
                        if (callback != null) callback.onSuccess(response);
                    }
                },
                new j.a() {
                    @Override
                    public void a(XVolleyError error) {
                        if (callback == null) return;
                        // A null error or missing networkResponse gives onError(null, null).
                        // Otherwise the code is networkResponse.a as text and the content is b
                        // decoded with the platform default charset, or "" when b is null.
                        if (error == null) {
                            callback.onError(null, null);
                            return;
                        }
                        com.zalvabex.xvolley.h networkResponse = error.networkResponse;
                        if (networkResponse == null) {
                            callback.onError(null, null);
                            return;
                        }
                        String str = ObjectUtils.isNull(networkResponse.b) ? "" : new String(networkResponse.b);
                        callback.onError(networkResponse.a + "", str);
                    }
                }), tag);
    }

    /**
     * POST 请求
     */
    public void requestPost(Object tag, String url, final Map<String, String> params, final ResultCallback<String> callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) callback.onError(null, "url is empty");
            return;
        }
        addRequest(new l(1, url,
                new j.b<String>() {
                    @Override
                    public void a(String response) {
                        // The whole response body is logged under "data" before the callback runs.
                        Logger.print("data", response);
                        if (callback != null) callback.onSuccess(response);
                    }
                },
                new j.a() {
                    @Override
                    public void a(XVolleyError error) {
                        if (callback == null) return;
                        if (error == null) {
                            callback.onError(null, null);
                            return;
                        }
                        com.zalvabex.xvolley.h networkResponse = error.networkResponse;
                        if (networkResponse == null) {
                            callback.onError(null, null);
                            return;
                        }
                        String str = ObjectUtils.isNull(networkResponse.b) ? "" : new String(networkResponse.b);
                        callback.onError(networkResponse.a + "", str);
                    }
                }) {
            @Override
            protected Map<String, String> a() {
                Logger.log("params", encodeParams(params));
                return params;
            }
        }, tag);
    }

    /**
     * Writes key=value& for each entry in HashMap iteration order, with no URL-encoding and a
     * trailing "&". For example, {a=1} gives "a=1&", and a null value prints as "null". Here it is
     * used only for logging.
     */
    public String encodeParams(Map<String, String> params) {
        if (ObjectUtils.isEmpty(params)) return "";
        StringBuffer paramsSb = new StringBuffer();
        for (String key : params.keySet()) {
            paramsSb.append(key + "=" + params.get(key) + "&");
        }
        return paramsSb.toString();
    }
}
