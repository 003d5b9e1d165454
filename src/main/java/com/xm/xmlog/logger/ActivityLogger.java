package com.xm.xmlog.logger;

import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.business.helper.XMBeinsHelper;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.manager.AppHostLinkManager;
import com.xm.xmcommon.util.XMCommonUtil;
import com.xm.xmcommon.util.XMJsonUtil;
import com.xm.xmcommon.util.XMThreadManager;
import com.xm.xmlog.bean.XMActivityBean;
import com.xm.xmlog.constant.LogApiConstant;
import com.xm.xmlog.db.AppActivityLogDao;
import com.xm.xmlog.util.XMAppLogHandlerUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动行为日志 - 入库后批量上报（gzip）
 */
public class ActivityLogger {

    //默认10条上传一次
    private static final int PAGE_NUMBER = 10;

    private static boolean mIsUploading = false;

    private static int getBatchPageNumber() {
        int number = AppHostLinkManager.getInstance().getAppActNum();
        return number > 0 ? number : PAGE_NUMBER;
    }

    /**
     * 记录一条活动行为，满一批后上报
     */
    public static void appAct(XMActivityBean in) {
        if (!XMGlobal.isSdkInit() || in == null) {
            return;
        }
        // 未带时间的记录取记录时刻
        final XMActivityBean bean = in.getActTime() != 0 ? in : new XMActivityBean.Builder()
                .setActentryid(in.getActentryid()).setEntrytype(in.getEntrytype()).setActid(in.getActid())
                .setSubactid(in.getSubactid()).setMaterialid(in.getMaterialid()).setType(in.getType())
                .setActTime(System.currentTimeMillis()).build();
        XMAppLogHandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                AppActivityLogDao dao = AppActivityLogDao.getInstance(XMGlobal.getContext());
                dao.insetLog(bean);
                int number = dao.queryLogNumber();
                if (number >= getBatchPageNumber()) {
                    uploadLogToServer(number);
                }
            }
        });
    }

    /**
     * 上报已存的全部活动行为
     */
    public static void uploadAppActLog() {
        if (!XMGlobal.isSdkInit()) {
            return;
        }
        XMAppLogHandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                int number = AppActivityLogDao.getInstance(XMGlobal.getContext()).queryLogNumber();
                if (number > 0) {
                    uploadLogToServer(number);
                }
            }
        });
    }

    private static String getGzipContent(List<XMActivityBean> list) throws Exception {
        Map<String, String> paramMap = XMParam.getCommonParamMapAfterRemoveKeys();
        XMCommonUtil.removeKeyIfValueEmpty(paramMap);
        JSONArray content = new JSONArray();
        for (XMActivityBean bean : list) {
            JSONObject item = new JSONObject();
            item.put("actentryid", bean.getActentryid());
            item.put("entrytype", bean.getEntrytype());
            item.put("actid", bean.getActid());
            item.put("subactid", bean.getSubactid());
            item.put("materialid", bean.getMaterialid());
            item.put("type", bean.getType());
            item.put("ts", String.valueOf(bean.getActTime() / 1000));
            item.put("visitplatform", bean.getVisitplatform());
            content.put(item);
        }
        JSONObject body = new JSONObject();
        body.put("param", XMJsonUtil.toJsonString(paramMap));
        body.put("content", content);
        return XMJsonUtil.mapToJsonNoHtmlEscaping(XMBeinsHelper.ep(body.toString()));
    }

    private static void uploadLogToServer(final int topNumber) {
        if (mIsUploading) {
            return;
        }
        mIsUploading = true;
        XMThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                final AppActivityLogDao dao = AppActivityLogDao.getInstance(XMGlobal.getContext());
                List<XMActivityBean> list = dao.queryLog(topNumber);
                String body;
                try {
                    body = list.isEmpty() ? null : getGzipContent(list);
                } catch (Exception e) {
                    body = null;
                }
                if (body == null) {
                    mIsUploading = false;
                    return;
                }
                final int sent = list.size();
                XMHttpRequestManager.postWithGzip(LogApiConstant.getAppActUrl(), body, new XMRequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String status = null;
                        try {
                            status = new JSONObject(XMBeinsHelper.dr(response)).optString("status");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 服务端确认后才删除已上报的行
                        if ("0".equals(status)) {
                            XMAppLogHandlerUtil.post(new Runnable() {
                                @Override
                                public void run() {
                                    dao.deleteLog(sent);
                                    mIsUploading = false;
                                }
                            });
                        } else {
                            mIsUploading = false;
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        mIsUploading = false;
                    }
                });
            }
        });
    }
}
