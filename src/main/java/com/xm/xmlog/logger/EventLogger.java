/*
 * Uploads app events as gzip posts to the event URL. When the batch size is 1, each event is
 * posted at once without storage; otherwise events are queued through AppEventLogDao. Once the
 * stored count reaches the batch size, the oldest rows are read on a worker thread and posted. The
 * sent rows are deleted only after the server replies with status "0". mIsUploading allows only
 * one batch in flight and is cleared on every exit path; uploadAppEventLog flushes whatever is
 * stored.
 */
package com.xm.xmlog.logger;

import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.helper.XMBeinsHelper;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.manager.AppHostLinkManager;
import com.xm.xmcommon.util.XMCommonUtil;
import com.xm.xmcommon.util.XMJsonUtil;
import com.xm.xmcommon.util.XMStringUtil;
import com.xm.xmcommon.util.XMThreadManager;
import com.xm.xmlog.bean.XMEventBean;
import com.xm.xmlog.constant.LogApiConstant;
import com.xm.xmlog.db.AppEventLogDao;
import com.xm.xmlog.util.XMAppLogHandlerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 事件上报 - 批量上报
 */
public class EventLogger {

    /**
     * Used when the server-provided batch count is not positive.
     */
    private static final int PAGE_NUMBER = 10; // 默认批量上传个数

    /**
     * Set before a batch starts and cleared on an empty read, a non-"0" status, a request failure,
     * or after deletion.
     */
    private static boolean mIsUploading = false;

