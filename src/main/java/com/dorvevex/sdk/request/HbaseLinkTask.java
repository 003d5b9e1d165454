package com.dorvevex.sdk.request;

import android.app.Activity;
import android.text.TextUtils;

import com.dorvevex.sdk.ad.AdManager;
import com.xyz.sdk.ads.CoreShadow;
import com.xyz.sdk.ads.IFullCustomParams;
import com.xyz.sdk.e.biz.common.IEncryptFunction;
import com.xyz.sdk.e.biz.config.ILinksProvider;
import com.xyz.sdk.e.biz.params.IPresetParams;
import com.xyz.sdk.e.common.AppStateCallback;
import com.xyz.sdk.e.common.ISPUtils;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.network.core.RequestQueue;
import com.xyz.sdk.e.network.core.Response;
import com.xyz.sdk.e.network.e.ParamsRequest;
import com.xyz.sdk.e.thread.ITask;
import com.xyz.sdk.e.thread.ITaskQueue;
import com.xyz.sdk.e.thread.Priority;
import com.xyz.sdk.engine.utils.IStringUtils;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends device identifiers to the configured link URL and hands the decrypted reply to the cache
 * manager.
 */
public class HbaseLinkTask implements ITask {

    private static final String LAST_REQ_TIME_KEY = "key_last_req_time";
    private IStringUtils stringUtils = CM.use(IStringUtils.class);
    private ITaskQueue taskQueue = CM.use(ITaskQueue.class);
    private IEncryptFunction encryptor = CM.use(IEncryptFunction.class);
    private ISPUtils spUtils = CM.use(ISPUtils.class);

    @Override
    public String name() {
        return "hbaselink";
    }

    @Override
    public Priority priority() {
        return Priority.NORMAL;
    }

    @Override
    public void run() {
        // The do/while(false) lets each check leave through break.
        do {
            // At most one successful request per calendar day
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String today = simpleDateFormat.format(new Date());
            String lastReqTime = spUtils.getString(AdManager.getInstance().getAppContext(),
                    LAST_REQ_TIME_KEY, null);
            // The date is stored only after a non-empty reply, so a failed request is tried again
            // on the next foreground.
            if (today.equals(lastReqTime)) {
                break;
            }
            String url = CM.use(ILinksProvider.class).hbaseLinkUrl(CoreShadow.getInstance().getContext());
            // A missing or non-HTTP URL ends the run without a request.
            if (!stringUtils.isHttpUrl(url)) {
                break;
            }
            Map<String, String> params = new HashMap<>();
            IPresetParams params1 = CM.use(IPresetParams.class);
            IFullCustomParams params2 = CM.use(IFullCustomParams.class);
            params.put("ime", stringUtils.notNull(params1.imei()));
            params.put("os", "android");
            params.put("uniqueid", stringUtils.notNull(params1.androidId()));
            params.put("apptypeid", stringUtils.notNull(params2.appTypeId()));
            params.put("oaid", stringUtils.notNull(params2.oaid()));
            params.put("aaid", stringUtils.notNull(params2.aaid()));
            params.put("hispidc", stringUtils.notNull(params1.hispidc()));
            params.put("hiscidc", stringUtils.notNull(params1.hiscidc()));
            IEncryptFunction encryptFunction = encryptor;
            if (encryptFunction != null) {
                // The encrypted map replaces the plain one when an encryptor is registered.
                params = encryptFunction.encryptParams(params);
            }
            Map<String, String> headers = Collections.emptyMap();
            ParamsRequest request = new ParamsRequest(1,
                    url, params, headers, new Response.Callback<String>() {
                @Override
                public void onErrorResponse(Response<String> response) {

                }

                @Override
                public void onResponse(Response<String> response) {
                    try {
                        String result = response.body;
                        if (encryptor != null) {
                            result = encryptor.decrypt(result);
                        }
                        if (!TextUtils.isEmpty(result)) {
                            // The date captured before the request is the one stored, even if the
                            // reply arrives after midnight.
                            spUtils.putString(AdManager.getInstance().getAppContext(),
                                    LAST_REQ_TIME_KEY, today);
                            AdManager.getInstance().getCacheManager().resolveUrl(result);
                        }
                    } catch (Exception ex) {
                    }
                }
            });
            RequestQueue queue = RequestQueue.getInstance(CoreShadow.getInstance().getContext());
            queue.add(request);
        } while (false);
    }

    public static void register() {
        HbaseLinkTask task = new HbaseLinkTask();
        AdManager.getInstance().enqueueTask(task);
    }

    /**
     * Each return to the foreground queues a new task; the daily check stops the repeats.
     */
    public static AppStateCallback appStateCallback = new AppStateCallback() {
        @Override
        public void onAppForeground(Activity activity) {
            register();
        }

        @Override
        public void onAppBackground(Activity activity) {

        }
    };
}
