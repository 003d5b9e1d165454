/*
 * Collects page stay durations as tab-separated records of page id, "null" and duration. Records
 * are stored through PageOnlineLogDao on the XMAppLogHandlerUtil handler, and a batch is sent once
 * the stored count reaches the batch size, which comes from AppHostLinkManager or defaults to 10.
 * With a batch size of 1, records bypass the database and are posted at once with no retry.
 * uploadOnlineLogToServer reads a batch on XMThreadManager, posts it, and deletes as many records
 * as it sent only on status "0". The static isUploading flag limits batch uploads to one at a
 * time, and every path that ends an upload resets it.
 */
package com.xm.xmlog.logger;

import android.text.TextUtils;

import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.http.XMRequestParams;
import com.xm.xmcommon.business.manager.AppHostLinkManager;
import com.xm.xmcommon.util.XMCommonUtil;
import com.xm.xmcommon.util.XMThreadManager;
import com.xm.xmlog.constant.LogApiConstant;
import com.xm.xmlog.db.PageOnlineLogDao;
import com.xm.xmlog.util.XMAppLogHandlerUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 页面停留时长日志
 */
public class PageOnlineLogger {

    /**
     * Set before the worker starts. Cleared on an empty batch, a non-"0" status, a failure, or
     * after deletion.
     */
    private static boolean isUploading = false;
    private static final String SPLIT_FLAG = "\t";

    //默认10条上传一次
    private static final int PAGE_NUMBER = 10;

    /**
     * 得到需要上传的参数数量
     *
     * @return get pageNumber success return the number else return DEFAULT PAGE_NUMBER
     */
    private static int getBatchPageNumber() {
        // A zero or negative value falls back to PAGE_NUMBER.
        int sphNumber = AppHostLinkManager.getInstance().getPageOnlineNum();
        if (sphNumber > 0) {
            return sphNumber;
        }
        return PAGE_NUMBER;
    }

    /**
     * 页面停留时长
     *
     * @param pageId   页面标识
     * @param duration 页面停留时长
     */
    public static void online(String pageId, long duration) {
        if (!XMGlobal.isSdkInit()) {
            return;
        }
        // Empty page ids and durations of 0 or less are dropped. Example: pageId "home" with
        // duration 1500 gives the record "home\tnull\t1500".
        if (!TextUtils.isEmpty(pageId) && duration > 0) {
            // 上报
            final String content = pageId + SPLIT_FLAG + "null" + SPLIT_FLAG + duration;
            // The batch size is read again inside the handler task, so a change between here and
            // the insert still applies there.
            if (getBatchPageNumber() == 1) {//批量上传条数为1时，不需要走数据库插入，直接上报
                uploadOnlineLogImmediately(content);
            } else {
                // 日志的入库
                XMAppLogHandlerUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        PageOnlineLogDao pageOnlineLogDao = PageOnlineLogDao.getInstance(XMGlobal.getContext());
                        pageOnlineLogDao.insetLog(content);
                        int logNum = pageOnlineLogDao.queryLogNumber();
                        // Example: with batch size 10 and 9 rows stored, one insert makes 10,
                        // which triggers an upload of 10.
                        if (logNum >= getBatchPageNumber()) {
                            uploadOnlineLogToServer(logNum);
                        }
                    }
                });
            }
        }
    }

    /**
     * 上报停留日志
     */
    public static void uploadOnlineLog() {
        if (!XMGlobal.isSdkInit()) {
            return;
        }
        XMAppLogHandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                // Flushes whatever is stored, even fewer rows than the batch size.
                int logNum = PageOnlineLogDao.getInstance(XMGlobal.getContext()).queryLogNumber();
                if (logNum > 0) {
                    uploadOnlineLogToServer(logNum);
                }
            }
        });
    }

    /**
     * Posts one record that is never stored, so if the request fails the record is lost; both
     * callbacks ignore the result.
     */
    private static void uploadOnlineLogImmediately(final String onlineLog) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(onlineLog);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("params", jsonArray.toString());
        paramMap.putAll(XMParam.getCommonParamMapAfterRemoveKeys());
        XMCommonUtil.removeKeyIfValueEmpty(paramMap);
        XMRequestParams requestParams = new XMRequestParams.Builder().setUrl(LogApiConstant.getPageOnlineUrl()).setParamMap(paramMap).post().ep().dr().build();

        XMHttpRequestManager.request(requestParams, new XMRequestCallback() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure(String reason) {

            }
        });
    }

    /**
     * 上传页面停留日志到服务器
     */
    private static void uploadOnlineLogToServer(final int number) {
        // While a batch is in flight, the new rows stay stored and are counted again by a later
        // trigger.
        if (isUploading) {
            return;
        }

        isUploading = true;
        XMThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                final PageOnlineLogDao dao = PageOnlineLogDao.getInstance(XMGlobal.getContext());
                // The batch is read with the count the caller saw; an empty result resets the flag
                // and sends nothing.
                final JSONArray jsonArray = dao.queryLog(number);
                if (jsonArray == null || jsonArray.length() == 0) {
                    //为空或者没有值不请求
                    isUploading = false;
                    return;
                }

                Map<String, String> paramMap = new HashMap();
                paramMap.put("params", jsonArray.toString());
                paramMap.putAll(XMParam.getCommonParamMapAfterRemoveKeys());
                XMCommonUtil.removeKeyIfValueEmpty(paramMap);
                XMRequestParams requestParams = new XMRequestParams.Builder().setUrl(LogApiConstant.getPageOnlineUrl()).setParamMap(paramMap).post().ep().dr().build();

                XMHttpRequestManager.request(requestParams, new XMRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        String status = null;
                        try {
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject jsonObject = new JSONObject(result);
                                status = jsonObject.optString("status");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A missing or unparsable response leaves status null, which is handled
                        // like a failure and keeps the rows.
                        if ("0".equals(status)) {
                            XMAppLogHandlerUtil.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Deletes as many rows as were sent, on the same handler as
                                    // the inserts, and releases the flag only after the delete.
                                    dao.deleteLog(jsonArray.length());
                                    isUploading = false;
                                }
                            });
                        } else {
                            isUploading = false;
                        }
                    }

                    @Override
                    public void onFailure(String reason) {
                        isUploading = false;
                    }
                });
            }
        });
    }
}