    /**
     * 应用事件事件上报
     *
     */
    public static void appEvent(final XMEventBean bean) {
        if (!XMGlobal.isSdkInit()) {
            return;
        }
        if (bean == null) {
            return;
        }

        // Stamps the time of the call, not the time of upload.
        bean.setEventTime(System.currentTimeMillis());

        // A batch size of 1 bypasses the database, so a failed immediate post is not retried.
        if (getBatchPageNumber() == 1) { // 单条立即上报
            uploadLogImmediately(bean);
            return;
        }

        // Insert and count are posted through the same XMAppLogHandlerUtil.post that later runs
        // the deletion. With a batch size of 10, nine stored events wait and the tenth triggers an
        // upload.
        XMAppLogHandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                AppEventLogDao appEventLogDao = AppEventLogDao.getInstance(XMGlobal.getContext());
                appEventLogDao.insetLog(bean);
                int number = appEventLogDao.queryLogNumber();
                // If an upload is already running, rows keep accumulating, and the next insert
                // triggers again with the larger count.
                if (number >= getBatchPageNumber()) {
                    uploadLogToServer(number);
                }
            }
        });
    }

    /**
     * 获取批量上报个数
     *
     * @return
     */
    private static int getBatchPageNumber() {
        int number = AppHostLinkManager.getInstance().getAppEventNum();
        if (number > 0) {
            return number;
        }
        return PAGE_NUMBER;
    }

    /**
     * 获取公共参数
     *
     * @return
     */
    private static String getCommonParam() {
        // The common parameters become a JSON string, which getGzipContent nests as the string
        // value of "param".
        Map<String, String> paramMap = XMParam.getCommonParamMapAfterRemoveKeys();
        XMCommonUtil.removeKeyIfValueEmpty(paramMap);
        return XMJsonUtil.toJsonString(paramMap);
    }

    /**
     * 添加JSON
     *
     * @param jsonObject
     * @param key
     * @param value
     */
    private static void addJSONValue(JSONObject jsonObject, String key, String value) {
        // Empty values are skipped, so that key is simply absent from the event object.
        if (!XMStringUtil.isEmpty(value)) {
            try {
                jsonObject.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取请求包体JSON
     *
     * @param eventLogList 事件日志信息
     * @return
     */
    private static JSONArray getContentArray(List<XMEventBean> eventLogList) {
        JSONArray contentJsonArray = new JSONArray();
        for (XMEventBean eventBean : eventLogList) {
            // A failure on one event is printed and skipped, and the other events are still added.
            try {
                JSONObject dataDetailJsonObject = new JSONObject();
                addJSONValue(dataDetailJsonObject, "event1", eventBean.getEvent1());
                addJSONValue(dataDetailJsonObject, "event2", eventBean.getEvent2());
                addJSONValue(dataDetailJsonObject, "event3", eventBean.getEvent3());
                addJSONValue(dataDetailJsonObject, "event4", eventBean.getEvent4());
                addJSONValue(dataDetailJsonObject, "value1", eventBean.getValue1());
                addJSONValue(dataDetailJsonObject, "value2", eventBean.getValue2());
                addJSONValue(dataDetailJsonObject, "value3", eventBean.getValue3());
                addJSONValue(dataDetailJsonObject, "value4", eventBean.getValue4());
                contentJsonArray.put(dataDetailJsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return contentJsonArray;
    }

    /**
     * 获取Gzip内容格式数据
     *
     * @param eventLogList 事件日志信息
     * @return
     */
    private static String getGzipContent(List<XMEventBean> eventLogList) {
        String gzipContent = "";
        try {
            JSONObject contentJsonObject = new JSONObject();
            contentJsonObject.put("param", getCommonParam());
            contentJsonObject.put("content", getContentArray(eventLogList));
            // The body JSON text goes through XMBeinsHelper.ep and then mapToJsonNoHtmlEscaping;
            // any exception yields an empty string as the content.
            gzipContent = XMBeinsHelper.ep(contentJsonObject.toString());
            gzipContent = XMJsonUtil.mapToJsonNoHtmlEscaping(gzipContent);
        } catch (Exception e) {
            e.printStackTrace();
            gzipContent = "";
        }
        return gzipContent;
    }

    /**
     * 上报事件日志信息
     */
    public static void uploadAppEventLog() {
        if (!XMGlobal.isSdkInit()) {
            return;
        }

        // Flushes every stored event, using the current count as the read limit.
        XMAppLogHandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                AppEventLogDao appEventLogDao = AppEventLogDao.getInstance(XMGlobal.getContext());
                int number = appEventLogDao.queryLogNumber();
                if (number > 0) {
                    uploadLogToServer(number);
                }
            }
        });
    }

    /**
     * 单条立即上报
     *
     */
    private static void uploadLogImmediately(XMEventBean bean) {
        List<XMEventBean> eventLogList = new ArrayList<>();
        eventLogList.add(bean);
        XMHttpRequestManager.postWithGzip(LogApiConstant.getAppEventUrl(), getGzipContent(eventLogList), new XMRequestCallback() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * 上传APP事件日志到服务端
     *
     * @param topNumber 上传个数
     */
    private static void uploadLogToServer(int topNumber) {
        // Only one batch is in flight at a time; a call during an upload does nothing, and its
        // rows stay stored for a later upload.
        if (mIsUploading) { // 上传日志中
            return;
        }
        mIsUploading = true;

        XMThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                final AppEventLogDao appEventLogDao = AppEventLogDao.getInstance(XMGlobal.getContext());
                // topNumber may exceed the stored rows, and an empty result clears the flag so
                // that later uploads can run.
                List<XMEventBean> list = appEventLogDao.queryLog(topNumber);
                if (list == null || list.isEmpty()) {
                    mIsUploading = false;
                    return;
                }

                // deleteLog receives the number of events actually sent, not topNumber.
                final int logListLength = list.size();
                XMHttpRequestManager.postWithGzip(LogApiConstant.getAppEventUrl(), getGzipContent(list), new XMRequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String status = null;
                        try {
                            // The response is decoded with dr and parsed; a parse error leaves
                            // status null, which is treated as failure, so the rows are kept and
                            // sent again later.
                            String dr = XMBeinsHelper.dr(response);
                            JSONObject jsonObject = new JSONObject(dr);
                            status = jsonObject.optString("status");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if ("0".equals(status)) {
                            XMAppLogHandlerUtil.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The flag is cleared only after the deletion, so the next
                                    // upload cannot re-read rows that are still being removed.
                                    appEventLogDao.deleteLog(logListLength);
                                    mIsUploading = false;
                                }
                            });
                        } else {
                            mIsUploading = false;
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failed request keeps the rows and only frees the flag.
                        mIsUploading = false;
                    }
                });
            }
        });
    }
}
