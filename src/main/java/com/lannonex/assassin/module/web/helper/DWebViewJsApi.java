/*
 * Bridges a web page's JavaScript calls to native code under a fixed namespace name, on top of
 * JsApi. The listener stored in JsApi is only used here if it is a JsApiCallback. JsApiCallback
 * gives empty defaults for the bridge methods so a screen overrides only what it handles.
 */
package com.lannonex.assassin.module.web.helper;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.lannonex.assassin.module.cg.bean.CGConfig;
import com.lannonex.assassin.web.contract.ValueCallback;

import app.util.BannerAdapter;

import org.json.JSONObject;

public class DWebViewJsApi extends JsApi {

    public static final String NAMESPACE = "GameProverbJsNative";

    public DWebViewJsApi(Context context) {
        super(context);
    }

    @Override
    public void onLocalDestroy() {
        super.onLocalDestroy();
    }

    /**
     * Casts the shared listener from JsApi to JsApiCallback. Returns null when no listener is set
     * or when it is some other JsBridgeListener, so callers must check for null before forwarding
     * a call.
     */
    private JsApiCallback getOnDWebViewJsApiCallBackListener() {
        if (BannerAdapter.isNull(onCallBackListener)) {
            return null;
        }
        return onCallBackListener instanceof JsApiCallback ? ((JsApiCallback) onCallBackListener)
                : null;
    }

    /**
     * Every bridge method listed here does nothing by default, and the two getters return null. A
     * subclass has to override getActivity or getContentContainer before any code that needs a
     * real activity or view group.
     */
    public static abstract class JsApiCallback implements JsApi.JsBridgeListener {

        @Override
        public void updateStatusBar(String color, boolean darkText, boolean show,
                                    JSONObject extra) {
        }

        @Override
        public void updateTitle(String title) {
        }

        @Override
        public void setTitleVisible(boolean isVisible) {
        }

        @Override
        public void setTitleBarColor(String color) {

        }

        @Override
        public void setRefreshEnable(boolean enableRefresh, String cb) {
        }

        @Override
        public void setForceForbidBack(boolean force) {
        }

        @Override
        public void setHiddenTabbar(boolean hidden) {

        }

        @Override
        public void setLoadingPageVisible(boolean isVisible) {

        }

        @Override
        public void onPageTypeChanged(String oldType, String newType) {

        }

        @Override
        public void updateProgress(String url) {
        }

        @Override
        public void sendPageStatics(PageStatics statics) {
        }

        @Override
        public void openPage(String action, String params, String postData,
                             boolean isPost, String cb) {
        }

        @Override
        public void openWebPage(String url, boolean isPost, String postData) {

        }

        @Override
        public void finishPage2() {

        }

        @Override
        public void goBack2() {

        }

        @Override
        public void notifyObject(Object notify) {
        }

        @Override
        public ViewGroup getContentContainer() {
            return null;
        }

        @Override
        public FragmentActivity getActivity() {
            return null;
        }

        //CUSTOM APIS

        public void onConfigLoaded(CGConfig config, ValueCallback callback) {
        }

        /**
         * Extra hooks beyond JsBridgeListener that are also empty by default. Subclasses override
         * the ones the page uses and report back through the given callback.
         */
        public void notifyStatus(String status, boolean showLoading,
                                 ValueCallback callback) {
        }

        public void requestData(String path, Object params, ResultCallback resultCallback) {
        }

    }

    /**
     * Generic result channel for requestData. onError carries no details, so callers only learn
     * that the request failed.
     */
    public interface ResultCallback<T> {
        void onSuccess(T data);

        void onError();
    }

}
