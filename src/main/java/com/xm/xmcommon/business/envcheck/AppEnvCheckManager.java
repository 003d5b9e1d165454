/*
 * Downloads a JSON array of emulator signatures and checks the device against them.
 * tryRequestConfig guards with isRequesting and fetchConfigSuccess, issues a GET, and on success
 * parses and checks the config on a background executor. doCheckEmulatorTaskByConfig turns each
 * array entry into an AppEnvConfigInfo and returns the first entry whose class, method, field or
 * file probe matches. A match is stored in XMCommonSpManager, where getEmulatorName and
 * getEmulatorMatchValue read it back, and the registered IEmulatorCheckCallback listeners are
 * notified.
 */
package com.xm.xmcommon.business.envcheck;

import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.http.XMRequestParams;
import com.xm.xmcommon.business.storage.XMCommonSpManager;
import com.xm.xmcommon.interfaces.IEmulatorCheckCallback;
import com.xm.xmcommon.manager.XMServiceManager;
import com.xm.xmcommon.util.XMFileUtil;
import com.xm.xmcommon.util.XMReflectUtil;
import com.xm.xmcommon.util.XMStringUtil;
import com.xm.xmcommon.util.XMThreadManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppEnvCheckManager {

    /**
     * Lazily created singleton; the lock serialises first creation so that concurrent callers
     * share one instance.
     */
    private static AppEnvCheckManager manager;
    /**
     * Blocks overlapping requests while one is in flight; fetchConfigSuccess stops all further
     * requests once a response has parsed.
     */
    private boolean isRequesting = false;
    private boolean fetchConfigSuccess = false;

    public static AppEnvCheckManager getInstance() {
        if (manager == null) {
            synchronized (AppEnvCheckManager.class) {
                if (manager == null) {
                    manager = new AppEnvCheckManager();
                }
            }
        }
        return manager;
    }


    private AppEnvCheckManager() {
    }

    //获取模拟器名称
    public String getEmulatorName() {
        String key = "key_emulator_check_name";
        // Empty string when no emulator match has ever been stored.
        String name = XMCommonSpManager.getInstance().getString(key, "");
        return name;
    }

    //获取match值
    public String getEmulatorMatchValue() {
        String key = "key_emulator_check_match_value";
        String name = XMCommonSpManager.getInstance().getString(key, "");
        return name;
    }

    public void tryRequestConfig(String url) {
        if (XMStringUtil.isEmpty(url)) {
            return;
        }
        // Set only after a response parses as a JSON array, so a failed request or an unparsable
        // body leaves later calls free to retry.
        if (fetchConfigSuccess) {
            //已经获取到了配置代表已经检查完毕
            return;
        }
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        XMHttpRequestManager.request(new XMRequestParams
                .Builder()
                .setUrl(url)
                .get()
                .build(), new XMRequestCallback() {
            @Override
            public void onSuccess(final String result) {
                // Cleared on both success and failure, so the guard does not stay set after a
                // response arrives.
                isRequesting = false;
                XMThreadManager.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONArray jsonObject = new JSONArray(result);
                            // Set even when nothing matches; a clean result also counts as a
                            // finished check.
                            fetchConfigSuccess = true;
                            //检查是否是模拟器
                            AppEnvCheckResultInfo resultInfo = doCheckEmulatorTaskByConfig(jsonObject);
                            // Match details are persisted before the listeners run, so a listener
                            // can read them through the getters.
                            if (resultInfo != null && resultInfo.checkSuccess()){
                                //记录模拟器名称
                                XMCommonSpManager.getInstance().putString("key_emulator_check_name", resultInfo.getEmulatorName());
                                //记录命中的模拟器的match的值
                                XMCommonSpManager.getInstance().putString("key_emulator_check_match_value", resultInfo.getEmulatorMatchValue());
                                List<IEmulatorCheckCallback> callbackList = XMServiceManager.getInstance().getEmulatorCheckCallbackList();
                                if (callbackList != null) {
                                    for (IEmulatorCheckCallback callback : callbackList) {
                                        if (callback != null) {
                                            callback.onCheckSuccess();
                                        }
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onFailure(String errValue) {
                isRequesting = false;
            }
        });
    }

    /**
     * 根据配置执行模拟器检查
     */
    public AppEnvCheckResultInfo doCheckEmulatorTaskByConfig(JSONArray jsonArray) {
        // The whole config is parsed before any check runs; array slots that are not objects are
        // skipped, and missing probe arrays become empty lists.
        try {
            List<AppEnvConfigInfo> infoList = new ArrayList<>();
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    AppEnvConfigInfo itemInfo = new AppEnvConfigInfo();
                    itemInfo.setName(object.optString("name"));
                    itemInfo.setClassList(jsonArray2List(object.optJSONArray("class")));
                    itemInfo.setMethodList(jsonArray2List(object.optJSONArray("method")));
                    itemInfo.setFiledList(jsonArray2List(object.optJSONArray("field")));
                    itemInfo.setFileList(jsonArray2List(object.optJSONArray("file")));
                    infoList.add(itemInfo);
                }
            }
            // Entries are tried in array order and the first match wins. An entry without a name
            // is skipped even if its probes would match, since checkSuccess treats an empty name
            // as no detection.
            for (AppEnvConfigInfo itemConfigInfo : infoList){
                if (XMStringUtil.isEmpty(itemConfigInfo.getName())){
                    continue;
                }
                String checkResult = checkAssignEmulatorIsMatch(itemConfigInfo);
                if (!XMStringUtil.isEmpty(checkResult)){
                    AppEnvCheckResultInfo resultInfo = new AppEnvCheckResultInfo();
                    resultInfo.setEmulatorName(itemConfigInfo.getName());
                    resultInfo.setEmulatorMatchValue(checkResult);
                    return resultInfo;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null means no entry matched or parsing threw.
        return null;
    }

    /**
     * 检查某个具体的模拟器检查项是否命中，只要某一个环境命中了就算命中
     */
    private String checkAssignEmulatorIsMatch(AppEnvConfigInfo configInfo){
        if (configInfo == null){
            return null;
        }
        // Probes run in the order classes, methods, fields, files; the first hit returns a string
        // such as "class = com.example.Foo", and later lists are not examined.
        List<String> classList = configInfo.getClassList();
        if (classList != null && classList.size() > 0){
            for (String className : classList){
                if (XMReflectUtil.hasClass(className)){
                    return "class = " + className;
                }
            }
        }
        List<String> methodList = configInfo.getMethodList();
        if (methodList != null && methodList.size() > 0){
            for (String methodValue : methodList){
                if (XMReflectUtil.hasMethod(methodValue)){
                    return "method = " + methodValue;
                }
            }
        }
        List<String> fieldList = configInfo.getFiledList();
        if (fieldList != null && fieldList.size() > 0){
            for (String fieldValue : fieldList){
                if (XMReflectUtil.hasField(fieldValue)){
                    return "field = " + fieldValue;
                }
            }
        }
        List<String> fileList = configInfo.getFileList();
        if (fileList != null && fileList.size() > 0){
            for (String fileValue : fileList){
                if (XMFileUtil.isFileExists(fileValue)){
                    return "file = " + fileValue;
                }
            }
        }
        return null;
    }

    /**
     * jsonArray转list
     */
    private List<String> jsonArray2List(JSONArray jsonArray) {
        List<String> list = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                // Each item is converted to a string and kept, so the list has one entry per array
                // slot.
                String item = jsonArray.optString(i);
                list.add(item);
            }
        }
        return list;
    }

}
