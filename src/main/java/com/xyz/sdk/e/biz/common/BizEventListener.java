package com.xyz.sdk.e.biz.common;

import android.content.Context;

/** Hears the SDK's business events. */
public interface BizEventListener {

    /** The user's source (plat/qid) was updated. */
    void onVTAInfoAvailable(Context context);
}
