/*
 * Keeps a source platform and qid pair plus the time they last changed, persisted in ISPUtils
 * preferences. The constructor loads the stored values, with defaults "" and 0. updateSource
 * writes new values to the fields and preferences, then notifies IBizEventBus, and does so only
 * when the pair really changes.
 */
package com.xyz.sdk.engine.components.biz.params;

import android.content.Context;
import android.text.TextUtils;

import com.xyz.sdk.e.biz.common.IBizEventBus;
import com.xyz.sdk.e.biz.params.VatInfoProvider;
import com.xyz.sdk.e.common.ISPUtils;
import com.xyz.sdk.e.components.CM;

public class ClientVatInfoProviderImpl implements VatInfoProvider {

    private static final String KEY_QID = "xm_vta_qid";
    private static final String KEY_PLAT = "xm_vta_plat";
    private static final String KEY_TIME = "xm_vta_time";

    private String plat;
    private String qid;
    private long time;
    private final Context appContext;

    public ClientVatInfoProviderImpl(Context context) {
        this.appContext = context.getApplicationContext();
        ISPUtils spUtils = CM.use(ISPUtils.class);
        this.plat = spUtils.getString(context, KEY_PLAT, "");
        this.qid = spUtils.getString(context, KEY_QID, "");
        this.time = spUtils.getLong(context, KEY_TIME, 0L);
    }

    @Override
    public String srcQid() {
        return qid;
    }

    @Override
    public String srcPlat() {
        return plat;
    }

    @Override
    public long srcTime() {
        return time;
    }

    @Override
    public void updateSource(String p, String q) {
        // TextUtils.equals treats two nulls as equal, so an unchanged pair writes nothing and
        // fires no event.
        if (TextUtils.equals(p, this.plat) && TextUtils.equals(q, this.qid)) {
            return;
        }
        // Fields are updated before the event fires, so listeners reading srcQid or srcPlat see
        // the new values.
        final long timeMillis = System.currentTimeMillis();
        this.plat = p;
        this.qid = q;
        this.time = timeMillis;
        ISPUtils spUtils = CM.use(ISPUtils.class);
        spUtils.putString(appContext, KEY_PLAT, p);
        spUtils.putString(appContext, KEY_QID, q);
        spUtils.putLong(appContext, KEY_TIME, timeMillis);
        CM.use(IBizEventBus.class).onVTAInfoAvailable(appContext);
    }
}
